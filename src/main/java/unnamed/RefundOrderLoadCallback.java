/*
 * Hands an order that has loaded to the refund screen, which draws it. Finish handling is left to
 * the base class.
 */
package unnamed;

import com.eldero.more.controller.mine.OrderRefundActivity;

public class RefundOrderLoadCallback extends ResultHandler<Order> {

    final OrderRefundActivity activity;

    public RefundOrderLoadCallback(OrderRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Order order) {
        OrderRefundActivity.updateRefund(activity, order);
    }
}
