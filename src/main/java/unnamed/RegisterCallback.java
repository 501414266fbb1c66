/*
 * On successful registration, stores the returned ID and Token in App's static fields, then calls
 * finishRegistration. A missing key is stored as an empty string.
 */
package unnamed;

import com.eldero.more.App;
import com.eldero.more.controller.RegisterInfoActivity;

import org.json.JSONObject;

public class RegisterCallback extends JsonCallback<JSONObject> {

    private final RegisterInfoActivity activity;

    public RegisterCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("注册成功！");
        App.userId = result.optString("ID");
        App.token = result.optString("Token");
        RegisterInfoActivity.finishRegistration(activity);
    }

    @Override
    public void onFinish() {
        // The progress dialog is dismissed, if it exists, at every finish and before the
        // superclass handling.
        if (RegisterInfoActivity.getProgressDialog(activity) != null) {
            RegisterInfoActivity.getProgressDialog(activity).dismiss();
        }
        super.onFinish();
    }
}
