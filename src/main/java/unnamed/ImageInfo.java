/*
 * Maps an image's URL and its integer Width and Height from JSON; absent sizes read as 0.
 */
package unnamed;

import org.json.JSONObject;

public class ImageInfo extends JsonModel {
  public String imageUrl;
  public int width;
  public int height;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public ImageInfo fromJson(JSONObject jsonObject) {
    imageUrl = jsonObject.optString("ImageUrl");
    width = jsonObject.optInt("Width");
    height = jsonObject.optInt("Height");
    return this;
  }
}
