/*
 * Opens the image viewer on the publish form's selected images, with request code 106.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.ImageWatcherActivity;
import com.eldero.more.controller.publish.PublishActivity;

public class ImageClickListener implements View.OnClickListener {


  final PublishActivity activity;

  public ImageClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The view tag's text is looked up in selectedImages; its index picks the starting image, and
    // is -1 if absent.
    Navigator.startImageWatcher(activity,
            ImageWatcherActivity.addFilePrefix(PublishActivity.getForm(activity).selectedImages),
            PublishActivity.getForm(activity).selectedImages.indexOf(v.getTag().toString()),
            106);

  }
}
