/*
 * Feedback submission result. A true Flag shows a success toast and finishes the activity; a false
 * or missing Flag shows a failure toast and leaves the form open so it can be sent again.
 */
package unnamed;

import com.eldero.more.controller.mine.MineFeedbackActivity;

import org.json.JSONObject;

public class FeedbackHandler extends ResultHandler<JSONObject> {

    final MineFeedbackActivity activity;

    public FeedbackHandler(MineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        boolean flag = data.optBoolean("Flag");
        if (flag) {
            ToastUtil.show("提交反馈成功！");
            activity.finish();
        } else {
            ToastUtil.show("提交反馈失败!");
        }
    }
}
