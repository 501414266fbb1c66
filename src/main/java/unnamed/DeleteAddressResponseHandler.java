/*
 * Handles a delete-address reply by showing a success toast and having MineAddressActivity reload
 * its list; the reply's content, including any Flag, is not read.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressActivity;

import org.json.JSONObject;

public class DeleteAddressResponseHandler extends ResultHandler<JSONObject> {

    final MineAddressActivity activity;

    public DeleteAddressResponseHandler(MineAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("删除成功！");
        MineAddressActivity.reloadData(activity);
    }
}
