/*
 * Result of an unfollow request started from the swipe menu. On a true Flag it shows a toast,
 * removes the row at the position captured when the request was made, and refreshes the adapter;
 * otherwise it only shows a failure toast.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAttentionActivity;

import org.json.JSONObject;

class CancelAttentionHandler extends ResultHandler<JSONObject> {

    final AttentionMenuItemClickListener listener;
    final int position;

    CancelAttentionHandler(AttentionMenuItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    protected void onResult(JSONObject data) {
        boolean flag = data.optBoolean("Flag");
        if (flag) {
            ToastUtil.show("取消关注成功！");
            MineAttentionActivity.getItems(listener.activity).remove(position);
            MineAttentionActivity.getAdapter(listener.activity).notifyDataSetChanged();
        } else {
            ToastUtil.show("取消关注失败！");
        }
    }
}
