package unnamed;

public class ResultModelB extends Model {
  @Override
  public Object parseJson(Object jsonObject) {
    return parseAs(jsonObject);
  }
  
  /**
   * Delegates to Model.parseJson and casts its result to ResultModelB.
   */
  public ResultModelB parseAs(Object jsonObject) {
    return ((ResultModelB) super.parseJson(jsonObject));
  }
}
