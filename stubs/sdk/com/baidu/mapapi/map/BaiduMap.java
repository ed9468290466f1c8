// Stand-in for Baidu's map SDK: the map a MapView shows. It draws nothing; it keeps what the app
// gives it (overlays, status, map type, traffic, my-location layer, info window) for read-back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus drawingStatus);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// Until the app sets one: centre 0,0 at zoom 12.
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled, myLocationEnabled;
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMapClickListener clickListener;
	private OnMapDrawFrameCallback drawFrameCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions
				? new Marker(this, (MarkerOptions) options) : new Overlay(this, options);
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	/** No animation here: the change is applied at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		drawFrameCallback = callback;
	}

	/** Overlays on the map now, oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Current centre (target) and zoom. */
	public MapStatus getMapStatus() {
		return status;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** The info window last shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	void click(LatLng point) {
		if (clickListener != null) {
			clickListener.onMapClick(point);
		}
	}

	void frameDrawn() {
		if (drawFrameCallback != null) {
			drawFrameCallback.onMapDrawFrame(null, status);
		}
	}
}
