/*
 * Returns a new, stateless EntryConverter on every call.
 */
package unnamed;

/**
 * 创建键值对转换器
 */
public class ConverterFactory {

	public EntryConverter createEntryConverter() {
		return new EntryConverter();
	}
}
