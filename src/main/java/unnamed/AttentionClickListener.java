/*
 * Toggles following of the user shown in UserCenterActivity. It reads the current state and sends
 * a follow or unfollow request through UserApi with the user's id and nickname. The new state is
 * applied only when the reply's Flag is true.
 */
package unnamed;

import android.view.View;

import com.eldero.more.controller.mine.UserCenterActivity;

import org.json.JSONObject;

/**
 * Follows the shown user, or unfollows when already following.
 */
public class AttentionClickListener implements View.OnClickListener {

    final UserCenterActivity activity;

    public AttentionClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The target state is fixed at click time and captured by the handler, so the toast and
        // applyAttentionState use the value that was sent.
        final boolean follow = !UserCenterActivity.isFollowing(activity);
        ResultHandler<JSONObject> handler = new ResultHandler<JSONObject>() {
            @Override
            protected void onResult(JSONObject result) {
                // A null reply or a false Flag leaves the following state and the button as they
                // were.
                if (result != null && result.optBoolean("Flag")) {
                    ToastUtil.show(follow ? "关注成功！" : "取消关注成功！");
                    activity.applyAttentionState(follow);
                } else {
                    ToastUtil.show(follow ? "关注失败！" : "取消关注失败！");
                }
            }
        };
        long userId = UserCenterActivity.getUserId(activity);
        String nickname = UserCenterActivity.getNickname(activity);
        if (follow) {
            UserApi.followUser(userId, nickname, handler);
        } else {
            UserApi.unfollowUser(userId, nickname, handler);
        }
    }
}
