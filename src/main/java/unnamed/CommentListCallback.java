/*
 * Appends a loaded page of comments to the activity's list and refreshes the adapter. It then
 * stops the pull-to-refresh indicator when the request finishes.
 */
package unnamed;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

public class CommentListCallback extends JsonCallback<CommentPage> {

    private final FashionDetailsActivity activity;

    public CommentListCallback(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(CommentPage result) {
        if (result != null) {
            if (!result.items.isEmpty()) {
                FashionDetailsActivity.getComments(activity).addAll(result.items);
                FashionDetailsActivity.getCommentAdapter(activity).notifyDataSetChanged();
            } else {
                // An empty first page stays silent; only later pages report that there are no more
                // comments.
                if (FashionDetailsActivity.getPage(activity) != 1) {
                    ToastUtil.show("没有更多评论了！");
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The check makes onRefreshComplete run only while a refresh is showing.
        if (FashionDetailsActivity.getListView(activity).isRefreshing()) {
            FashionDetailsActivity.getListView(activity).onRefreshComplete();
        }
    }
}
