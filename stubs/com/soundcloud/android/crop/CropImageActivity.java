// Stands in for SoundCloud android-crop's CropImageActivity: instead of letting the user move a crop frame it
// writes the centre crop of the input image (of the requested aspect, the whole image without one) as a JPEG
// to the output Uri and returns RESULT_OK with that Uri, or result code 404 with the error.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    public static final String EXTRA_ASPECT_X = "aspect_x";
    public static final String EXTRA_ASPECT_Y = "aspect_y";
    public static final String EXTRA_ERROR = "error";
    public static final int RESULT_ERROR = 404;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            // Decodes the image at full size and ignores its EXIF orientation, unlike
            // android-crop, which samples large images down and rotates them by their EXIF
            // orientation.
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            if (source == null) {
                throw new IllegalArgumentException("图片无法读取");
            }
            int ax = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
            int ay = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
            int w = source.getWidth(), h = source.getHeight();
            int cw = w, ch = h;
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) {
                    cw = h * ax / ay;
                } else {
                    ch = w * ay / ax;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
            OutputStream out = getContentResolver().openOutputStream(output);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }
}
