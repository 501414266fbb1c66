/*
 * The message content is ignored, so any message dismisses the album's loading dialog, then
 * refreshes the image grid and shows the folder popup.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eldero.more.controller.publish.AlbumActivity;

public class AlbumHandler extends Handler {

  final AlbumActivity activity;

  public AlbumHandler(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    AlbumActivity.getLoadingDialog(activity).dismiss();

    AlbumActivity.refreshImageGrid(activity);
    AlbumActivity.showFolderPopup(activity);

  }
}
