/*
 * Front for image loading: each method passes a path and target to the one ImageLoader made in the
 * constructor. Calls go either straight to it or through its getLoader() object, together with
 * display options, a target size or a caller's listener.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoadHelper {

    private ImageLoader imageLoader;

    public ImageLoadHelper() {
        this.imageLoader = new ImageLoader();
    }

    // URLs containing "oos" get an 80x80 size suffix
    public void loadImage(String imagePath, ImageView imageView) {
        String url = imagePath;
        if(!TextUtils.isEmpty(imagePath) && imagePath.contains("oos")) {
            url += "@80w_80h.jpg";
        }
        this.imageLoader.load(url, imageView);
    }

    public void loadImageRaw(String imagePath, ImageView imageView) {
        this.imageLoader.load(imagePath, imageView);
    }

    public void loadImageWithOptions(String imagePath, ImageView imageView, DisplayImageOptions options) {
        this.imageLoader.getLoader().displayImage(imagePath, imageView, options);
    }

    public void loadImageWithSize(String imagePath, ImageView imageView, ImageSize targetSize) {
        // A fresh BitmapLoadListener sets the decoded bitmap on imageView when loading completes.
        this.imageLoader.getLoader().loadImage(imagePath, targetSize, new BitmapLoadListener(this, imageView));
    }

    public void loadBitmap(String imagePath, ImageListener listener) {
        this.imageLoader.getLoader().loadImage(imagePath, listener);
    }


}
