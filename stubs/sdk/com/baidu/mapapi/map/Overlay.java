// Stand-in for Baidu's map SDK: one overlay on a BaiduMap, made from the options it keeps.
package com.baidu.mapapi.map;

public class Overlay {
	private final BaiduMap map;
	private final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.removeOverlay(this);
	}

	/** The options this overlay was added with (CircleOptions, PolygonOptions, ...). */
	public OverlayOptions getOptions() {
		return options;
	}
}
