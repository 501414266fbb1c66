/*
 * Applies one page of followed users to the activity's shared item list. The refreshing flag, set
 * by the refresh listener before the request, decides the outcome: a pull-down refresh replaces
 * the rows and a pull-up load appends them. onFinish then stops the pull indicator and hides the
 * progress bar.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.MineAttentionActivity;
import com.widget.swipemenulistview.SwipeMenuListView;

public class AttentionListHandler extends ResultHandler<UserPageResult> {

    final MineAttentionActivity activity;

    public AttentionListHandler(MineAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(UserPageResult result) {
        // A null users list changes nothing. An empty one only shows a "no more data" toast, so
        // the current rows stay.
        if (result.users != null) {
            if (result.users.isEmpty()) {
                ToastUtil.show("没有数据了……");
            } else {
                if (MineAttentionActivity.isRefreshing(activity)) {
                    // Clearing before addAll makes a refresh replace the rows instead of appending
                    // to them.
                    MineAttentionActivity.getItems(activity).clear();
                }

                MineAttentionActivity.getItems(activity).addAll(result.users);
                // Redraws the list from the updated shared items.
                MineAttentionActivity.getAdapter(activity).notifyDataSetChanged();

                // 刷新-》滚动到顶部
                if (MineAttentionActivity.isRefreshing(activity) && !MineAttentionActivity.getItems(activity).isEmpty()) {
                    ((SwipeMenuListView) MineAttentionActivity.getListView(activity).getRefreshableView()).setSelection(0);
                }
            }
        }
    }

    /**
     * Resets the list view through isRefreshing()/onRefreshComplete() and hides the progress bar, if it is still visible.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (MineAttentionActivity.getListView(activity).isRefreshing()) {
            MineAttentionActivity.getListView(activity).onRefreshComplete();
        }
        if (MineAttentionActivity.getProgressBar(activity).getVisibility() == View.VISIBLE) {
            MineAttentionActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }
}
