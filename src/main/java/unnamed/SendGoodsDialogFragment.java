package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.more.R;
import com.widget.dialog.BaseDialogFragment;

public final class SendGoodsDialogFragment extends BaseDialogFragment {

    long orderId;

    /** The system re-creates a showing dialog (e.g. on rotation) through this constructor. */
    public SendGoodsDialogFragment() {
    }

    public SendGoodsDialogFragment(long orderId) {
        Bundle args = new Bundle();
        args.putLong("orderId", orderId);
        setArguments(args);
    }

    @Override
    protected Builder build(Builder builder) {
        orderId = getArguments().getLong("orderId");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_order_send_dialog, null);
        TextView nameView = view.findViewById(R.id.et_express_company);
        TextView numberView = view.findViewById(R.id.et_express_no);
        builder.setView(view);
        builder.setTitle("发货");
        // With a null listener, confirming only validates the input and closes the dialog.
        DialogResultListener listener = getListener();
        // The text views are passed to the confirm listener so it reads their contents at click
        // time.
        builder.setPositiveButton("确定", new SendGoodsConfirmListener(this, nameView, numberView, listener));
        builder.setNegativeButton("取消", new SendGoodsCancelListener(this));
        return builder;
    }

    /**
     * A target fragment takes precedence. If one is set but does not implement DialogResultListener,
     * the result is null and the activity is not consulted.
     */
    protected DialogResultListener getListener() {
        Fragment target = getTargetFragment();
        if (target != null) {
            if (target instanceof DialogResultListener) {
                return (DialogResultListener) target;
            }
        } else if (getActivity() instanceof DialogResultListener) {
            return (DialogResultListener) getActivity();
        }
        return null;
    }
}
