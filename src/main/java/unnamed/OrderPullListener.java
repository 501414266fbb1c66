/*
 * Maps pull gestures on the order list to reloads and sets the fragment's refreshing flag first.
 * It is true on pull-down, so OrderLoadCallback replaces the list, and false on pull-up, so the
 * result is appended.
 */
package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.widget.pullToRefresh.PullToRefreshBase;

public class OrderPullListener implements PullToRefreshBase.OnRefreshListener2{

    final MineOrderFragment fragment;

    public OrderPullListener(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        MineOrderFragment.setRefreshing(fragment, true);
        MineOrderFragment.reloadOrders(fragment);
    }

    @Override
    public void onPullUpToRefresh() {
        MineOrderFragment.setRefreshing(fragment, false);
        MineOrderFragment.reloadOrders(fragment);
    }
}
