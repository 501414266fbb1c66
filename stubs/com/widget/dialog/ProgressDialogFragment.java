// Stands in for android-styled-dialogs' ProgressDialogFragment (eu.inmite.android.lib.dialogs), shipped
// obfuscated in com.widget.dialog: a spinning wheel beside a message. Two spellings are called:
// ProgressDialogFragment.a(ctx, fm).c(message).c() and createBuilder(ctx, fm).setMessage(message).show();
// both return the shown DialogFragment, which the caller dismisses.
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

    public static a a(Context context, FragmentManager fragmentManager) {
        return new a(fragmentManager);
    }

    public static a createBuilder(Context context, FragmentManager fragmentManager) {
        return a(context, fragmentManager);
    }

    @Override
    protected BaseDialogFragment.a a(BaseDialogFragment.a builder) {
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
        builder.a(layout);
        return builder;
    }

    public static class a {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        a(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public a c(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public a setMessage(CharSequence message) {
            return c(message);
        }

        public DialogFragment c() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, "progress_dialog");
            return fragment;
        }

        public DialogFragment show() {
            return c();
        }
    }
}
