/*
 * Maps one address record from a JSON object with PascalCase keys onto public fields. It is
 * reached through JsonModel's parseJson, which drops null input before calling fromJson. Absent
 * keys leave org.json defaults: 0 for ids, an empty string for text and false for IsDefault.
 */
package unnamed;

import org.json.JSONObject;

public class Address extends JsonModel {
  public long id;
  public long userId;
  public String phone;
  public String trueName;
  public String address;
  public String zipCode;
  public String province;
  public String city;
  public String district;
  public boolean isDefault;
  public String createTime;
  public String modifyTime;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public Address fromJson(JSONObject jsonObject) {
    id = jsonObject.optLong("ID");
    userId = jsonObject.optLong("UserID");
    phone = jsonObject.optString("Phone");
    trueName = jsonObject.optString("TrueName");
    address = jsonObject.optString("Address");
    zipCode = jsonObject.optString("ZipCode");
    province = jsonObject.optString("Province");
    city = jsonObject.optString("City");
    district = jsonObject.optString("District");
    isDefault = jsonObject.optBoolean("IsDefault");
    // Both times stay as the server sent them; unlike Comment, no DateUtil reformatting is
    // applied.
    createTime = jsonObject.optString("CreateTime");
    modifyTime = jsonObject.optString("ModifyTime");
    return this;
  }
}
