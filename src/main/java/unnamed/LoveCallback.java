/*
 * Applies the server's like state, where IsMark true means liked and false means unliked. Each
 * branch shows a toast and broadcasts the goods id with a matching isLove flag. Afterwards the
 * like list is reloaded, and the like counter and icon change by one.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.eldero.more.R;
import com.eldero.more.controller.fashion.FashionDetailsActivity;

import org.json.JSONObject;

public class LoveCallback extends JsonCallback<JSONObject> {

    private final FashionDetailsActivity activity;

    public LoveCallback(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        // A missing IsMark key reads as false and takes the unlike branch.
        boolean isMark = result.optBoolean("IsMark");
        if (isMark) {
            ToastUtil.show("喜欢成功！");
            Intent intent = new Intent();
            intent.setAction("eldero.more.datails.love");
            intent.putExtra("id", FashionDetailsActivity.getGoodsId(activity));
            intent.putExtra("isLove", true);
            activity.sendBroadcast(intent);
        } else {
            ToastUtil.show("取消喜欢！");
            Intent intent = new Intent();
            intent.setAction("eldero.more.datails.love");
            intent.putExtra("id", FashionDetailsActivity.getGoodsId(activity));
            intent.putExtra("isLove", false);
            activity.sendBroadcast(intent);
        }

        FashionDetailsActivity.loadLoves(activity, true);

        try {
            // The counter is parsed from its label; for example, "7" becomes 8 on a like and 6 on
            // an unlike. Non-numeric text skips both the count and the icon update.
            int likeCount = Integer.parseInt(FashionDetailsActivity.getLikeText(activity).getText().toString());
            Drawable drawable;
            if (isMark) {
                likeCount++;
                drawable = activity.getResources().getDrawable(R.drawable.publish_like_press_icon);
            } else {
                likeCount--;
                drawable = activity.getResources().getDrawable(R.drawable.publish_like_icon);
            }

            // setCompoundDrawables uses the drawable's bounds as given, so they must be set, here
            // to its minimum size, for the icon to appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            FashionDetailsActivity.getLikeText(activity).setCompoundDrawables(drawable, null, null, null);
            FashionDetailsActivity.getLikeText(activity).setText(String.valueOf(likeCount));
        } catch (NumberFormatException ignored) {
        }
    }
}
