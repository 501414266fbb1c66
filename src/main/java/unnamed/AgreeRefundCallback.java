/*
 * On a successful agree-refund reply, it marks the shown refund as state 2, redraws it and
 * broadcasts the order id; any other reply only shows a failure toast.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.mine.RefundDetailsActivity;

import org.json.JSONObject;

public final class AgreeRefundCallback extends ResultHandler<JSONObject> {

    final RefundDetailsActivity activity;

    public AgreeRefundCallback(RefundDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        // A null result and a false or missing Flag both count as failure.
        if (result != null && result.optBoolean("Flag")) {
            ToastUtil.show("处理成功！");
            RefundDetailsActivity.RefundDetailsData data = RefundDetailsActivity.getRefundData(activity);
            // The activity's RefundDetailsData is changed in place, so refreshState reads the new
            // state.
            data.refundState = 2;
            RefundDetailsActivity.refreshState(activity);
            // The order list and the order details update their copy of this order.
            Intent intent = new Intent("eldero.more.refund.agree");
            intent.putExtra("orderId", data.orderId);
            activity.sendBroadcast(intent);
        } else {
            ToastUtil.show("处理失败！");
        }
    }
}
