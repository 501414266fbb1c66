/*
 * Result of saving a new name. On a true Flag it writes the name captured at request time into the
 * name view, stores it under "userName" when non-empty, and shows a success toast; otherwise it
 * shows a failure toast.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineInfoActivity;

import org.json.JSONObject;

public class UserNameSaveHandler extends ResultHandler<JSONObject> {

    final MineInfoActivity activity;
    final String userName;

    public UserNameSaveHandler(MineInfoActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    protected void onResult(JSONObject data) {
        if (data.optBoolean("Flag")) {
            MineInfoActivity.getNameView(activity).setText(userName);
            if (!TextUtils.isEmpty(userName)) {
                UserStorage.saveString(activity, "userName", userName);
            }
            ToastUtil.show("设置成功！");
        } else {
            ToastUtil.show("设置失败！");
        }
    }
}
