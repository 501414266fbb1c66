/*
 * Sends a payment outcome from the order details screen onward. Success reuses the dialog
 * callback's state update with action type 0 and refund state -1. Failure only clears the shared
 * requesting flag, so the order buttons accept taps again.
 */
package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.eldero.more.controller.mine.OrderDetailsActivity;

/**
 * Payment outcome of the order details' pay button.
 */
public class OrderDetailsButtonCallback implements PaymentManager.PaymentListener {

    final OrderDetailsActivity activity;

    public OrderDetailsButtonCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayConfirmed(long orderId) {
        // A paid order waits for shipping (status 1); redrawing clears the requesting flag.
        new OrderDetailsDialogCallback(activity).onResult(0, orderId, 1, -1);
    }

    @Override
    public void onPayFailed() {
        MineOrderFragment.requesting = false;
    }
}
