/*
 * Result of a send-code request. Success sets the activity's mobileVerified flag and shows a
 * toast. Failure clears the flag and stops the countdown.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAlterMobileActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class SendCodeHandler extends ResultHandler<JSONObject> {

    final MineAlterMobileActivity activity;

    public SendCodeHandler(MineAlterMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        activity.mobileVerified = true;
        ToastUtil.show("发送成功");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.mobileVerified = false;
        MineAlterMobileActivity.getCountDownTimer(activity).cancel();
        // CountDownTimer.cancel() does not call onFinish(), so it is called directly to reset the
        // button at once.
        MineAlterMobileActivity.getCountDownTimer(activity).onFinish();
    }
}
