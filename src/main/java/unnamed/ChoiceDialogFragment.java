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
public class ChoiceDialogFragment extends BaseDialogFragment {

    final String message;
    final String hint;
    final String title;
    final MineOrderFragment.TextValidator validator;
    final Bundle extras;
    final int requestCode;

    public ChoiceDialogFragment(String message, String hint, String title,
                                MineOrderFragment.TextValidator validator, Bundle extras, int requestCode) {
        this.message = message;
        this.hint = hint;
        this.title = title;
        this.validator = validator;
        this.extras = extras;
        this.requestCode = requestCode;
    }

    @Override
    protected a a(a builder) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_refund_dialog, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
        final EditText input = (EditText) view.findViewById(R.id.et_refund);
        input.setHint(hint);
        builder.a(view);
        builder.a(title);
        final PwdDialogListener listener = getCallback();
        builder.a("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (validator == null || validator.validate(text)) {
                    Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
                    bundle.putString("refund", text);
                    if (listener != null) {
                        listener.onDialogResult(requestCode, bundle);
                    }
                    dismiss();
                }
            }
        });
        builder.b("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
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
    protected PwdDialogListener getCallback() {
        Fragment target = getTargetFragment();
        Object host = target != null ? target : getActivity();
        return host instanceof PwdDialogListener ? (PwdDialogListener) host : null;
    }
}
