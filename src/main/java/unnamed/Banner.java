/*
 * Maps one banner record (ID, Name, ImageUrl, Memo) from JSON onto fields; absent keys give 0 or
 * an empty string.
 */
package unnamed;

import org.json.JSONObject;

public class Banner extends JsonModel {
  public long id;
  public String name;
  public String imageUrl;
  public String memo;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public Banner fromJson(JSONObject jsonObject) {
    id = jsonObject.optLong("ID");
    name = jsonObject.optString("Name");
    imageUrl = jsonObject.optString("ImageUrl");
    memo = jsonObject.optString("Memo");
    return this;
  }
}
