package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Confirm button of the withdrawal password dialog. The typed password must pass the dialog's
 * validator, when one is set, before it is sent to the callback with the dialog's request code. A
 * rejected password leaves the dialog open.
 */
class ConfirmClickListener implements View.OnClickListener {

    final WithdrawPwdDialog dialog;
    final EditText input;
    final DialogResultListener callback;

    ConfirmClickListener(WithdrawPwdDialog dialog, EditText input, DialogResultListener callback) {
        this.dialog = dialog;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String inputText = input.getText().toString();
        if (dialog.validator == null || dialog.validator.validatePassword(inputText)) {
            if (callback != null) {
                Bundle bundle;
                if (dialog.args != null) {
                    // Copies the dialog's args so that putting "pwd" does not change the Bundle
                    // held in the dialog's arguments.
                    bundle = new Bundle(dialog.args);
                } else {
                    bundle = new Bundle();
                }
                bundle.putString("pwd", inputText);
                callback.onDialogResult(dialog.requestCode, bundle);
            }
            dialog.dismiss();
        }
    }
}
