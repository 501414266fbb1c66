/*
 * Builds one page of messages from a response's "Data" array, parsing each element with
 * MessageItem.fromJson, plus the Total, PageSize and PageIndex counters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePage extends JsonModel {
  public List<MessageItem> items = new ArrayList<>();
  public int total;
  public int pageSize;
  public int pageIndex;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public MessagePage fromJson(JSONObject jsonObject) {
    JSONArray jsonArray = jsonObject.optJSONArray("Data");
    int dataLength = jsonArray.length();
    // Messages keep array order and are appended, so a second fromJson on the same page instance
    // adds them after the first batch.
    for (int i = 0; i < dataLength; i++) {
      JSONObject itemObj = jsonArray.optJSONObject(i);
      MessageItem item = new MessageItem();
      item.fromJson(itemObj);
      items.add(item);
    }
  
    total = jsonObject.optInt("Total");
    pageSize = jsonObject.optInt("PageSize");
    pageIndex = jsonObject.optInt("PageIndex");
    return this;
  }
}
