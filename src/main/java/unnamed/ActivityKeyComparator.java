/*
 * Orders Map.Entry objects with String keys by the integer value of each key; a key that does not
 * parse as an integer sorts as 0.
 */
package unnamed;

import com.eldero.more.test.TestActivity;

import java.util.Comparator;
import java.util.Map;

/**
 * map的键值比较器
 * 
 */
public class ActivityKeyComparator implements Comparator {

	final TestActivity activity;

	public ActivityKeyComparator(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be Map.Entry objects with String keys; anything else fails the cast
		// with a ClassCastException.
		return compareKeys((Map.Entry<String, ?>) o1, (Map.Entry<String, ?>) o2);
	}

	public int compareKeys(Map.Entry<String, ?> e1, Map.Entry<String, ?> e2) {
		int key1 = 0;
		int key2 = 0;
		// 无法解析的键按 0 处理
		try {
			key1 = Integer.parseInt(e1.getKey());
		} catch (NumberFormatException e) {
		}
		try {
			key2 = Integer.parseInt(e2.getKey());
		} catch (NumberFormatException e) {
		}
		return Integer.compare(key1, key2);
	}

}
