/*
 * Runs after a comment posts. It shows a toast, broadcasts the goods id so other screens learn of
 * it, and raises the shown comment count by one. It then clears the input, closes the comment bar
 * and asks the activity to reload comments.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

import org.json.JSONObject;

public class CommentCallback extends JsonCallback<JSONObject> {

    private final FashionDetailsActivity activity;

    public CommentCallback(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("评论成功！");
        Intent intent = new Intent();
        intent.setAction("eldero.more.datails.comment");
        intent.putExtra("id", FashionDetailsActivity.getGoodsId(activity));
        activity.sendBroadcast(intent);
        try {
            // The count is read back from the TextView. If that text is not a plain integer, the
            // count stays unchanged and the remaining steps still run.
            int commentCount = Integer.parseInt(FashionDetailsActivity.getCommentCountText(activity).getText().toString()) + 1;
            FashionDetailsActivity.getCommentCountText(activity).setText(String.valueOf(commentCount));
        } catch (NumberFormatException ignored) {
        }
        FashionDetailsActivity.getCommentInput(activity).setText("");
        FashionDetailsActivity.closeCommentBar(activity);
        FashionDetailsActivity.requestComments(activity, true);
    }
}
