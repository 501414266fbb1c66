/*
 * parseJson and parseAs both return the parent's parse result; parseAs gives it typed as
 * FoundTypeItem.
 */
package unnamed;

public class FoundTypeItem extends Model {
  @Override
  public Object parseJson(Object jsonObject) {
    return parseAs(jsonObject);
  }
  
  /**
   * Delegates to Model.parseJson and casts its result to FoundTypeItem.
   */
  public FoundTypeItem parseAs(Object jsonObject) {
    // super is required here: this class's parseJson calls parseAs, so a plain call would loop.
    return ((FoundTypeItem) super.parseJson(jsonObject));
  }
}
