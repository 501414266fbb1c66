/*
 * Applies one page of liked goods to the activity's list after a load that LikePullListener
 * started. A refresh replaces the list and scrolls to the top; a load-more appends. onFinish ends
 * the pull-to-refresh animation and hides the progress bar.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.MineLikeActivity;
import com.widget.swipemenulistview.SwipeMenuListView;

public class LikeLoadCallback extends ResultHandler<GoodsSummaryPage> {

    final MineLikeActivity activity;

    public LikeLoadCallback(MineLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(GoodsSummaryPage result) {
        // A null goods list changes nothing. An empty one only shows a no-more-data toast, so on a
        // refresh the old items stay.
        if (result.goods != null) {
            if(result.goods.isEmpty()){
                ToastUtil.show("没有数据了……");
            }else {
                if (MineLikeActivity.isRefresh(activity)) {
                    MineLikeActivity.getItems(activity).clear();
                }
                MineLikeActivity.getItems(activity).addAll(result.goods);
                MineLikeActivity.getAdapter(activity).notifyDataSetChanged();
                // The emptiness check cannot fail here, because at least one item was just added.
                if (MineLikeActivity.isRefresh(activity) && !MineLikeActivity.getItems(activity).isEmpty()) {
                    ((SwipeMenuListView) MineLikeActivity.getListView(activity).getRefreshableView()).setSelection(0);
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Each UI reset runs only when its view is still refreshing or visible.
        if (MineLikeActivity.getListView(activity).isRefreshing()) {
            MineLikeActivity.getListView(activity).onRefreshComplete();
        }
        if (MineLikeActivity.getProgressBar(activity).getVisibility() == View.VISIBLE) {
            MineLikeActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }
}
