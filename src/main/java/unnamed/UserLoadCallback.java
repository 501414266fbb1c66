package unnamed;

import com.eldero.more.controller.mine.UserCenterActivity;

public class UserLoadCallback extends ResultHandler<UserInfo2> {

    final UserCenterActivity activity;

    public UserLoadCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(UserInfo2 user) {
        UserCenterActivity.bindUser(activity, user);
    }
}
