/*
 * Maps one message from JSON, then parses its ExtData string as a nested JSON object to fill the
 * sender fields and an order or goods reference that depends on the message type.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem extends JsonModel {
  public int id;
  public long userId;
  public int msgType;
  public String extData; // JSON格式
  public String content;
  public int status;
  public String createTime;

  // extData中JSON数据解析
  public long senderId;
  public String senderNickname;
  public String senderHeadImageUrl;
  public long orderId;
  public long goodsId;
  public String goodsName;

  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public MessageItem fromJson(JSONObject jsonObject) {
    id = jsonObject.optInt("ID");
    userId = jsonObject.optLong("UserId");
    msgType = jsonObject.optInt("MsgType");
    extData = jsonObject.optString("ExtData");
    try {
      // An absent ExtData reads as an empty string, which is not valid JSON. The resulting
      // JSONException is caught, the sender fields keep their defaults, and parsing continues
      // below.
      JSONObject extObject = new JSONObject(this.extData);
      senderId = extObject.optLong("UserID");
      senderNickname = extObject.optString("Nickname");
      senderHeadImageUrl = extObject.optString("HeadImageUrl");
      // msgType 1 reads OrderID and msgType 2 reads GoodsID and GoodsName; any other type fills
      // only the sender fields.
      if (msgType == 1) {
        orderId = extObject.optLong("OrderID");
      } else if(msgType == 2) {
        goodsId = extObject.optLong("GoodsID");
        goodsName = extObject.optString("GoodsName");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    content = jsonObject.optString("Content");
    status = jsonObject.optInt("Status");
    createTime = jsonObject.optString("CreateTime");
    // An empty CreateTime is left as is rather than formatted.
    if (!TextUtils.isEmpty(createTime)) {
      createTime = DateUtil.formatTime(createTime);
    }
    return this;
  }
}
