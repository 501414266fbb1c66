/*
 * Handles a successful login response. It writes the user ID and token into App, saves the phone,
 * then calls LoginActivity.storeLoginInfo. When the request finishes, it closes the activity's
 * loading dialog.
 */
package unnamed;

import com.eldero.more.App;
import com.eldero.more.controller.LoginActivity;

import org.json.JSONObject;

public class LoginCallback extends JsonCallback<JSONObject> {

    private final LoginActivity activity;
    private final String phone;

    public LoginCallback(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void onResult(JSONObject result) {
        App.userId = result.optString("ID");
        App.token = result.optString("Token");
        // The phone is kept so the login screen can fill it in next time.
        PrefsUtil.putString(activity, "userPhone", phone);
        LoginActivity.storeLoginInfo(activity);
    }

    @Override
    public void onFinish() {
        // A loading dialog may never have been shown, hence the null check before dismissing.
        if (LoginActivity.getLoadingDialog(activity) != null) {
            LoginActivity.getLoadingDialog(activity).dismiss();
        }
        super.onFinish();
    }
}
