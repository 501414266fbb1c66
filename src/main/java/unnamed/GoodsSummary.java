/*
 * Fills one goods entry from a JSON object with capitalised keys such as GoodsID or ImageUrl.
 * parseJson hands over to fromJson, which writes every field into this instance and returns it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 商品列表中的单个商品信息。
 * Unlike GoodsItem (a feed entry) it carries no seller or publish time, but the cover image's size.
 */
public class GoodsSummary extends JsonModel {

	public long goodsId;
	public String goodsName;
	public String imageUrl;
	public int imageWidth;
	public int imageHeight;
	public double oldPrice;
	public double price;
	public int fineness;
	public int loveNum;
	public int commentNum;
	public int viewNum;
	public int status;

	@Override
	public Object parseJson(JSONObject json) {
		return fromJson(json);
	}

	public GoodsSummary fromJson(JSONObject json) {
		// Every read uses opt*, so a missing key never throws: a missing number gives 0 and a
		// missing price gives NaN.
		goodsId = json.optLong("GoodsID");
		goodsName = json.optString("GoodsName");
		imageUrl = json.optString("ImageUrl");
		imageWidth = json.optInt("ImageWidth");
		imageHeight = json.optInt("ImageHeight");
		oldPrice = json.optDouble("OldPrice");
		price = json.optDouble("Price");
		fineness = json.optInt("Fineness");
		loveNum = json.optInt("LoveNum");
		commentNum = json.optInt("CommentNum");
		viewNum = json.optInt("ViewNum");
		status = json.optInt("Status");

		return this;
	}

}
