/*
 * Plain holder of a tag's name, with a getter and a setter.
 */
package unnamed;

/** One tag of a goods' details (category, brand or fineness), shown and tapped by its name. */
public class TagItem {
  String name;
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
}
