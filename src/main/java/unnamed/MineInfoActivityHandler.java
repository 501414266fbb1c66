/*
 * Applies a loaded user profile to the info activity's views. It then stores the profile's raw
 * JSON through UserStorage, so the saved copy matches what is shown.
 */
package unnamed;

import com.eldero.more.controller.mine.MineInfoActivity;

public class MineInfoActivityHandler extends ResultHandler<UserProfile> {

    final MineInfoActivity activity;

    public MineInfoActivityHandler(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(UserProfile model) {
        MineInfoActivity.bindUserInfo(activity, model);
        UserStorage.saveUserInfo(activity, model.rawJson);
    }
}
