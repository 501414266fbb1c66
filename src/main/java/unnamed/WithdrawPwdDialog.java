/*
 * Password dialog for withdrawals, built on BaseDialogFragment. The constructor packs the message,
 * hint, title, validator, caller args and request code into the fragment arguments. build() reads
 * them back and assembles a masked input with confirm and cancel buttons. ConfirmClickListener
 * then hands the checked password to the listener found by getCallback(). Keeping everything in
 * the arguments lets a re-created dialog rebuild the same content.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineAlipayWithdrawActivity;
import com.widget.dialog.BaseDialogFragment;

public class WithdrawPwdDialog extends BaseDialogFragment {

    /**
     * Set only by the full constructor. build() never reads it, and a re-created dialog leaves it
     * null.
     */
    MineAlipayWithdrawActivity activity;
    String message;
    String hint;
    String title;
    /**
     * Read by ConfirmClickListener; when null, any typed text is accepted.
     */
    MineAlipayWithdrawActivity.PasswordCallback validator;
    /**
     * Caller data that is copied into each result bundle next to the password.
     */
    Bundle args;
    int requestCode;

    /**
     * The system re-creates a showing dialog (e.g. on rotation) through this constructor. The
     * texts, args, requestCode and the validator come back from the arguments.
     */
    public WithdrawPwdDialog() {
    }

    public WithdrawPwdDialog(MineAlipayWithdrawActivity activity, String msg, String hint, String title,
                              MineAlipayWithdrawActivity.PasswordCallback validator, Bundle args, int requestCode) {
        this.activity = activity;
        Bundle arguments = new Bundle();
        // The validator is stored as a Serializable, so it comes back from the arguments together
        // with the texts.
        arguments.putSerializable("validator", validator);
        arguments.putString("message", msg);
        arguments.putString("hint", hint);
        arguments.putString("title", title);
        arguments.putBundle("args", args);
        arguments.putInt("requestCode", requestCode);
        setArguments(arguments);
    }

    @Override
    protected Builder build(Builder builder) {
        // The fields are filled here rather than in the constructor, so a dialog made through the
        // no-argument constructor gets them too.
        message = getArguments().getString("message");
        hint = getArguments().getString("hint");
        title = getArguments().getString("title");
        args = getArguments().getBundle("args");
        requestCode = getArguments().getInt("requestCode");
        validator = (MineAlipayWithdrawActivity.PasswordCallback) getArguments().getSerializable("validator");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_refund_dialog, null);
        TextView textView = view.findViewById(R.id.tv_msg);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        EditText input = view.findViewById(R.id.et_refund);
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps the password at 16 characters; a 17th typed character is dropped.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        builder.setView(view);
        builder.setTitle(title);
        // The callback is resolved once, when the dialog is built, and the confirm listener keeps
        // that one.
        DialogResultListener listener = getCallback();
        builder.setPositiveButton("确定", new ConfirmClickListener(this, input, listener));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        return builder;
    }

    /**
     * A target fragment takes precedence. If a target exists but is not a DialogResultListener, the
     * result is null even when the activity implements it.
     */
    protected DialogResultListener getCallback() {
        final DialogResultListener listener;
        Fragment target = getTargetFragment();
        if (target != null) {
            if (target instanceof DialogResultListener) {
                listener = (DialogResultListener) target;
            } else {
                listener = null;
            }
        } else {
            if (getActivity() instanceof DialogResultListener) {
                listener = (DialogResultListener) getActivity();
            } else {
                listener = null;
            }
        }
        return listener;
    }
}
