// Stands in for ViewPagerIndicator's UnderlinePageIndicator (com.viewpagerindicator), shipped in
// com.widget.viewPager: a bar one page-width wide that slides along under the pager.
package com.widget.viewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class UnderlinePageIndicator extends PageIndicatorView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff33b5e5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + pageOffset);
        // The bar never fades here, unlike the library's default, which fades it out after
        // scrolling stops.
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }
}
