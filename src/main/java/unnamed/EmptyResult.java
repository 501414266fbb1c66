package unnamed;

public class EmptyResult extends Model {
  @Override
  public Object parseJson(Object jsonObject) {
    return parseAs(jsonObject);
  }
  
  /**
   * Delegates to Model.parseJson and casts its result to EmptyResult.
   */
  public EmptyResult parseAs(Object jsonObject) {
    return ((EmptyResult) super.parseJson(jsonObject));
  }
}
