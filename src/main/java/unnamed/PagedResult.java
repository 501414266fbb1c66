package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic page: Data items plus Total, PageSize and PageIndex, each of which defaults to 0 when
 * absent.
 */
public class PagedResult<T extends Model> extends JsonModel {
  public List<T> items = new ArrayList<>();
  public int total;
  public int pageSize;
  public int pageIndex;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  @SuppressWarnings("unchecked")
  public PagedResult<T> fromJson(JSONObject jsonObject) {
    JSONArray jsonArray = jsonObject.optJSONArray("Data");
    int dataLength = jsonArray.length();
    for (int i = 0; i < dataLength; i++) {
      JSONObject itemObj = jsonArray.optJSONObject(i);
      Model item = new Model();
      item.parseJson(itemObj);
      //noinspection unchecked
      items.add((T) item);
    }
    total = jsonObject.optInt("Total");
    pageSize = jsonObject.optInt("PageSize");
    pageIndex = jsonObject.optInt("PageIndex");
    return this;
  }
}
