// Stands in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator), shipped in
// com.widget.viewPager: a row of dots, the current page's dot filled and sliding with the scroll.
package com.widget.viewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CirclePageIndicator extends PageIndicatorView {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xffdddddd);
        fillPaint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float distance = radius * 3;
        // The dots are centred vertically here, whereas the library's indicator draws them at top
        // padding plus radius.
        float cy = getPaddingTop() + radius + (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * radius) / 2f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                - (count * distance) / 2f + radius;
        for (int i = 0; i < count; i++) {
            float cx = left + i * distance;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }
        canvas.drawCircle(left + (currentPage + pageOffset) * distance, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This allows three radii per dot, which is one radius more than the library, since the
        // library leaves no gap after the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * radius * 3 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
