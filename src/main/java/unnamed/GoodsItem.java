/*
 * Maps one goods summary from JSON: a user id, avatar URL and nickname, the goods fields, a price
 * pair, counters and status. The page classes and GoodsDetail reuse fromJson.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class GoodsItem extends JsonModel {
  public long userId;
  public String headImageUrl;
  public String nickname;
  public long goodsId;
  public String goodsName;
  public String imageUrl;
  public double oldPrice; // 原价
  public double price;
  public String pubTime;
  public int loveNum;
  public int commentNum;
  public int viewNum;
  public int status;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public GoodsItem fromJson(JSONObject jsonObject) {
    // Null arrives when a page's Data element is not an object; the item is returned with its
    // fields unchanged.
    if (jsonObject == null) {
      return this;
    }
  
    userId = jsonObject.optLong("UserID");
    headImageUrl = jsonObject.optString("HeadImageUrl");
    nickname = jsonObject.optString("Nickname");
    goodsId = jsonObject.optLong("GoodsID");
    goodsName = jsonObject.optString("GoodsName");
    imageUrl = jsonObject.optString("ImageUrl");
    // optDouble yields NaN, not 0, when the key is absent, for both prices.
    oldPrice = jsonObject.optDouble("OldPrice");
    price = jsonObject.optDouble("Price");
    pubTime = jsonObject.optString("PubTime");
    // An empty PubTime skips DateUtil.formatTime and stays empty.
    if (!TextUtils.isEmpty(pubTime)) {
      pubTime = DateUtil.formatTime(pubTime);
    }
    loveNum = jsonObject.optInt("LoveNum");
    commentNum = jsonObject.optInt("CommentNum");
    viewNum = jsonObject.optInt("ViewNum");
    status = jsonObject.optInt("Status");
    return this;
  }
}
