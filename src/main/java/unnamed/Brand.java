/*
 * Maps one brand record from JSON: id, name, the CharIndex string and the logo URL; absent keys
 * leave 0 or an empty string.
 */
package unnamed;

import org.json.JSONObject;

public class Brand extends JsonModel {
  public long brandId;
  public String brandName;
  public String charIndex;
  public String logoUrl;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public Brand fromJson(JSONObject jsonObject) {
    brandId = jsonObject.optLong("BrandID");
    brandName = jsonObject.optString("BrandName");
    charIndex = jsonObject.optString("CharIndex");
    logoUrl = jsonObject.optString("LogoUrl");
    return this;
  }
}
