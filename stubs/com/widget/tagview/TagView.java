// Stands in for the TagView of the tagview widget in com.widget: one tag label with a rounded outline.
package com.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setStroke((int) density, Color.GRAY);
        setBackground(background);
        setTextColor(Color.DKGRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
    }
}
