/*
 * Base for parseable results; its parseJson returns null unless a subclass overrides it.
 */
package unnamed;

public class Model<T> {
    public T parseJson(Object jsonObject) {
        return null;
    }
}
