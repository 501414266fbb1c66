// Stands in for android-styled-dialogs' BaseDialogFragment (eu.inmite.android.lib.dialogs), shipped in
// com.widget.dialog: a DialogFragment whose subclass fills a Builder in build(Builder) with a title, a
// message or a view, and the positive and negative buttons with their click listeners.
package com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(new Builder(getActivity())).create());
        return dialog;
    }

    /** The subclass fills the builder with the dialog's content and buttons. */
    protected abstract Builder build(Builder builder);

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        View create() {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Colours, sizes and padding are fixed in code here, while android-styled-dialogs
            // takes them from the dialog theme's attributes.
            root.setBackgroundColor(0xffffffff);
            root.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(0xff333333);
                titleView.setPadding(pad, pad, pad, pad / 2);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(0xff666666);
                messageView.setPadding(pad, pad / 2, pad, pad);
                root.addView(messageView);
            }
            if (view != null) {
                root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Only a positive and a negative button exist here; the library's Builder also offers
            // a neutral button.
            if (positiveText != null || negativeText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setGravity(Gravity.END);
                if (negativeText != null) {
                    buttons.addView(button(negativeText, negativeListener, 0xff666666));
                }
                if (positiveText != null) {
                    buttons.addView(button(positiveText, positiveListener, 0xffff6600));
                }
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        private Button button(CharSequence text, View.OnClickListener listener, int color) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(color);
            button.setBackgroundColor(0x00000000);
            button.setOnClickListener(listener);
            return button;
        }
    }
}
