/*
 * Passes a loaded user profile to the user center screen, which binds it to its views.
 */
package unnamed;

import com.eldero.more.controller.mine.UserCenterActivity;

public class UserLoadCallback extends ResultHandler<UserHomepage> {

    final UserCenterActivity activity;

    public UserLoadCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(UserHomepage user) {
        UserCenterActivity.bindUser(activity, user);
    }
}
