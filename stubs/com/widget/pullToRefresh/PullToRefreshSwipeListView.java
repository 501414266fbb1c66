// Stands in for the PullToRefreshSwipeListView shipped in com.widget: the pull-to-refresh layout around a
// SwipeMenuListView (rows that swipe open a menu).
package com.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.widget.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }
}
