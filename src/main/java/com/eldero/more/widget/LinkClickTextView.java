/*
 * Adds no behaviour to TextView; its one constructor is the one layout inflation calls, so it
 * cannot be built from a Context alone.
 */
package com.eldero.more.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for text with @name links; HtmlLinkHelper sets the links and their touch handling.
 */
public class LinkClickTextView extends TextView {

    public LinkClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
