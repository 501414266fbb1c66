/*
 * Builds a dialog with a message, a text input and confirm and cancel buttons. Its settings travel
 * in the fragment arguments, so a re-created dialog has them too. build reads them back into the
 * fields before making the view. Confirm runs the validator; only when the check passes, or there
 * is no validator, does it send the text under refund, together with a copy of extras, to the
 * listener and close. The listener is the target fragment, or else the activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.more.R;
import com.eldero.more.controller.mine.MineOrderFragment;
import com.widget.dialog.BaseDialogFragment;

/**
 * 带输入框的确认对话框：确定时校验输入，把输入（"refund"）和附加数据交给监听者的onDialogResult
 */
public class InputDialogFragment extends BaseDialogFragment {

    String message;
    String hint;
    String title;
    MineOrderFragment.TextValidator validator;
    Bundle extras;
    int requestCode;

    /**
     * The system re-creates a showing dialog (e.g. on rotation) through this constructor; all
     * values, the validator too, come back from the arguments.
     */
    public InputDialogFragment() {
    }

    /**
     * The values only go into the arguments; the fields stay empty until build reads them, so both
     * constructors lead to the same path. The validator has to be Serializable to be stored this
     * way.
     */
    public InputDialogFragment(String message, String hint, String title,
                                MineOrderFragment.TextValidator validator, Bundle extras, int requestCode) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putString("hint", hint);
        arguments.putString("title", title);
        arguments.putSerializable("validator", validator);
        arguments.putBundle("extras", extras);
        arguments.putInt("requestCode", requestCode);
        setArguments(arguments);
    }

    @Override
    protected Builder build(Builder builder) {
        message = getArguments().getString("message");
        hint = getArguments().getString("hint");
        title = getArguments().getString("title");
        validator = (MineOrderFragment.TextValidator) getArguments().getSerializable("validator");
        extras = getArguments().getBundle("extras");
        requestCode = getArguments().getInt("requestCode");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_refund_dialog, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
        final EditText input = view.findViewById(R.id.et_refund);
        input.setHint(hint);
        builder.setView(view);
        builder.setTitle(title);
        // Looked up once, when the dialog is built. A host that isn't a DialogResultListener gets
        // no call, but the dialog still closes.
        final DialogResultListener listener = getCallback();
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Rejected input leaves the dialog open and calls no listener.
                if (validator == null || validator.validate(text)) {
                    // A copy is made, so adding refund leaves the Bundle held in the arguments
                    // unchanged.
                    Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
                    bundle.putString("refund", text);
                    if (listener != null) {
                        listener.onDialogResult(requestCode, bundle);
                    }
                    dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // requestCode tells the host which dialog was cancelled when it shows more
                    // than one.
                    listener.onDialogCancel(requestCode);
                }
                dismiss();
            }
        });
        return builder;
    }

    /**
     * The target fragment answers if set, otherwise the activity.
     */
    protected DialogResultListener getCallback() {
        Fragment target = getTargetFragment();
        Object host = target != null ? target : getActivity();
        // If a target fragment is set but isn't a listener, this returns null and the activity is
        // not tried.
        return host instanceof DialogResultListener ? (DialogResultListener) host : null;
    }
}
