/*
 * Handles the password-change response. A true Flag shows a success toast and closes the page; a
 * false, missing or non-boolean Flag reads as false and only shows a failure toast.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAlterPwdActivity;

import org.json.JSONObject;

public class AlterPwdHandler extends ResultHandler<JSONObject> {

    final MineAlterPwdActivity activity;

    public AlterPwdHandler(MineAlterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        boolean flag = data.optBoolean("Flag");
        if (flag) {
            ToastUtil.show("修改密码成功！");
            Navigator.closePage(activity);
        } else {
            ToastUtil.show("修改密码失败！");
        }
    }
}
