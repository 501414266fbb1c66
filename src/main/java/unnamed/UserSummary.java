/*
 * Holds a user's id, head image URL, sex, province, city, nickname and age parsed from JSON, with
 * the age computed by UserProfile.calculateAge.
 */
package unnamed;

import org.json.JSONObject;

public class UserSummary extends JsonModel {

	public long userId;
	public String headImageUrl;
	public String sex;
	public String province;
	public String city;
	public String nickname;
	public int age;

	@Override
	public Object parseJson(JSONObject json) {
		return fromJson(json);
	}

	public UserSummary fromJson(JSONObject json) {

		// A null object leaves every field at its default and still returns this.
		if (null != json) {
			userId = json.optLong("UserID");
			headImageUrl = json.optString("HeadImageUrl");
			sex = json.optString("Sex");
			province = json.optString("Province");
			city = json.optString("City");
			nickname = json.optString("Nickname");
			age = UserProfile.calculateAge(json.optString("Birthday"));
		}

		return this;
	}

}
