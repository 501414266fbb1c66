/*
 * Restores the album activity's window to full opacity when the popup closes.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.eldero.more.controller.publish.AlbumActivity;

public class AlbumDismissListener implements PopupWindow.OnDismissListener {

  final AlbumActivity activity;

  public AlbumDismissListener(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
    // Setting alpha on the fetched attributes object alone doesn't update the window, so the
    // attributes are written back.
    attrs.alpha = 1.0f;
    activity.getWindow().setAttributes(attrs);
  }
}
