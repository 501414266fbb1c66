/*
 * Opens the album picker from the publish screen, passing the images already chosen, unless the
 * form already holds nine or more, in which case a toast refuses.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.publish.PublishActivity;

public class AddImageClickListener implements View.OnClickListener {


  final PublishActivity activity;

  public AddImageClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Sizes 0 to 8 pass, so the picker opens only while a slot is free; 100 is the request code
    // for the picker's result.
    if (PublishActivity.getForm(activity).selectedImages.size() <= 8) {
      Navigator.startAlbum(activity, PublishActivity.getForm(activity).selectedImages, 100);
    } else {
      ToastUtil.show("最多选择九张");
    }
  }


}
