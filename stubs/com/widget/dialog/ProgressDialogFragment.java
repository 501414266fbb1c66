// Stands in for android-styled-dialogs' ProgressDialogFragment (eu.inmite.android.lib.dialogs), shipped in
// com.widget.dialog: a spinning wheel beside a message. createBuilder(ctx, fm).setMessage(message).show()
// returns the shown DialogFragment, which the caller dismisses.
package com.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * The context is ignored here; android-styled-dialogs' builder keeps it to resolve string
     * resource ids.
     */
    public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ProgressDialogBuilder(fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        Context context = getActivity();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(getArguments().getCharSequence(ARG_MESSAGE));
        messageView.setTextColor(0xff333333);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        builder.setView(layout);
        return builder;
    }

    public static class ProgressDialogBuilder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        ProgressDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public ProgressDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public DialogFragment show() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, "progress_dialog");
            return fragment;
        }
    }
}
