/*
 * Handles the answer to saving the user's sex. The value given at construction is shown only when
 * the answer's Flag is true; otherwise a failure toast appears.
 */
package unnamed;

import com.eldero.more.controller.mine.MineInfoActivity;

import org.json.JSONObject;

public class SexSaveHandler extends ResultHandler<JSONObject> {

    final MineInfoActivity activity;
    final String value;

    public SexSaveHandler(MineInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    protected void onResult(JSONObject data) {
        // A missing Flag reads as false.
        boolean flag = data.optBoolean("Flag");
        if (flag) {
            // On success the value is shown in the sex field.
            MineInfoActivity.getSexView(activity).setText(value);
            ToastUtil.show("设置成功！");
        } else {
            ToastUtil.show("设置失败！");
        }
    }
}
