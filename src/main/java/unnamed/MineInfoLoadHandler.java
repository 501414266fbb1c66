/*
 * Applies the loaded profile to the profile fragment. A non-null result is first saved as raw JSON
 * through UserStorage and then shown; a null result is ignored.
 */
package unnamed;

import com.eldero.more.controller.mine.MineFragment;

public class MineInfoLoadHandler extends ResultHandler<UserProfile> {

    final MineFragment fragment;

    public MineInfoLoadHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(UserProfile model) {
        if (model != null) {
            UserStorage.saveUserInfo(fragment.getActivity(), model.rawJson);
            MineFragment.refreshUserInfo(fragment, model);
        }
    }
}
