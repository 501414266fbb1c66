package unnamed;

public class TagItem extends Model {
  @Override
  public Object parseJson(Object jsonObject) {
    return parseAs(jsonObject);
  }
  
  /**
   * Delegates to Model.parseJson and casts its result. The fields are only set through the
   * setters.
   */
  public TagItem parseAs(Object jsonObject) {
    return ((TagItem) super.parseJson(jsonObject));
  }
  
  String name;
  int count;
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public int getCount() {
    return count;
  }
  
  public void setCount(int count) {
    this.count = count;
  }
}
