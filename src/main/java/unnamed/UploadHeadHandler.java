/*
 * Head-image upload result. It shows a success toast every time, then stores the returned
 * HeadImageUrl under "userHead" only when the response holds a non-empty one.
 */
package unnamed;

import android.text.TextUtils;

import com.eldero.more.controller.mine.MineInfoActivity;

import org.json.JSONObject;

public class UploadHeadHandler extends ResultHandler<JSONObject> {

    final MineInfoActivity activity;

    public UploadHeadHandler(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JSONObject data) {
        ToastUtil.show("上传成功");
        String url = data.optString("HeadImageUrl");
        if (!TextUtils.isEmpty(url)) {
            UserStorage.saveString(activity, "userHead", url);
        }
    }
}
