// Stands in for the FlowRadioGroup shipped in com.widget: a RadioGroup whose RadioButtons may sit inside nested
// layouts. Checking one unchecks the others and calls onCheckedChanged(group, checkedId).
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class FlowRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            uncheckCurrent();
            setCheckedId(button.getId());
        }
    };

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        track(child);
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                uncheckCurrent();
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    private void uncheckCurrent() {
        View current = checkedId == View.NO_ID ? null : findViewById(checkedId);
        if (current instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) current).setChecked(false);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
