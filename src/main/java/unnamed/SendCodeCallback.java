/*
 * Confirms that a verification code was sent. If the request fails, it cancels the resend
 * countdown and resets the button.
 */
package unnamed;

import com.eldero.more.controller.RegisterActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class SendCodeCallback extends JsonCallback<JSONObject> {

    private final RegisterActivity activity;

    public SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("发送成功！");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable
            throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        //加载失败之后，停止倒计时，按钮可点击
        RegisterActivity.getCountDownTimer(activity).cancel();
        // cancel alone skips onFinish and would leave the button disabled with its wait text;
        // calling onFinish directly restores it.
        RegisterActivity.getCountDownTimer(activity).onFinish();
    }

}
