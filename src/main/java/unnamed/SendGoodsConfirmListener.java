/*
 * Runs when the ship-goods dialog is confirmed. It checks the company name and number fields, and
 * if both pass it sends them with the order id to the result listener under request code 12. It
 * then closes the dialog and clears the shared requesting flag.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.controller.mine.MineOrderFragment;

class SendGoodsConfirmListener implements View.OnClickListener{

    final SendGoodsDialogFragment dialog;
    final TextView companyView;
    final TextView noView;
    final DialogResultListener listener;

    SendGoodsConfirmListener(SendGoodsDialogFragment dialog, TextView companyView, TextView noView, DialogResultListener listener) {
        this.dialog = dialog;
        this.companyView = companyView;
        this.noView = noView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String companyName = companyView.getText().toString();
        // A failed check returns early, so the dialog stays open and requesting stays set for
        // another try.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.show("快递名称不能为空！");
            return;
        } else if (companyName.length() > 30) {
            ToastUtil.show("快递名称不能大于20个字符！");
            return;
        }
        String companyNo = noView.getText().toString();
        if (TextUtils.isEmpty(companyNo)) {
            ToastUtil.show("快递单号不能为空！");
            return;
        } else if (companyNo.length() > 30) {
            ToastUtil.show("快递单号不能大于20个字符！");
            return;
        }
        // With no listener the entered values are dropped, but the dialog still closes and
        // requesting is still cleared.
        if (listener != null) {
            Bundle args = new Bundle();
            // dialog.orderId is filled from the dialog's arguments when the dialog is built.
            args.putLong("id", dialog.orderId);
            args.putString("companyName", companyName);
            args.putString("companyNo", companyNo);
            listener.onDialogResult(12, args);
        }
        dialog.dismiss();
        MineOrderFragment.requesting = false;
    }
}
