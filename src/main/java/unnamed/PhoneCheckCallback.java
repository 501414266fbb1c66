/*
 * Reports whether the code was sent to a registered phone. If the request fails, it stops the
 * resend countdown.
 */
package unnamed;

import com.eldero.more.controller.RegisterActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhoneCheckCallback extends JsonCallback<JSONObject> {

    private final RegisterActivity activity;

    public PhoneCheckCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result.optBoolean("Flag"))
            ToastUtil.show("发送成功！");
        else
            ToastUtil.show("手机号码未注册！");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        //加载失败之后，停止倒计时，按钮可点击
        RegisterActivity.getCountDownTimer(activity).cancel();
        // CountDownTimer.cancel does not call onFinish. Calling it directly restores the resend
        // button's text and makes it clickable again.
        RegisterActivity.getCountDownTimer(activity).onFinish();
    }
}
