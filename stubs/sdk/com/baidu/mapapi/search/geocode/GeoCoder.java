// Stand-in for Baidu's map SDK geocoding search; the app only creates and destroys it.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void destroy() {
	}
}
