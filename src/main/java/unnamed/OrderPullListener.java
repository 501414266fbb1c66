package unnamed;

import com.eldero.more.controller.mine.MineOrderFragment;
import com.widget.pullToRefresh.PullToRefreshBase;

public class OrderPullListener implements PullToRefreshBase.c{

    final MineOrderFragment fragment;

    public OrderPullListener(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // The load callback checks this flag to clear the old orders before adding the response.
        MineOrderFragment.setRefreshing(fragment, true);
        MineOrderFragment.reloadOrders(fragment);
    }

    @Override
    public void b() {
        // With the flag cleared, the next response is appended to the orders already listed.
        MineOrderFragment.setRefreshing(fragment, false);
        MineOrderFragment.reloadOrders(fragment);
    }
}
