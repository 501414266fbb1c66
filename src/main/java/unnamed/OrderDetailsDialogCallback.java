/*
 * Applies the outcome of an order action to the details screen. A delete result broadcasts the
 * order id and closes the screen. Any other result patches status and refund status on the
 * screen's order, redraws the screen and broadcasts the order's new state so an order list
 * elsewhere can follow.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.eldero.more.controller.mine.OrderDetailsActivity;

/**
 * Applies an order action's outcome to the order on screen and tells the order list by broadcast.
 */
public class OrderDetailsDialogCallback implements MineOrderFragment.OrderActionListener {

    final OrderDetailsActivity activity;

    public OrderDetailsDialogCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int type, long orderId, int status, int refundStatus) {
        // 103 is the request code of the delete dialog
        if (type == 103) {
            Intent intent = new Intent("eldero.more.order.del");
            // The delete broadcast carries only the id, under "id", and returns before the order
            // object is touched.
            intent.putExtra("id", orderId);
            activity.sendBroadcast(intent);
            activity.finish();
            return;
        }
        // -1 leaves the value unchanged
        Order order = OrderDetailsActivity.getOrder(activity);
        if (status != -1) {
            order.status = status;
        }
        if (refundStatus != -1) {
            order.refundStatus = refundStatus;
        }
        OrderDetailsActivity.updateOrder(activity, order);
        Intent intent = new Intent("eldero.more.order.state");
        intent.putExtra("id", orderId);
        // The order's fields are sent, not the arguments, so an argument of -1 still sends the
        // kept value. For example status 1 with refundStatus -1 sends status 1 and the order's
        // earlier refund state.
        intent.putExtra("status", order.status);
        intent.putExtra("refundStatus", order.refundStatus);
        activity.sendBroadcast(intent);
    }
}
