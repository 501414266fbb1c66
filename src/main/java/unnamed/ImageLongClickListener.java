/*
 * On a long press of a selected image, shows a confirm-delete dialog with request code 1 whose
 * data bundle carries the image's position in the form's list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.eldero.more.controller.publish.PublishActivity;
import com.widget.dialog.SimpleDialogFragment;

public class ImageLongClickListener implements View.OnLongClickListener {


  final PublishActivity activity;

  public ImageLongClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    // Found from the view tag's text; indexOf gives the first match, or -1 if the text isn't in
    // the list.
    int position = PublishActivity.getForm(activity).selectedImages.indexOf(v.getTag().toString());
    Bundle param = new Bundle();
    param.putInt("position", position);
    SimpleDialogFragment.SimpleDialogBuilder dialog = SimpleDialogFragment.createBuilder(v.getContext(), activity.getSupportFragmentManager())
            .setTitle("确认删除？").setPositiveButtonText("确认").setData(param);
    dialog.setRequestCode(1).setNegativeButtonText("取消").show();
    // Returning false reports the long press as not consumed, so the view's click handling can
    // still follow.
    return false;
  }
}
