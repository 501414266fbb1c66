package unnamed;

import com.eldero.more.controller.mine.MineAttentionActivity;
import com.widget.pullToRefresh.PullToRefreshBase;

public class AttentionRefreshListener implements PullToRefreshBase.c {

    final MineAttentionActivity activity;

    public AttentionRefreshListener(MineAttentionActivity activity) {
        this.activity = activity;
    }

    /**
     * With refreshing set to true, AttentionListHandler clears the list before adding results.
     */
    @Override
    public void a() {
        MineAttentionActivity.setRefreshing(activity, true);
        MineAttentionActivity.reloadList(activity);
    }

    /**
     * With refreshing set to false, results are appended to the current list.
     */
    @Override
    public void b() {
        MineAttentionActivity.setRefreshing(activity, false);
        MineAttentionActivity.reloadList(activity);
    }
}
