// Stands in for baoyongzhang's SwipeMenuListView (early version): a ListView whose rows, once a
// SwipeMenuCreator is set, swipe left to show a menu; tapping a menu item calls
// onMenuItemClick(position, menu, index) on the listener.
package com.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean swiping;
    private boolean swallow;
    private MenuRow touchRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            swallow = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow && !((MenuRow) child).menu.items.isEmpty() ? (MenuRow) child : null;
            // a touch anywhere but on the open menu only closes it
            if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.getScrollX())) {
                openRow.close();
                swallow = true;
            }
            startScroll = touchRow == null ? 0 : touchRow.getScrollX();
        }
        return swallow || super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchRow.swipeTo(startScroll + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Only the distance dragged decides; the library also opens the menu on a fast
                    // leftward fling shorter than half its width.
                    if (touchRow.getScrollX() > touchRow.menuView.getWidth() / 2) {
                        // Snaps open at once, and close() snaps shut too; the library's swipe
                        // layout scrolls open and shut with an animation.
                        touchRow.swipeTo(touchRow.menuView.getWidth());
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A list row: the adapter's view, with the menu laid out to its right and scrolled into view by a swipe. */
    private class MenuRow extends ViewGroup {

        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int position;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                LinearLayout itemView = new LinearLayout(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.background);
                if (item.icon != 0) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageResource(item.icon);
                    itemView.addView(icon);
                }
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(menuView.getWidth(), x)), 0);
        }

        void close() {
            scrollTo(0, 0);
            if (openRow == this) {
                openRow = null;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /** Wraps the app's adapter so that each row carries its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                return adapter.getView(position, convertView, parent);
            }
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? convertView : row.content, parent);
            if (row == null || row.content != content) {
                if (content.getParent() instanceof MenuRow) {
                    ((MenuRow) content.getParent()).removeView(content);
                }
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                row = new MenuRow(content, menu);
            } else {
                row.close();
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
