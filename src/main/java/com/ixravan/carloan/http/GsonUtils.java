/*
 * Holds one shared Gson whose dates use a fixed text pattern ending in a literal +0800.
 */
package com.ixravan.carloan.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
	private static Gson gson = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0800'") // '+0800'按字面文本匹配，不作为时区解析
			.create();

	public static Gson getGson() {

		return gson;
	}
}
