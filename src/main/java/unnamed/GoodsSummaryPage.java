/*
 * Parses one page of goods. Each object in the Data array becomes a GoodsSummary appended to
 * goods, and Total, PageSize and PageIndex are read alongside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页的商品列表。
 */
public class GoodsSummaryPage extends JsonModel {

	/**
	 * Starts empty and only grows, so calling fromJson twice on one instance appends the second
	 * page after the first.
	 */
	public List<GoodsSummary> goods = new ArrayList<GoodsSummary>();
    public int total;
    public int pageSize;
    public int pageIndex;

    @Override
    public Object parseJson(JSONObject json) {
        return fromJson(json);
    }

    public GoodsSummaryPage fromJson(JSONObject json) {
    	JSONArray data = json.optJSONArray("Data");
        for (int i = 0, length = data.length(); i < length; i++) {
            JSONObject item = data.optJSONObject(i);
            GoodsSummary summary = new GoodsSummary();
            summary.fromJson(item);
            goods.add(summary);
        }

        total = json.optInt("Total");
        pageSize = json.optInt("PageSize");
        pageIndex = json.optInt("PageIndex");

        return this;
    }

}
