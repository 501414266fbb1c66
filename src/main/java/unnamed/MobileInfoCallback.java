/*
 * Shows the mobile number from a loaded user profile in the activity's mobile view. A null profile
 * leaves the view unchanged.
 */
package unnamed;

import com.eldero.more.controller.mine.MineMobileActivity;

public class MobileInfoCallback extends ResultHandler<UserProfile>{

    final MineMobileActivity activity;

    public MobileInfoCallback(MineMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(UserProfile mobileResult) {
        if(mobileResult != null){
            MineMobileActivity.getMobileView(activity).setText(mobileResult.mobile);
        }
    }
}
