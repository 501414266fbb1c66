/*
 * Turns pull gestures on the liked-goods list into loads. Pulling down sets the refresh flag, so
 * LikeLoadCallback replaces the list; pulling up clears it, so the result is appended.
 */
package unnamed;

import com.eldero.more.controller.mine.MineLikeActivity;
import com.widget.pullToRefresh.PullToRefreshBase;

public class LikePullListener implements PullToRefreshBase.OnRefreshListener2{

    final MineLikeActivity activity;

    public LikePullListener(MineLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        // The flag is set before startRequest because the load callback reads it when the result
        // arrives.
        MineLikeActivity.setRefresh(activity, true);
        MineLikeActivity.startRequest(activity);
    }

    @Override
    public void onPullUpToRefresh() {
        MineLikeActivity.setRefresh(activity, false);
        MineLikeActivity.startRequest(activity);
    }
}
