/*
 * Handles the server's answer to refusing a refund. A true Flag marks the screen's refund data as
 * refused (state 3) with the typed reason, redraws the screen and broadcasts the order id. Any
 * other answer, null included, only shows a failure toast.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.mine.RefundDetailsActivity;

import org.json.JSONObject;

public final class RefuseRefundCallback extends ResultHandler<JSONObject> {

    final RefundDetailsActivity activity;
    final String reason;

    public RefuseRefundCallback(RefundDetailsActivity activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    protected void onResult(JSONObject result) {
        // optBoolean reads a missing Flag as false, so an answer without it counts as a failure.
        if (result != null && result.optBoolean("Flag")) {
            ToastUtil.show("处理成功！");
            RefundDetailsActivity.RefundDetailsData data = RefundDetailsActivity.getRefundData(activity);
            data.refundState = 3;
            data.refuseReason = reason;
            RefundDetailsActivity.refreshState(activity);
            Intent intent = new Intent("eldero.more.refund.refuse");
            // The id comes from the screen's data, not from the answer.
            intent.putExtra("orderId", data.orderId);
            activity.sendBroadcast(intent);
        } else {
            ToastUtil.show("处理失败！");
        }
    }
}
