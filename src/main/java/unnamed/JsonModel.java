/*
 * Narrows Model's untyped parseJson to JSONObject input: null yields null, and subclasses
 * implement the JSONObject overload.
 */
package unnamed;

import org.json.JSONObject;

public abstract class JsonModel<T> extends Model<T> {
  
  @Override
  public final T parseJson(Object jsonObject) {
    JSONObject json = ((JSONObject) jsonObject);
    return json == null ? null : parseJson(json);
  }
  
  public abstract T parseJson(JSONObject jsonObject);
}
