// Stands in for baoyongzhang's SwipeMenuListView SwipeMenuItem: one button of a swipe menu (background, width,
// icon).
package com.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    final Context context;
    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Takes only an icon resource; the library also has titles.
     */
    public void setIcon(int resId) {
        this.icon = resId;
    }
}
