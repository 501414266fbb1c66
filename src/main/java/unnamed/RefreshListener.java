package unnamed;

import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.widget.pullToRefresh.PullToRefreshBase;

public class RefreshListener implements PullToRefreshBase.b {

    private final FashionDetailsActivity activity;

    public RefreshListener(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Passes false, whereas CommentCallback reloads with true after posting.
        FashionDetailsActivity.requestComments(activity, false);
    }
}
