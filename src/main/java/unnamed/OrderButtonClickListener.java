/*
 * Handles taps on an order row's primary buttons. With button type 0, it starts payment for state
 * 0 or asks for receipt confirmation for state 2. With button type 1 and state 1, it shows the
 * fragment's order dialog. Each accepted tap sets the shared MineOrderFragment.requesting flag,
 * and a tap while that flag is set is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.widget.dialog.SimpleDialogFragment;

public final class OrderButtonClickListener implements View.OnClickListener {
    final Order order;
    final int buttonType;
    final int orderState;
    final FragmentActivity activity;
    final PaymentManager.PaymentListener callback;
    final TextView stateView;
    final FragmentManager fragmentManager;

    public OrderButtonClickListener(Order order, int buttonType, int orderState, FragmentActivity activity, PaymentManager.PaymentListener callback, TextView stateView, FragmentManager fragmentManager) {
        this.order = order;
        this.buttonType = buttonType;
        this.orderState = orderState;
        this.activity = activity;
        this.callback = callback;
        this.stateView = stateView;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {
        if(!MineOrderFragment.requesting) {
            MineOrderFragment.requesting = true;
            Bundle args = new Bundle();
            // The Bundle is built on every tap, but only the receipt dialog reads it.
            args.putLong("id", order.orderId);
            if (buttonType == 0) {
                if (orderState == 0) {
                    // Payment uses the order's id, goods name, memo and finishPrice, and the
                    // outcome goes to the callback.
                    PaymentManager.startPayment(activity, order.orderId, order.goodsName, order.memo, order.finishPrice, callback);
                } else if (orderState == 2) {
                    // The confirmation dialog carries the order id under "id" with request code
                    // 21, and it is not cancelable.
                    SimpleDialogFragment.createBuilder(stateView.getContext(), fragmentManager)
                            .setTitle("收货")
                            .setMessage("收到货后再按这个确定按钮。卖家发货后7天内，买家要确定收货，到期后自动确定收货。若没收到货可以申请退款")
                            .setPositiveButtonText("确定").setNegativeButtonText("取消")
                            .setCancelable(false)
                            .setRequestCode(21)
                            .setData(args)
                            .show();
                }
            } else if (buttonType == 1) {
                if (orderState == 1) {
                    // Only the order id is passed; the fragment builds the dialog.
                    MineOrderFragment.showOrderDialog(fragmentManager, order.orderId);
                }
            }
        }
    }
}
