// Stands in for SoundCloud android-crop's Crop builder (com.soundcloud.android.crop.Crop 0.9.x), shipped
// as unnamed.ImageCropper: it starts the crop screen for request code 6709, and reads its
// output Uri or its error (result code 404) from the result.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.CropImageActivity;

public class ImageCropper {

    public static final int REQUEST_CROP = 6709;

    private final Intent cropIntent = new Intent();

    public ImageCropper(Uri source) {
        cropIntent.setData(source);
    }

    public ImageCropper setOutput(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /** A square crop, as the library's asSquare. */
    public ImageCropper withDefaults() {
        cropIntent.putExtra(CropImageActivity.EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(CropImageActivity.EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(CropImageActivity.EXTRA_ERROR);
    }
}
