/*
 * Handles a choice in the user-center popup: only position 1 starts image picking, with request
 * code 206.
 */
package unnamed;

import com.eldero.more.controller.mine.UserCenterActivity;

public class UserCenterCallback implements PopupSelectListener {

  final UserCenterActivity activity;

  public UserCenterCallback(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelect(int position) {
    if (position == 1) {
      Navigator.pickImage(activity, 206);
    }
  }
}
