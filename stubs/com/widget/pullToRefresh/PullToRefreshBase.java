// Stands in for Android-PullToRefresh's base view, shipped as com.widget.pullToRefresh.PullToRefreshBase: a
// vertical layout holding a list whose first header row (position 0, as in the library) carries the pull-down
// label. Pulling the list down at its top calls the refresh listener; pulling it up at
// its end, or scrolling to its end, calls the load-more listener. ptrMode (R.styleable.PullToRefresh) takes
// 0x1 pull down, 0x2 pull up, 0x3 both; both when the layout gives none.
package com.widget.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.more.R;

public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

    /** Called when pulled in either direction. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Pulled down from the top, or pulled up from (or scrolled to) the end. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private static final int MODE_PULL_DOWN = 0x1;
    private static final int MODE_PULL_UP = 0x2;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int mode;
    private final int touchSlop;
    private final int pullThreshold;
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;
    private boolean lastItemVisible;
    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;
    private float downY;
    // 0 none, 1 pulling down at the top, 2 pulling up at the end
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Defaults to both directions here; the library defaults to pulling from the start only
        // (0x1) when ptrMode is not set.
        mode = a.getInt(R.styleable.PullToRefresh_ptrMode, MODE_PULL_DOWN | MODE_PULL_UP);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = label(context);
        footerView = label(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView.addHeaderView(headerFrame, null, false);
        // the loading footer is the list's first footer row, before any the app adds
        FrameLayout footerFrame = new FrameLayout(context);
        footerFrame.addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView.addFooterView(footerFrame, null, false);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // fires once each time the end comes into view of a list longer than the screen
                boolean atEnd = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (atEnd && !lastItemVisible && pullToRefreshEnabled && !refreshing && (mode & MODE_PULL_UP) != 0) {
                    // The library only calls an OnLastItemVisibleListener when the end comes into
                    // view and starts no refresh; here reaching the end starts a pull-up load as
                    // if the user had pulled.
                    startRefresh(false);
                }
                lastItemVisible = atEnd;
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Hides the labels at once and acts even when no refresh is running; the library acts only
     * while refreshing and scrolls its loading layout back with an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(boolean fromTop) {
        refreshing = true;
        TextView label = fromTop ? headerView : footerView;
        label.setText(fromTop ? "正在刷新..." : "正在加载...");
        label.setVisibility(VISIBLE);
        // When both listeners are set, OnRefreshListener2 wins here; in the library each
        // setOnRefreshListener overload clears the other listener, so only the last one set is
        // called.
        if (onRefreshListener2 != null) {
            if (fromTop) {
                onRefreshListener2.onPullDownToRefresh();
            } else {
                onRefreshListener2.onPullUpToRefresh();
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private boolean isAtTop() {
        // the pull-down header row above position 1 is empty (no height) until pulled
        View first = refreshableView.getChildAt(0);
        return first == null || (refreshableView.getFirstVisiblePosition() <= 1
                && first.getTop() >= refreshableView.getPaddingTop());
    }

    private boolean isAtBottom() {
        int count = refreshableView.getChildCount();
        View last = refreshableView.getChildAt(count - 1);
        return last == null || (refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && (mode & MODE_PULL_DOWN) != 0 && isAtTop()) {
                    pullDirection = 1;
                } else if (-dy > touchSlop && (mode & MODE_PULL_UP) != 0 && isAtBottom()) {
                    pullDirection = 2;
                }
                return pullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        float pulled = pullDirection == 1 ? ev.getY() - downY : downY - ev.getY();
        TextView label = pullDirection == 1 ? headerView : footerView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(pulled > pullThreshold ? "松开刷新" : (pullDirection == 1 ? "下拉刷新" : "上拉加载更多"));
                label.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fromTop = pullDirection == 1;
                pullDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > pullThreshold) {
                    startRefresh(fromTop);
                } else {
                    label.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
