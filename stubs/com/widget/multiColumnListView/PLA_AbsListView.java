// Stands in for PinterestLikeAdapterView's PLA_AbsListView: holds the scroll listener.
package com.widget.multiColumnListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public interface OnScrollListener {
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener onScrollListener;
    // 0 idle, 1 touch scroll
    private int scrollState;

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    protected void dispatchScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Only idle (0) and touch scroll (1) are reported; the library also reports fling (2)
            // while the list coasts after the finger lifts.
            setScrollState(1);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(0);
        }
        return super.onTouchEvent(ev);
    }
}
