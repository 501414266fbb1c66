/*
 * On a successful add it shows a toast, hides the keyboard and closes the edit screen, without
 * reading the reply.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressEditActivity;

import org.json.JSONObject;

public class AddAddressResponseHandler extends ResultHandler<JSONObject> {

    final MineAddressEditActivity activity;

    public AddAddressResponseHandler(MineAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("添加成功！");
        // Runs before finish, while the activity's window still exists.
        ActivityHelper.hideKeyboard(activity);
        activity.finish();
    }
}
