/*
 * Merges one page of orders into the fragment's list after a load that OrderPullListener started.
 * A refresh replaces the list and scrolls to the first row; a load-more appends. onFinish stops
 * the refresh animation and hides the progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.eldero.more.controller.mine.MineOrderFragment;

public class OrderLoadCallback extends ResultHandler<OrderPage>{

    final MineOrderFragment fragment;

    public OrderLoadCallback(MineOrderFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void onResult(OrderPage result) {
        // A null or empty page leaves the list untouched and shows no message, even on a refresh.
        if (result.items != null && !result.items.isEmpty()) {
            if (MineOrderFragment.isRefreshing(fragment)) {
                MineOrderFragment.getOrders(fragment).clear();
            }
            MineOrderFragment.getOrders(fragment).addAll(result.items);
            MineOrderFragment.getAdapter(fragment).notifyDataSetChanged();
            if (MineOrderFragment.isRefreshing(fragment) && !MineOrderFragment.getOrders(fragment).isEmpty()) {
                ((ListView) MineOrderFragment.getListView(fragment).getRefreshableView()).setSelection(0);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The refresh state is read from the list view itself, not from the fragment's flag.
        if (MineOrderFragment.getListView(fragment).isRefreshing())
            MineOrderFragment.getListView(fragment).onRefreshComplete();
        if (MineOrderFragment.getProgressBar(fragment).getVisibility() == View.VISIBLE) MineOrderFragment.getProgressBar(fragment).setVisibility(View.GONE);
    }
}
