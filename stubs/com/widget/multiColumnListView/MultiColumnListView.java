// Stands in for PinterestLikeAdapterView's MultiColumnListView: a scrolling list that shows its header views
// across the top and the adapter's rows below in plaColumnNumber columns (2 by default), item i in column
// i % columns. Calls the item click listener and, after each layout and scroll, the scroll listener with the
// visible positions (headers counted first).
package com.widget.multiColumnListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eldero.more.R;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnListView extends PLA_AbsListView {

    private final LinearLayout headers;
    private final LinearLayout columns;
    private final List<View> itemViews = new ArrayList<View>();
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
        int columnCount = Math.max(1, a.getInt(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2));
        a.recycle();
        setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        columns = new LinearLayout(context);
        for (int i = 0; i < columnCount; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(headers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(columns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View header) {
        headers.addView(header);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    /**
     * Builds a view for every adapter row at once and keeps them all; the library only creates
     * views for rows on screen and recycles the rest.
     */
    private void fill() {
        for (int i = 0; i < columns.getChildCount(); i++) {
            ((ViewGroup) columns.getChildAt(i)).removeAllViews();
        }
        List<View> old = new ArrayList<View>(itemViews);
        itemViews.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(i % columns.getChildCount());
            // Passes the view that last held index i as convertView, whatever its getItemViewType;
            // a real list view only passes a recycled view of the same type.
            View view = adapter.getView(i, i < old.size() ? old.get(i) : null, column);
            final int position = headers.getChildCount() + i;
            final long id = adapter.getItemId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, id);
                }
            });
            column.addView(view);
            itemViews.add(view);
        }
    }

    /** Reports the first visible position, how many follow it up to the last visible one, and the total. */
    private void dispatchVisible() {
        int top = getScrollY();
        int bottom = top + getHeight();
        int headerCount = headers.getChildCount();
        int first = -1;
        int last = -1;
        for (int p = 0; p < headerCount + itemViews.size(); p++) {
            View view = p < headerCount ? headers.getChildAt(p) : itemViews.get(p - headerCount);
            View parent = (View) view.getParent();
            int viewTop = view.getTop() + parent.getTop() + (parent == headers ? 0 : columns.getTop());
            if (view.getHeight() > 0 && viewTop < bottom && viewTop + view.getHeight() > top) {
                if (first < 0) {
                    first = p;
                }
                last = p;
            }
        }
        dispatchScroll(Math.max(first, 0), first < 0 ? 0 : last - first + 1, headerCount + itemViews.size());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchVisible();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchVisible();
    }
}
