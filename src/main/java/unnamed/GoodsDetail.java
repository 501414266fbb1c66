/*
 * Extends the goods summary with category, brand, fineness, memo, the IsLove flag and a list of
 * image URLs. Every entry point funnels into parseDetail, which first fills the inherited summary
 * fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetail extends GoodsItem {
  public long categoryId;
  public String categoryName;
  public long brandId;
  public String brandName;
  public int fineness;
  public String memo;
  public boolean isLove;
  public List<String> imageList = new ArrayList<>();
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return parseDetail(jsonObject);
  }
  
  @Override
  public GoodsItem fromJson(JSONObject jsonObject) {
    return parseDetail(jsonObject);
  }
  
  public GoodsDetail parseDetail(JSONObject jsonObject) {
    // This must stay super.fromJson: this class overrides fromJson to call parseDetail, so a plain
    // fromJson call here would recurse without end.
    super.fromJson(jsonObject);
    categoryId = jsonObject.optLong("CategoryId");
    categoryName = jsonObject.optString("CategoryName");
    brandId = jsonObject.optLong("BrandId");
    brandName = jsonObject.optString("BrandName");
    fineness = jsonObject.optInt("Fineness");
    memo = jsonObject.optString("Memo");
    isLove = jsonObject.optBoolean("IsLove");
    JSONArray imagesArray = jsonObject.optJSONArray("ImageList");
    // A missing or empty ImageList leaves imageList as it was; URLs are appended in array order.
    if (imagesArray != null && imagesArray.length() > 0) {
      for (int i = 0, length = imagesArray.length(); i < length; i++) {
        String url = imagesArray.optString(i);
        imageList.add(url);
      }
    }
    
    return this;
  }
}
