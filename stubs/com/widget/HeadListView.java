// Stands in for the HeadListView shipped in com.widget: a ListView with a pinned section header drawn over its
// top. The adapter (HeaderAdapter) tells the state of the header for the first visible row (0 hidden, 1 shown,
// 2 pushed up by the next section) and fills it in.
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class HeadListView extends ListView {

    public interface HeaderAdapter {
        int getHeaderState(int position);

        void configureHeader(View headerView, int position, int alpha);
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public HeadListView(Context context) {
        super(context);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    private HeaderAdapter headerAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the given first visible list position. */
    public void configureHeaderView(int position) {
        HeaderAdapter adapter = headerAdapter();
        if (headerView == null || adapter == null) {
            return;
        }
        position -= getHeaderViewsCount();
        switch (adapter.getHeaderState(position)) {
            case 1:
                adapter.configureHeader(headerView, position, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                int y = 0;
                int alpha = 255;
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom() - headerHeight;
                    alpha = 255 * (headerHeight + y) / headerHeight;
                }
                adapter.configureHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
