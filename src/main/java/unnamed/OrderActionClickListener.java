/*
 * Handles taps on an order row's action button by opening the dialog that matches the button type
 * and order state: a close-reason input, a refund-reason input, or a delete confirmation. Each
 * accepted tap sets the shared MineOrderFragment.requesting flag to block further taps; the
 * refund-details path is the only one that clears it here. Each dialog receives the order id in a
 * Bundle under "id", and each input dialog receives a validator.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.widget.dialog.SimpleDialogFragment;

public final class OrderActionClickListener implements View.OnClickListener {
    final Order order;
    final int buttonType;
    final int orderState;
    final FragmentManager fragmentManager;
    final TextView stateView;
    final int flag;
    final FragmentActivity activity;

    public OrderActionClickListener(Order order, int buttonType, int orderState, FragmentManager fragmentManager, TextView stateView, int flag, FragmentActivity activity) {
        this.order = order;
        this.buttonType = buttonType;
        this.orderState = orderState;
        this.fragmentManager = fragmentManager;
        this.stateView = stateView;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While requesting is still true, a second tap does nothing at all.
        if(!MineOrderFragment.requesting) {
            MineOrderFragment.requesting = true;
            Bundle args = new Bundle();
            args.putLong("id", order.orderId);
            if (buttonType == 0) {
                // For button type 0, state 0 leads to the close dialog, states 1, 2 and 9 lead to
                // the refund dialog, and any other state leads to delete.
                if (orderState == 0) {
                    CloseReasonValidator validator = new CloseReasonValidator(this);
                    MineOrderFragment.showInputDialog(fragmentManager, "关闭",
                            "你要关闭订单，取消交易吗？",
                            "请输入关闭理由！", 1, args,
                            validator);
                } else if (orderState == 1 || orderState == 2 || orderState == 9) {
                    // Both amounts are formatted from finishPrice, so the refund shown equals the
                    // trade amount: 12.5 gives ￥12.50 twice.
                    String message = String.format("你要申请退款吗?\n交易金额为￥%.2f\n退款金额为￥%.2f", order.finishPrice, order.finishPrice);
                    RefundReasonValidator validator = new RefundReasonValidator(this);
                    MineOrderFragment.showInputDialog(fragmentManager, "申请退款",
                            message,
                            "退款理由", 30, args,
                            validator);
                } else {
                    // Request code 103 matches the action value that OrderActionHandler treats as
                    // a removal.
                    SimpleDialogFragment.createBuilder(stateView.getContext(), fragmentManager)
                            .setTitle("删除")
                            .setMessage("你要确定要删除此订单吗？")
                            .setPositiveButtonText("确定").setNegativeButtonText("取消")
                            .setCancelable(false)
                            .setRequestCode(103)
                            .setData(args)
                            .show();
                }
            } else if (buttonType == 1) {
                // For button type 1, state 10 shows the same delete dialog. Flag 1 separately
                // opens the refund details, so both can happen on one tap.
                if (orderState == 10) {
                    SimpleDialogFragment.createBuilder(stateView.getContext(), fragmentManager)
                            .setTitle("删除")
                            .setMessage("你要确定要删除此订单吗？")
                            .setPositiveButtonText("确定").setNegativeButtonText("取消")
                            .setCancelable(false)
                            .setRequestCode(103)
                            .setData(args)
                            .show();
                }
                // Navigating to the refund details opens no dialog, so the requesting flag is
                // cleared at once to accept later taps.
                if (flag == 1) {
                    Navigator.openRefundDetails(activity, order, 1);
                    MineOrderFragment.requesting = false;
                }
            }
        }
    }
}
