package com.ixravan.carloan.util;

import java.util.regex.Pattern;

/**
 * Input rules of the forms.
 */
public class VerifyUtil {

	/**
	 * 6 to 12 digits and letters, neither all digits nor all letters.
	 */
	public static boolean isPassword(String password) {
		return matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$", password);
	}

	/**
	 * 11 digits starting with 13, 15 or 18.
	 */
	public static boolean isMobileNumber(String mobile) {
		return matches("^1[358]\\d{9}$", mobile);
	}

	/**
	 * 4 to 12 Chinese characters, letters or digits, so no special symbols.
	 */
	public static boolean isSymbol(String name) {
		return matches("^[\\u4e00-\\u9fa5A-Za-z0-9]{4,12}$", name);
	}

	/**
	 * Chinese characters only.
	 */
	public static boolean matchRegular(String name) {
		return matches("^[\\u4e00-\\u9fa5]+$", name);
	}

	private static boolean matches(String regex, String value) {
		return value != null && Pattern.matches(regex, value);
	}
}
