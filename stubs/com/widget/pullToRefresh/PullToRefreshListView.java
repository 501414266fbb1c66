// Stands in for Android-PullToRefresh's PullToRefreshListView: the pull-to-refresh layout around a plain ListView.
package com.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain ListView; the library creates its own ListView subclass.
        return new ListView(context, attrs);
    }
}
