/*
 * Closes the evaluation screen with a success toast when the reply's Flag is true; a null reply or
 * a false or missing Flag keeps it open with a failure toast.
 */
package unnamed;

import com.eldero.more.controller.mine.OrderEvaluateActivity;

import org.json.JSONObject;

public class EvaluateSubmitCallback extends ResultHandler<JSONObject> {

    final OrderEvaluateActivity activity;

    public EvaluateSubmitCallback(OrderEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result != null && result.optBoolean("Flag")) {
            ToastUtil.show("评价成功！");
            activity.finish();
        } else {
            ToastUtil.show("评价失败！");
        }
    }
}
