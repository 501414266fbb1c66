/*
 * Builds Java collections from a plist document as a SAX parser reports its events. Open dict and
 * array elements sit on a container stack and key texts on a key stack. Each closing string or
 * nested container is added to the container on top, and the outermost dict becomes the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析plist文件：dict读为Map，array读为List，string读为String。
 */
public class PlistSaxHandler extends DefaultHandler {

	private final LinkedList<Object> containers = new LinkedList<Object>();

	private final LinkedList<String> keys = new LinkedList<String>();

	private final StringBuilder text = new StringBuilder();

	private HashMap<String, Object> result;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Text is cleared on every start and end tag, so it holds only the text of the current
		// leaf element and not whitespace between tags.
		text.setLength(0);
		if ("dict".equals(qName)) {
			containers.push(new HashMap<String, Object>());
		} else if ("array".equals(qName)) {
			containers.push(new ArrayList<Object>());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("key".equals(qName)) {
			keys.push(text.toString());
		} else if ("string".equals(qName)) {
			addValue(text.toString());
		} else if ("dict".equals(qName) || "array".equals(qName)) {
			Object value = containers.pop();
			// When the root container closes the stack is empty. An outermost array is not kept,
			// so getResult returns null unless the root is a dict.
			if (containers.isEmpty()) {
				if (value instanceof HashMap) {
					result = (HashMap<String, Object>) value;
				}
			} else {
				addValue(value);
			}
		}
		text.setLength(0);
	}

	private void addValue(Object value) {
		// A dict pairs the value with the latest key. For example <key>a</key><string>b</string>
		// stores a → b, and inside an array the same string is simply appended.
		Object parent = containers.peek();
		if (parent instanceof Map) {
			((Map<String, Object>) parent).put(keys.pop(), value);
		} else if (parent instanceof List) {
			((List<Object>) parent).add(value);
		}
	}

	public HashMap<String, Object> getResult() {
		return result;
	}
}
