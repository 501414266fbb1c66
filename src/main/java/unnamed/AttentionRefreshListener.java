/*
 * Pull-to-refresh callbacks for the follow list. Pulling down sets the refreshing flag and pulling
 * up clears it, then both reload. AttentionListHandler reads the flag to replace or append the
 * loaded rows.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAttentionActivity;
import com.widget.pullToRefresh.PullToRefreshBase;

public class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final MineAttentionActivity activity;

    public AttentionRefreshListener(MineAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        MineAttentionActivity.setRefreshing(activity, true);
        MineAttentionActivity.reloadList(activity);
    }

    @Override
    public void onPullUpToRefresh() {
        MineAttentionActivity.setRefreshing(activity, false);
        MineAttentionActivity.reloadList(activity);
    }
}
