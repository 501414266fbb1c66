/*
 * Cancel button handler for the password dialog. It only dismisses the dialog and delivers no
 * result.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final WithdrawPwdDialog dialog;

    CancelClickListener(WithdrawPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
