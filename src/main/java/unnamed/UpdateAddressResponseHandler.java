/*
 * After an address edit is saved, shows a success toast, hides the soft keyboard and closes the
 * edit screen. The answer's body is not read.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressEditActivity;

import org.json.JSONObject;

public class UpdateAddressResponseHandler extends ResultHandler<JSONObject> {

    final MineAddressEditActivity activity;

    public UpdateAddressResponseHandler(MineAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject result) {
        ToastUtil.show("修改成功！");
        ActivityHelper.hideKeyboard(activity);
        activity.finish();
    }
}
