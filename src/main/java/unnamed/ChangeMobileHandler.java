/*
 * Handles the mobile-number change response. A true Flag shows a success toast and closes the
 * page; a false or missing Flag shows a failure toast and keeps the page open for another try.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAlterMobileActivity;

import org.json.JSONObject;

public class ChangeMobileHandler extends ResultHandler<JSONObject> {

    final MineAlterMobileActivity activity;

    public ChangeMobileHandler(MineAlterMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        boolean flag = data.optBoolean("Flag");
        if (flag) {
            ToastUtil.show("更改成功！");
            Navigator.closePage(activity);
        } else {
            ToastUtil.show("修改失败");
        }
    }
}
