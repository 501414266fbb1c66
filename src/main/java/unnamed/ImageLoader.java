/*
 * Shows a URI in an ImageView through Universal Image Loader's process-wide instance, which
 * ImageLoaderHelper.init configures.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Thin front of Universal Image Loader's shared loader.
 */
public class ImageLoader {

    public void load(String uri, ImageView imageView) {
        getLoader().displayImage(uri, imageView);
    }

    public com.nostra13.universalimageloader.core.ImageLoader getLoader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
}
