/*
 * Image-loading callback that first runs the base listener's handling and then puts the finished
 * bitmap into the ImageView it was built with; ImageLoadHelper.loadImageWithSize creates one per
 * request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class BitmapLoadListener extends ImageListener {

    final ImageLoadHelper owner;
    final ImageView imageView;

    BitmapLoadListener(ImageLoadHelper owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onLoadComplete(String imagePath, View view, Bitmap loadedImage) {
        super.onLoadComplete(imagePath, view, loadedImage);
        imageView.setImageBitmap(loadedImage);
    }
}
