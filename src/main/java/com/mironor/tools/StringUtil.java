/*
 * String helpers that accept null: trimming that also removes ideographic spaces, null-safe
 * equality, and integer parsing that yields 0 on bad input.
 */
package com.mironor.tools;

public class StringUtil {

	public static String trimWhitespace(String txt) {
		if (txt == null)
			return null;

		txt = txt.trim();
		int st = 0;
		int len = txt.length();
		char[] val = txt.toCharArray();

		while (st < len && (val[st] <= ' ' || val[st] == '\u3000')) {
			st++;
		}
		while (st < len && (val[len - 1] <= ' ' || val[len - 1] == '\u3000')) {
			len--;
		}
		return txt.substring(st, len);
	}

	public static boolean equalsNullSafe(String left, String right) {
		return left == null ? right == null : left.equals(right);
	}

	public static int parseIntSafe(String str) {
		return parseIntOrZero(str);
	}

	private static int parseIntOrZero(String intString) {
		int result = 0;
		try {
			// Null, non-numeric text, and out-of-range values such as "2147483648" all give 0.
			result = (intString != null) ? Integer.parseInt(intString) : 0;
		} catch (NumberFormatException e) {
			/* ignore */
		}
		return result;
	}
}
