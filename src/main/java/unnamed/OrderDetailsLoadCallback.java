/*
 * Puts an order that has loaded onto the details screen and hides the screen's progress bar once
 * the request is over.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.OrderDetailsActivity;

public class OrderDetailsLoadCallback extends ResultHandler<Order> {

    final OrderDetailsActivity activity;

    public OrderDetailsLoadCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Order order) {
        OrderDetailsActivity.updateOrder(activity, order);
    }

    @Override
    public void onFinish() {
        // The base class's finish work runs first, then the progress bar is hidden whether the
        // load gave an order or not.
        super.onFinish();
        OrderDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
}
