/*
 * Passes Universal Image Loader's completion callback on to onLoadComplete, which does nothing
 * unless overridden, so a subclass needs to override only that one method.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading listener whose subclasses take the finished bitmap in onLoadComplete.
 */
public class ImageListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onLoadComplete(imageUri, view, loadedImage);
    }

    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
