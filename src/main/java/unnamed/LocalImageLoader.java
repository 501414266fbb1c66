package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows image files of the device (album thumbnails, picked photos) off the main thread. Universal
 * Image Loader does the loading, sized to the view, in its shared pool (set up by ImageLoaderHelper).
 */
public class LocalImageLoader {
    public enum Type { LIFO }

    private static final LocalImageLoader instance = new LocalImageLoader();

    /**
     * Every call returns the same instance, whatever arguments are passed.
     */
    public static LocalImageLoader getInstance(int threadCount, Type type) {
        return instance;
    }

    public void loadImage(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
