/*
 * Bitmap helpers for photos. loadBitmap decodes a Uri in two passes to choose a sample size,
 * saveBitmap writes JPEG at quality 85, scaleImageFile rewrites a file at a smaller size, and
 * notifyGallery asks the media scanner to index a file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads, saves and scales the photos taken in the album.
 */
public class ImageUtils {

    /** Decodes the image, sampled down by powers of two until no side exceeds maxSide twice over. */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. It uses up
        // the stream, so a second one is opened for the real decode.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // For a 5000x3000 image with maxSide 1280: 5000 > 2560 gives sample 2, then 2500 ≤ 2560
        // stops the loop, so the bitmap decodes at 2500x1500.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Writes the bitmap as JPEG to path and returns the file's Uri. */
    public static Uri saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /** Shrinks the image file in place to fit width x height (either way round); smaller ones stay as they are. */
    public static void scaleImageFile(String path, int width, int height) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        int longSide = Math.max(source.getWidth(), source.getHeight());
        int shortSide = Math.min(source.getWidth(), source.getHeight());
        // The smaller of the long-side and short-side ratios makes the image fit both limits; for
        // 3000x2000 into 1280x960, 0.427 is smaller than 0.48, giving 1280x853.
        float scale = Math.min((float) Math.max(width, height) / longSide, (float) Math.min(width, height) / shortSide);
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                    Math.round(source.getHeight() * scale), true);
            // Overwrites the original file as JPEG at the same path.
            saveBitmap(path, scaled);
            scaled.recycle();
        }
        source.recycle();
    }

    /** Lets the media scanner add the file to the gallery. */
    public static void notifyGallery(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
