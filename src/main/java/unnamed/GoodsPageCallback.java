/*
 * Handles the response for one page of a user's goods: it stores the server total, appends the
 * page's goods to the activity's shared list and redraws the adapter, so pages build up in the
 * order they arrive.
 */
package unnamed;

import com.eldero.more.controller.mine.UserCenterActivity;

/**
 * Appends one page of the user's goods; the total tells the list when to stop paging.
 */
public class GoodsPageCallback extends ResultHandler<GoodsSummaryPage> {

    final UserCenterActivity activity;

    public GoodsPageCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(GoodsSummaryPage result) {
        UserCenterActivity.setTotalCount(activity, result.total);
        UserCenterActivity.getItems(activity).addAll(result.goods);
        UserCenterActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
