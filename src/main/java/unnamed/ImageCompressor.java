/*
 * Compresses photos for upload. A new thread decodes each path with ImageUtils.loadBitmap, writes
 * it as a JPEG temp file in the cache folder and collects the copies' paths. It then calls the
 * listener once with them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes smaller JPEG copies of the photos to upload, in the app's cache folder, on a worker thread.
 */
public class ImageCompressor {
    /**
     * Sampling keeps the decoded longest side at most twice this value; for example, a 4000 px
     * side is decoded at 2000 px.
     */
    private static final int MAX_SIDE = 1280;

    /** The listener gets the copies' paths, in the order of paths, on the worker thread. */
    public static void compress(final Context context, List<String> paths, final CompressListener listener) {
        // A copy is taken, so changes the caller makes to its list after this call don't reach the
        // worker.
        final List<String> sources = new ArrayList<String>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> compressed = new ArrayList<String>();
                for (String path : sources) {
                    try {
                        Bitmap bitmap = ImageUtils.loadBitmap(context, Uri.fromFile(new File(path)), MAX_SIDE);
                        // createTempFile picks a unique name, so copies never overwrite each
                        // other.
                        File copy = File.createTempFile("upload", ".jpg", context.getCacheDir());
                        ImageUtils.saveBitmap(copy.getPath(), bitmap);
                        bitmap.recycle();
                        compressed.add(copy.getPath());
                    } catch (Exception e) {
                        // A photo that fails is only logged and left out, so the list passed to
                        // the listener can be shorter than paths.
                        LogUtil.debug("compress %s: %s", path, e);
                    }
                }
                listener.onImagesCompressed(compressed);
            }
        }).start();
    }

    public interface CompressListener {
        void onImagesCompressed(List<String> compressedPaths);
    }
}
