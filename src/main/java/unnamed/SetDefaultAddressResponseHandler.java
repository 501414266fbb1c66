/*
 * After the default address is set, shows a success toast and reloads the address list. The
 * answer's body is not read.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressActivity;

import org.json.JSONObject;

public class SetDefaultAddressResponseHandler extends ResultHandler<JSONObject> {

    final MineAddressActivity activity;

    public SetDefaultAddressResponseHandler(MineAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("设置成功！");
        MineAddressActivity.reloadData(activity);
    }
}
