/*
 * Runs after the goods item is taken down. It shows a toast, broadcasts the goods id under the
 * take-down action so receivers learn of it, and closes the details screen.
 */
package unnamed;

import android.content.Intent;

import com.eldero.more.controller.fashion.FashionDetailsActivity;

import org.json.JSONObject;

public class TakeDownCallback extends JsonCallback<JSONObject> {

    private final FashionDetailsActivity activity;

    public TakeDownCallback(FashionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("下架成功！");
        Intent intent = new Intent();
        intent.setAction("eldero.more.goods.under");
        intent.putExtra("id", FashionDetailsActivity.getGoodsId(activity));
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
