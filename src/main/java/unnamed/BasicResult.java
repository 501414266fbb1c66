/*
 * Hands parsing to Model's base parseJson, which returns null, so any input yields null.
 */
package unnamed;

public class BasicResult extends Model {
  @Override
  public Object parseJson(Object jsonObject) {
    return parseAs(jsonObject);
  }
  
  public BasicResult parseAs(Object jsonObject) {
    return ((BasicResult) super.parseJson(jsonObject));
  }
}
