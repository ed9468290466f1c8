/*
 * Shows one alarm record on a Baidu map. initView reads the extras sent by IndustryDetailActivity
 * into fields, fills the two title text views and prepares the map. initData then relies on those
 * fields to centre the map on the record's coordinates and add a marker with an info window
 * showing the alarm type and speed. The onResume, onPause and onDestroy overrides pass each
 * lifecycle step on to the MapView.
 */
package com.ixravan.carloan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.util.TitleBuilder;

import javax.microedition.khronos.opengles.GL10;

/**
 * 单条预警信息对应的地图信息。
 */
public class IndustryDtailItemMap extends BaseActivity implements
		BaiduMap.OnMapDrawFrameCallback {
	private String detail_time, detail_carname, detail_type;
	private int detail_speed;
	private TextView industry_cardtail, industry_time;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private double detail_lng, detail_lat;
	private MapStatusUpdate state = null;
	private Marker mMarker;
	private InfoWindow mInfoWindow;
	private MarkerOptions option;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.industrydtail_item_map);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(onClickListener)
				.setMiddleTitleText("报警详情");
		Bundle bundle = getIntent().getExtras();
		detail_time = bundle.getString("detail_time");
		detail_carname = bundle.getString("detail_carname");
		detail_type = bundle.getString("detail_type");
		// Bundle.getInt and getDouble return 0 when a key is missing, so a missing position or
		// speed shows as 0 rather than failing.
		detail_speed = bundle.getInt("detail_speed");
		detail_lng = bundle.getDouble("detail_lng");
		detail_lat = bundle.getDouble("detail_lat");
		mMapView = (MapView) findViewById(R.id.baiduMap);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMapDrawFrameCallback(this);
		mMapView.showZoomControls(false);
		industry_cardtail = (TextView) findViewById(R.id.industry_cardtail);
		industry_time = (TextView) findViewById(R.id.industry_time);
		industry_cardtail.setText("车辆信息:" + detail_carname);
		industry_time.setText("报警时间:" + PublicFunctions.setTimeFormat(detail_time));
	}

	/**
	 * This listener is a field initialised with the instance, so it already exists when initView
	 * passes it to TitleBuilder.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back:
				finish();
				overridePendingTransition(R.anim.push_right_int,
						R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};

	// 在地图上添加报警map
	private void createMarker() {
		// LatLng takes latitude first, so the stored lat and lng are passed in that order.
		LatLng point = new LatLng(detail_lat, detail_lng);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.position_btn);
		option = new MarkerOptions().position(point).icon(bitmap)
				.draggable(true);
		mMarker = (Marker) mBaiduMap.addOverlay(option);
		TextView tvInfo = new TextView(getApplicationContext());
		tvInfo.setTextSize(14);
		tvInfo.setBackgroundResource(R.drawable.popup);
		tvInfo.setPadding(10, 15, 10, 0);
		// The alpha ranges from 0 to 255, so 100 leaves the popup background about 39% opaque.
		tvInfo.getBackground().setAlpha(100);
		tvInfo.setTextColor(Color.parseColor("#ffffff"));
		tvInfo.setText("报警原因:" + detail_type + "\n速度:" + detail_speed + "km/h");
		LatLng pt = new LatLng(detail_lat, detail_lng);
		// The window is anchored at the same coordinates as the marker; the y offset of -60 lifts
		// it above the point so it does not cover the marker icon.
		mInfoWindow = new InfoWindow(tvInfo, pt, -60);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 设置地图中心点。
	 */
	private void setMapCenterPositon() {
		LatLng point = new LatLng(detail_lat, detail_lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18)
				.build();
		state = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// setMapStatus applies the new centre and zoom at once, with no animation.
		mBaiduMap.setMapStatus(state);
	}

	@Override
	public void onMapDrawFrame(GL10 gl, MapStatus drawingStatus) {
	}

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initData() {
		setMapCenterPositon();
		// The map is centred first, so the marker and its info window appear in the middle of the
		// visible area.
		createMarker();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时必须调用mMapView.onDestroy()
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onResponsed(String result) {
	}

}
