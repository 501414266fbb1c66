package unnamed;

import com.eldero.more.controller.mine.UserCenterActivity;

public class UserCenterCallback implements PopupSelectListener {

  final UserCenterActivity activity;

  UserCenterCallback(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelect(int position) {
    if (position == 1) {
      Navigator.startPicker(activity, 206);
    }
  }
}
