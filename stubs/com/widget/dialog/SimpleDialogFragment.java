// Stands in for android-styled-dialogs' SimpleDialogFragment (eu.inmite.android.lib.dialogs), shipped in
// com.widget.dialog: a title, a message and up to two buttons. The positive button hands the request code
// and the data to the host's DialogResultListener.onDialogResult, the negative button (and a cancel) to
// onDialogCancel; the host is the target fragment if one is set, else the activity.
package com.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import unnamed.DialogResultListener;

public class SimpleDialogFragment extends BaseDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_DATA = "data";

    /**
     * The context is ignored here; android-styled-dialogs' builder keeps it to resolve string
     * resource ids.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        Bundle args = getArguments();
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive click goes to the app's DialogResultListener together with the
                    // data Bundle; android-styled-dialogs' listener gets only the request code and
                    // has no data Bundle.
                    DialogResultListener listener = getListener();
                    if (listener != null) {
                        listener.onDialogResult(getRequestCode(), getArguments().getBundle(ARG_DATA));
                    }
                    dismiss();
                }
            });
        }
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogResultListener listener = getListener();
                    if (listener != null) {
                        listener.onDialogCancel(getRequestCode());
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogResultListener listener = getListener();
        if (listener != null) {
            listener.onDialogCancel(getRequestCode());
        }
    }

    private int getRequestCode() {
        return getArguments().getInt(ARG_REQUEST_CODE);
    }

    private DialogResultListener getListener() {
        Fragment target = getTargetFragment();
        if (target != null) {
            return target instanceof DialogResultListener ? (DialogResultListener) target : null;
        }
        return getActivity() instanceof DialogResultListener ? (DialogResultListener) getActivity() : null;
    }

    /** Collects the dialog's texts, request code and data, then shows it. */
    public static class SimpleDialogBuilder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private boolean cancelable = true;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            args.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            args.putCharSequence(ARG_POSITIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            args.putCharSequence(ARG_NEGATIVE, text);
            return this;
        }

        public SimpleDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public SimpleDialogBuilder setData(Bundle data) {
            args.putBundle(ARG_DATA, data);
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, "simple_dialog");
            return fragment;
        }
    }
}
