/*
 * Serializes one map entry as a JSON object string.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把键值对转换为json字符串：{"key":键,"value":值}，Map与List的值转为json对象与数组。
 */
public class EntryConverter {

	public String convert(Map.Entry<String, ?> entry) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("key", entry.getKey());
		// wrap turns a null value into JSONObject.NULL, so the "value" key is kept and prints as
		// null.
		jo.put("value", JSONObject.wrap(entry.getValue()));
		return jo.toString();
	}
}
