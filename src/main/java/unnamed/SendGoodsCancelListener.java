/*
 * Holds the dialog it belongs to and reacts to any click the same way, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.MineOrderFragment;

/**
 * Cancel button of the send-goods dialog: closes it and frees the order buttons again.
 */
class SendGoodsCancelListener implements View.OnClickListener {

    final SendGoodsDialogFragment dialog;

    SendGoodsCancelListener(SendGoodsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MineOrderFragment.requesting = false;
    }
}
