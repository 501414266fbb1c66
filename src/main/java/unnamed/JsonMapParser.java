/*
 * Turns each top-level key of a JSON object into a map entry whose value is the text of that key's
 * value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 把json对象拆成 键 -> 值的json字符串 的Map
 */
public class JsonMapParser {

	public static Map<String, String> parse(JSONObject jsonObject) {
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
			String key = iterator.next();
			// Nested objects and arrays become their JSON text, numbers become their digits, and
			// strings stay as they are.
			map.put(key, jsonObject.opt(key).toString());
		}
		return map;
	}
}
