/*
 * Extracts resultStatus and result from the raw payment string with one regex per key; memo is not
 * read.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}" 串
 */
final class AlipayResult {

	String resultStatus;
	String result;

	AlipayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * The value runs from "key={" to the "}" that ends the part, so braces inside it are kept.
	 */
	private static String getValue(String rawResult, String key) {
		// A key matches only at the start or right after ";", so "result" never matches inside
		// "resultStatus"; "resultStatus={x};result={y}" gives "x" and "y", and a missing key gives
		// null.
		Matcher matcher = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL)
				.matcher(rawResult);
		return matcher.find() ? matcher.group(1) : null;
	}
}
