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
    int position = PublishActivity.getForm(activity).selectedImages.indexOf(v.getTag().toString());
    // The pressed image's index goes in the dialog arguments as "position", so the dialog's result
    // can tell which image was chosen.
    Bundle param = new Bundle();
    param.putInt("position", position);
    SimpleDialogFragment.a dialog = SimpleDialogFragment.a(v.getContext(), activity.getSupportFragmentManager())
            .b("确认删除？").c("确认").a(param);
    dialog.a(1).d("取消").c();
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
