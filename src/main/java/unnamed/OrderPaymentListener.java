/*
 * Reports a payment started from a row of the order list back to the fragment that shows that
 * list.
 */
package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;

/**
 * Both outcomes clear the shared requesting flag, so order buttons respond again after a payment
 * attempt.
 */
class OrderPaymentListener implements PaymentManager.PaymentListener{

    /**
     * Adapter whose fragment field names the fragment whose order list is updated.
     */
    final OrderAdapter parent;

    OrderPaymentListener(OrderAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onPayConfirmed(long orderId) {
        // A confirmed payment moves this order to status 1 and leaves its refund state as -1.
        MineOrderFragment.updateOrderStatus(parent.fragment, orderId, 1, -1);
        // The flag is cleared only after the row's status has changed, so a new tap sees the order
        // as paid.
        MineOrderFragment.requesting = false;
    }

    @Override
    public void onPayFailed() {
        MineOrderFragment.requesting = false;
    }
}
