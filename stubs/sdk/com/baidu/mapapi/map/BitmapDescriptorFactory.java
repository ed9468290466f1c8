// Stand-in for Baidu's map SDK: makes icons. Called in field initialisers before any Context
// exists, so only the resource id is kept.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
