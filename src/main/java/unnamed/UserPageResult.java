/*
 * Parses one page of users from JSON: each element of "Data" becomes a UserSummary appended to
 * users, and the paging numbers come from "Total", "PageSize" and "PageIndex".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页的用户列表。
 */
public class UserPageResult extends JsonModel {

	public List<UserSummary> users = new ArrayList<UserSummary>();
    public int total;
    public int pageSize;
    public int pageIndex;

    @Override
    public Object parseJson(JSONObject json) {
        return fromJson(json);
    }

    public UserPageResult fromJson(JSONObject json) {
    	JSONArray data = json.optJSONArray("Data");
        // json must not be null; a missing "Data" array yields no users, and items are appended,
        // so parsing twice into one object keeps both pages.
        for (int i = 0, length = data == null ? 0 : data.length(); i < length; i++) {
            JSONObject item = data.optJSONObject(i);
            UserSummary user = new UserSummary();
            // A non-object element gives null here, which UserSummary.fromJson leaves at its
            // defaults.
            user.fromJson(item);

            users.add(user);
        }

        total = json.optInt("Total");
        pageSize = json.optInt("PageSize");
        pageIndex = json.optInt("PageIndex");

        return this;
    }

}
