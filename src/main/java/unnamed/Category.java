/*
 * Maps one category record from JSON, reading ID and SortFlag as ints, so they are 0 when absent,
 * and Name and ImageUrl as strings.
 */
package unnamed;

import org.json.JSONObject;

public class Category extends JsonModel {
  public int id;
  public String name;
  public String imageUrl;
  public int sortFlag;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public Category fromJson(JSONObject jsonObject) {
    id = jsonObject.optInt("ID");
    name = jsonObject.optString("Name");
    imageUrl = jsonObject.optString("ImageUrl");
    sortFlag = jsonObject.optInt("SortFlag");
    return this;
  }
}
