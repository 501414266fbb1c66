/*
 * Configures Universal Image Loader for the whole app.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    /** Sets up Universal Image Loader once per process, caching in memory and on disk. */
    public static void init(Context context) {
        // These become the default options, so every displayImage call without its own options,
        // such as those in ImageLoader and LocalImageLoader, caches both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
