/*
 * Maps one comment, including the optional replied-to user, from a JSON object, and reformats the
 * comment time for display through DateUtil.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class Comment extends JsonModel {
  public long userId;
  public String headImageUrl;
  public String nickname;
  public String content;
  public String commentTime;
  public long replyUserId;
  public String replyNickname;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public Comment fromJson(JSONObject jsonObject) {
    userId = jsonObject.optLong("UserID");
    headImageUrl = jsonObject.optString("HeadImageUrl");
    nickname = jsonObject.optString("Nickname");
    content = jsonObject.optString("Content");
    commentTime = jsonObject.optString("CommentTime");
    // optString returns an empty string for an absent CommentTime, and that case is passed through
    // unchanged instead of being handed to DateUtil.formatTime.
    if (!TextUtils.isEmpty(commentTime)) {
      commentTime = DateUtil.formatTime(commentTime);
    }
    replyUserId = jsonObject.optLong("ReplyUserID");
    replyNickname = jsonObject.optString("ReplyNickname");
    return this;
  }
}
