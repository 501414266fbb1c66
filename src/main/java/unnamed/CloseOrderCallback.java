/*
 * Handles the server reply to a close-order request. A reply whose "Flag" field is true shows a
 * success toast and reports the order to the listener with status 10 and refund state -1. Any
 * other reply, including null, shows a failure toast.
 */
package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;

import org.json.JSONObject;

public final class CloseOrderCallback extends ResultHandler<JSONObject> {

    final MineOrderFragment.OrderActionListener listener;
    final int action;
    final long orderId;

    public CloseOrderCallback(MineOrderFragment.OrderActionListener listener, int action, long orderId) {
        this.listener = listener;
        this.action = action;
        this.orderId = orderId;
    }

    @Override
    protected void onResult(JSONObject result) {
        if (result != null && result.optBoolean("Flag")) {
            ToastUtil.show("关闭成功！");
            if(listener != null){
                listener.onResult(action, orderId, 10, -1);
            }
        } else {
            ToastUtil.show("关闭失败！");
        }
    }
}
