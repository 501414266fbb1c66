/*
 * Handles the code verification reply. A true Flag locks the phone field, code field and send
 * button, then opens registration info with the form's phone and password; otherwise an error
 * toast shows.
 */
package unnamed;

import com.eldero.more.controller.RegisterActivity;

import org.json.JSONObject;

public class VerifyCodeCallback extends JsonCallback<JSONObject> {

    private final RegisterActivity activity;

    public VerifyCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result != null && result.optBoolean("Flag")) {
            ToastUtil.show("验证成功！");
            // The timer is cancelled without calling onFinish, so the send button keeps its last
            // wait text and stays unclickable.
            RegisterActivity.getCountDownTimer(activity).cancel();
            RegisterActivity.getPhoneEdit(activity).setEnabled(false);
            RegisterActivity.getCodeEdit(activity).setEnabled(false);
            RegisterActivity.getSendButton(activity).setClickable(false);
            Navigator.startRegisterInfo(activity, RegisterActivity.getForm(activity).phone, RegisterActivity.getForm(activity).password);
        } else {
            ToastUtil.show("验证码有误！");
        }
    }
}
