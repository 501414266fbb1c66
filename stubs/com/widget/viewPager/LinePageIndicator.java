// Stands in for ViewPagerIndicator's LinePageIndicator (com.viewpagerindicator), shipped in
// com.widget.viewPager: a centred row of short lines, the current page's line highlighted.
package com.widget.viewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Unlike the library's indicator, this stub has no touch handling, so tapping beside the lines or
 * dragging them never pages the ViewPager.
 */
public class LinePageIndicator extends PageIndicatorView {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        unselectedPaint.setStrokeWidth(2 * density);
        unselectedPaint.setColor(0xff888888);
        selectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setColor(0xff33b5e5);
    }

    @Override
    public void onPageSelected(int position) {
        // lines do not slide: the highlight jumps to the page that is selected
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = lineWidth + gapWidth;
        float total = count * step - gapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gap is counted after the last line too, whereas the library measures count lines plus
        // count minus one gaps.
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * (lineWidth + gapWidth) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + selectedPaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
