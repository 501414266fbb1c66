/*
 * Reloads the details activity's comments when the user pulls to refresh. It passes false, where a
 * newly posted comment passes true.
 */
package unnamed;

import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.widget.pullToRefresh.PullToRefreshBase;

public class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final FashionDetailsActivity activity;

    public RefreshListener(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FashionDetailsActivity.requestComments(activity, false);
    }
}
