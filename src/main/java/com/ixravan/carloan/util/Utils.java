package com.ixravan.carloan.util;

/**
 * Guards against a second tap arriving before the first one was handled.
 */
public class Utils {

	private static long lastClickTime;

	/**
	 * True when less than 500 ms passed since the last tap that was let through.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
