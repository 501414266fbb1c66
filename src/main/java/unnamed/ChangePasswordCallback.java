/*
 * Handles the change-password reply. A true Flag shows success, opens the login screen through the
 * application context and closes the current activity; a false Flag shows a failure toast; a null
 * result does nothing.
 */
package unnamed;

import com.eldero.more.App;
import com.eldero.more.controller.RegisterActivity;

import org.json.JSONObject;

public class ChangePasswordCallback extends JsonCallback<JSONObject> {

    private final RegisterActivity activity;

    public ChangePasswordCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result != null) {
            if (result.optBoolean("Flag")) {
                ToastUtil.show("修改成功,请重新登录！");
                Navigator.startLogin(App.instance);
                activity.finish();
            } else {
                ToastUtil.show("修改失败！");
            }
        }
    }
}
