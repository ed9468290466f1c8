// Stand-in for Baidu's map SDK: a circle, centre and radius in metres.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps circle settings; a null centre is accepted, where Baidu's SDK throws.
 */
public class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int radius;
	int fillColor;
	Stroke stroke;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getRadius() {
		return radius;
	}
}
