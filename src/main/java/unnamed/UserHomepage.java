/*
 * Fills a user's public profile from the server's JSON and turns the birthday into an age. Fields
 * that are missing read as 0, false or the empty string through the opt getters.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 用户资料信息，包含商品数、关注数及是否已关注。
 */
public class UserHomepage extends JsonModel {

	public long userId;
	public String headImageUrl;
	public String sex;
	public String province;
	public String city;
	public String nickname;
	public String signName;
	public int age;
	public int goodsNum;
	public int attentionNum;
	public boolean isAttention;

	@Override
	public Object parseJson(JSONObject json) {
		// Returns this same object after filling it, so a parser can use the value it gets back.
		return fromJson(json);
	}

	public UserHomepage fromJson(JSONObject json) {
		userId = json.optLong("UserID");
		headImageUrl = json.optString("HeadImageUrl");
		sex = json.optString("Sex");
		province = json.optString("Province");
		city = json.optString("City");
		nickname = json.optString("Nickname");
		signName = json.optString("SignName");
		age = UserProfile.calculateAge(json.optString("Birthday"));
		goodsNum = json.optInt("GoodsNum");
		attentionNum = json.optInt("AttentionNum");
		isAttention = json.optBoolean("IsAttention");
		return this;
	}

}
