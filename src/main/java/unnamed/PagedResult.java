/*
 * Generic page parser: it reflectively creates an instance of the element type that a subclass
 * binds for T and lets each instance parse its own array element. It then reads the paging
 * counters.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
    // Items are parsed as T, the type argument of the page's subclass (e.g. extends PagedResult<Goods>).
    Class<?> itemClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    int dataLength = jsonArray.length();
    for (int i = 0; i < dataLength; i++) {
      // For JsonModel element types, a non-object element arrives as null and is added as a null
      // entry.
      JSONObject itemObj = jsonArray.optJSONObject(i);
      try {
        // The element class needs an accessible no-argument constructor; failures surface as
        // IllegalStateException and end the whole parse.
        Model item = (Model) itemClass.newInstance();
        //noinspection unchecked
        items.add((T) item.parseJson(itemObj));
      } catch (InstantiationException | IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    total = jsonObject.optInt("Total");
    pageSize = jsonObject.optInt("PageSize");
    pageIndex = jsonObject.optInt("PageIndex");
    return this;
  }
}
