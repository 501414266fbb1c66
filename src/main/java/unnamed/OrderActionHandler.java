/*
 * Applies the outcome of a finished order action to the fragment's order list and then redraws the
 * list.
 */
package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;

public class OrderActionHandler implements MineOrderFragment.OrderActionListener{

    final MineOrderFragment fragment;

    public OrderActionHandler(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int action, long orderId, int status, int refundState) {
        // 103 is the request code of the delete dialog
        if (action == 103) {
            MineOrderFragment.removeOrder(fragment, orderId);
        } else {
            // Every other action passes status and refund state through unchanged. The callbacks
            // in this package pass -1 for one or both of them.
            MineOrderFragment.updateOrderStatus(fragment, orderId, status, refundState);
        }
        // The adapter is notified after either branch, so the rows show the change.
        MineOrderFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
