/*
 * Lets the user draw a circular, rectangular or polygonal fence on a Baidu map by tapping, fill in
 * a name, a daily time window and alarm attributes, and send it to the server; in edit mode it
 * first fetches a stored fence by id and redraws it. The radio group sets the shape code in type,
 * map taps collect points in ilist for that shape, and the checkboxes keep the attributes bitmask
 * in step. postAddFence turns these into JSON for a POST to "fence". onResponsed then handles each
 * reply according to strType and the stored addFenceSuccess flag: it loads the edited fence, or
 * sends a follow-up command for a newly created fence and then opens the fence list.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.MyDialog;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.util.VerifyUtil;
import com.ixravan.carloan.vo.CarAddFenceDVo;
import com.ixravan.carloan.vo.CarAddFenceIDSVo;
import com.ixravan.carloan.vo.CarAddFenceVo;
import com.ixravan.carloan.vo.FenceCircleObjVo;
import com.ixravan.carloan.vo.FenceCircleUpdateVo;
import com.ixravan.carloan.vo.FenceCircleVo;
import com.ixravan.carloan.vo.FenceLatlng;
import com.ixravan.carloan.vo.FencePolygonUpdateVo;
import com.ixravan.carloan.vo.FencePolygonVo;
import com.ixravan.carloan.vo.FenceRectangleObjVo;
import com.ixravan.carloan.vo.FenceRectangleUpdateVo;
import com.ixravan.carloan.vo.FenceRectangleVo;
import com.ixravan.carloan.vo.FenceResultDataObjVo;
import com.ixravan.carloan.vo.FenceResultVo;
import com.ixravan.carloan.vo.fenceDataVo;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every server reply, whether to the GET of an edited fence or to either POST, comes back through
 * onResponsed, so the fields below carry state from one request to the next.
 */
public class PostEnclosureActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText enclosure_name,dayendTime, daystartTime;
	private RadioGroup enclosure_type;
	private CheckBox time,volu,out,in;
	private Button his_search, begin_to_write;
	private LocationClient mLocClient;
	/**
	 * Only the first fix it receives recenters the map; later fixes are ignored, as
	 * IsFirstPosition controls.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private Calendar cal;
	private TimePicker timeview;
	private DatePicker dateview;
	private MyDialog myDialog;
	private ImageView daystartImg, dayendImg;
	private OverlayOptions option;
	private Marker marker;
	private Bundle bundle;
	/**
	 * The same marker icon is used for every tapped point and every loaded point.
	 */
	private BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.fence_draw);
	/**
	 * Points tapped for the current drawing, in tap order. postAddFence reads them by position:
	 * index 0 is the circle centre or the first rectangle corner, and index 1 is the radius point
	 * or the opposite corner.
	 */
	private List<LatLng> ilist = new ArrayList<LatLng>();
	private String start, end;
	/**
	 * Read from the intent extras in postAddFence and used later in onResponsed to choose action
	 * "1" (true) or "0" (false) for the follow-up command.
	 */
	private boolean carHeadFence;
	/**
	 * Bitmask built by the four checkboxes: time 0x1, volu 0x2, in 0x8, out 0x20. A value of 0
	 * blocks submission.
	 */
	private int attributes = 0;//围栏属性
	private String carname;  //车牌号
	private String simid;   //车牌号对应的simId
	private String departId;
	private List<Marker> markerList = new ArrayList<Marker>(); 
	/**
	 * Cleared after the first location fix, so the user's later panning isn't overridden by the
	 * 1000 ms location updates.
	 */
	private boolean IsFirstPosition = true;
	/**
	 * Shape code: 0 until a shape is picked, then 1 for circle, 2 for rectangle and 3 for polygon.
	 * It selects the drawing method on tap, the JSON built in postAddFence and the reply parser in
	 * onResponsed.
	 */
	private int type;
	/**
	 * "Editor" means edit mode. onResponsed changes it to "postadd" after the first reply, so
	 * every later reply takes the add branch.
	 */
	private String strType;
	/**
	 * Id of the fence to load in edit mode. It defaults to 0 when the intent doesn't carry it.
	 */
	private int fenceId;
	private String fenName;
	/**
	 * Used only to parse the edit-mode reply. postAddFence and the add branch of onResponsed
	 * declare locals with these same names that hide these fields.
	 */
	FenceCircleUpdateVo circleVo = new FenceCircleUpdateVo();
	FenceRectangleUpdateVo rectangleVo = new FenceRectangleUpdateVo();
	FencePolygonUpdateVo polygonVo  = new FencePolygonUpdateVo();
	
	/**
	 * Points of the fence loaded in edit mode, kept apart from ilist, which holds the points the
	 * user taps.
	 */
	private List<LatLng> lList = new ArrayList<LatLng>();
	
	
	/**
	 * Reads the launch extras first, because init() and the later request depend on them. The
	 * title text and the fenceId read depend on whether the mode is edit.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_post_enclosure);
		strType = this.getIntent().getStringExtra("EditorFence");
		carname = this.getIntent().getStringExtra("licnumber");
		simid = this.getIntent().getStringExtra("simid");
		departId = this.getIntent().getStringExtra("departid");
		// Only edit mode reads fenceId. In draw mode it stays 0, and initData sends no request.
		if("Editor".equals(strType)){
			new TitleBuilder(this)
			.setLeftImageRes(R.drawable.title_btn_back)
			.setLeftTextOrImageListener(this)
			.setMiddleTitleText("编辑围栏");
		    
		    fenceId = this.getIntent().getIntExtra("fenceId", 0);
		}else{
			new TitleBuilder(this)
			.setLeftImageRes(R.drawable.title_btn_back)
			.setLeftTextOrImageListener(this)
			.setMiddleTitleText("绘制围栏");
		}
		     his_search = (Button) findViewById(R.id.his_search);
		     his_search.setBackgroundDrawable(PublicFunctions.setButtonBord(getResources().getColor(R.color.his_progress),
		    		getResources().getColor(R.color.title_color_bg)));
		     his_search.setOnClickListener(this);
		     begin_to_write = (Button) findViewById(R.id.begin_to_write);
		     begin_to_write.setBackgroundDrawable(PublicFunctions.setButtonBord(getResources().getColor(R.color.his_progress),
		    		getResources().getColor(R.color.title_color_bg)));
		     begin_to_write.setOnClickListener(this);
		     // cal holds the moment the screen opened. The date picker uses it as "today" when it
		     // rejects future dates.
		     cal = Calendar.getInstance();
		     cal.setTime(new Date());
			// init() needs the layout set above, because it looks up every view it wires.
			init();
	}
	/**
	 * Binds the form and the map, starts location updates, and installs the listeners that keep
	 * type, ilist and attributes in step with the UI.
	 */
	private void init() {
		    enclosure_name = (EditText) findViewById(R.id.enclosure_name);
			time = (CheckBox) findViewById(R.id.time);
			volu = (CheckBox) findViewById(R.id.volu);
			out = (CheckBox) findViewById(R.id.out);
			in = (CheckBox) findViewById(R.id.in);
			enclosure_type = (RadioGroup) findViewById(R.id.enclosure_type);
			LinearLayout daystart = (LinearLayout) findViewById(R.id.dayView);
			daystartImg = (ImageView) daystart.findViewById(R.id.startImg);
			dayendImg = (ImageView) daystart.findViewById(R.id.endImg);
			String str = getResources().getString(R.string.his_time);
			daystartTime = (EditText) daystart.findViewById(R.id.startTime);
			dayendTime = (EditText) daystart.findViewById(R.id.endTime);
			// Both time fields start with the same prefix and the current time. The picker later
			// replaces the whole text.
			daystartTime.setText(str+PublicFunctions.getdayNowTime());
			dayendTime.setText(str+PublicFunctions.getdayNowTime());
			
			bmapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = bmapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(this);
			bmapView.showZoomControls(false);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption locOption = new LocationClientOption();
			locOption.setOpenGps(true);// 打开gps
			locOption.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a location fix every 1000 ms. The listener uses only the first one.
			locOption.setScanSpan(1000);
			mLocClient.setLocOption(locOption);
			// The client runs until onDestroy stops it.
			mLocClient.start();
			// Each checkbox adds its bit when checked and subtracts it when unchecked. The
			// listener fires only on a real change, so each bit is added at most once. For
			// example, checking time and out gives 0x1 + 0x20 = 0x21 (33), and unchecking time
			// then leaves 0x20.
			time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						attributes+=0x1;
					}else{
						attributes-=0x1;
					}
				}
			});
			volu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						attributes+=0x2;
					}else{
						attributes-=0x2;
					}
				}
			});
			in.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						attributes+=0x8;
					}else{
						attributes-=0x8;
					}
				}
			});
			out.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						attributes+=0x20;
					}else{
						attributes-=0x20;
					}
				}
			});
			
			
			// Map taps are routed by type. Before a shape is chosen, type is 0 and taps do
			// nothing.
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				
				@Override
				public boolean onMapPoiClick(MapPoi poi) {
					return false;
				}
				
				@Override
				public void onMapClick(LatLng latLng) {
				switch (type) {
				case 1:
					drawCircleFence(latLng);
					break;
				case 2:
					drawRectangleFence(latLng);
					break;
				case 3:
					drawPolygonFence(latLng);
					break;
				default:
					break;
				}
				}
			});
			// Switching shape calls clear(), which drops the points and overlays of the previous
			// shape so ilist never mixes two shapes.
			enclosure_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch(checkedId){
					case R.id.circle_btn:
						type = 1;
						clear();
						break;
					case R.id.rec_btn:
						type = 2;
						clear();
						break;
					
					case R.id.poly_btn:
						type =3;
						clear();
						break;
					}
				}
			});
			// Shows a fixed start point at zoom 15 until the first location fix moves the map.
			setCurrentMapCenter();
			
	}
		/**
		 * The first tap sets the centre and the second sets a point on the rim. Once ilist holds
		 * two points, further taps are ignored until clear() runs.
		 */
		private void drawCircleFence(LatLng latLng) {
			if (ilist.size() < 2) {
			ilist.add(latLng);
			option = new MarkerOptions().position(latLng).icon(bitmap).draggable(true);
			mBaiduMap.addOverlay(option);
			if (ilist.size() == 2) {
				// The radius is the distance in metres between the two taps, truncated to an int.
				// For example, 152.8 m becomes 152, the same value postAddFence sends.
				int radius = (int)DistanceUtil.getDistance(ilist.get(0), ilist.get(1));
				OverlayOptions ooCircle = new CircleOptions().center(
						ilist.get(0)).fillColor(255).stroke(new Stroke(5, getResources().getColor(R.color.blue))).radius(radius);
				mBaiduMap.addOverlay(ooCircle);
			}
			
			}
		}
		/**
		 * The two taps are opposite corners. A third tap is ignored, as with the circle.
		 */
		private void drawRectangleFence(LatLng latLng) {
			if (ilist.size() < 2) {
			ilist.add(latLng);
			option = new MarkerOptions().position(latLng).icon(bitmap).draggable(true);
			mBaiduMap.addOverlay(option);
			if (ilist.size() == 2) {
				// The other two corners swap the latitude and longitude of the taps. Taps at
				// (40.0, 125.0) and (40.1, 125.2) give corners (40.0, 125.2) and (40.1, 125.0),
				// and the list order tap1, corner1, tap2, corner2 walks the edge without crossing.
				LatLng cornerLatLng1 = new LatLng(ilist.get(0).latitude,
						ilist.get(1).longitude);
				LatLng cornerLatLng2 = new LatLng(ilist.get(1).latitude,
						ilist.get(0).longitude);

				List<LatLng> pts = new ArrayList<LatLng>();
				pts.add(ilist.get(0));
				pts.add(cornerLatLng1);
				pts.add(ilist.get(1));
				pts.add(cornerLatLng2);
				OverlayOptions ooPolygon = new PolygonOptions().points(pts)
						.fillColor(255).stroke(new Stroke(5, getResources().getColor(R.color.blue)));
				mBaiduMap.addOverlay(ooPolygon);
			}
			
		 }
		}
		/**
		 * Accepts any number of taps. Each new vertex is appended, so the polygon follows tap
		 * order.
		 */
		private void drawPolygonFence(LatLng latLng) {
			ilist.add(latLng);
			option = new MarkerOptions().position(latLng).icon(bitmap);
				mBaiduMap.addOverlay(option);
			// From the third vertex on, the whole map is cleared and redrawn so polygons from
			// earlier taps don't pile up. Every marker is re-added, because clear() also removes
			// them.
			if (ilist.size() > 2) {
				mBaiduMap.clear();
				
				OverlayOptions ooPolygon = new PolygonOptions().points(ilist )
						.fillColor(255).stroke(new Stroke(5, getResources().getColor(R.color.blue)));
				for (int i = 0; i < ilist.size(); i++) {
					option = new MarkerOptions().position(ilist.get(i)).icon(bitmap);
					mBaiduMap.addOverlay(option);
				}
				mBaiduMap.addOverlay(ooPolygon);

			}
						
			
		}
		/**
		 * The map status is applied directly, with no animation.
		 */
		private void setCurrentMapCenter() {
			LatLng center = new LatLng(40.456492,125.595384);
			MapStatus mMapStatus = new MapStatus.Builder().target(center)
					.zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}

	     /**
	      * Resets the tapped points and removes every overlay. It is used on a shape change and by
	      * the begin_to_write button.
	      */
	     public void clear() {
		 ilist.clear();
		 markerList.clear();
		 mBaiduMap.clear();
		 }
	/**
	 * The MapView must get the activity's pause and resume calls to manage its rendering.
	 */
	@Override
	protected void onPause() {
		bmapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		bmapView.onResume();
		super.onResume();
	}

	/**
	 * Location updates stop before the map view is destroyed. Setting bmapView to null makes any
	 * late location callback return early.
	 */
	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		bmapView.onDestroy();
		bmapView = null;
		super.onDestroy();
	}
	/**
	 * his_search submits the fence, begin_to_write wipes the drawing, and the title back button
	 * returns to the fence list and finishes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.his_search:
			postAddFence();
			break;
		case R.id.begin_to_write:
			clear();
			break;
		case R.id.title_back://返回
			startActivity(new Intent(this,FenceActivity.class));
			finish();
			this.overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		}
	}
   //发送添加围栏指令的信息
	private void postAddFence() {
		// Checks run in this order, and each failure shows a toast and stops: empty name, name
		// rejected by VerifyUtil.isSymbol, no shape chosen, no attribute checked. Only then is
		// JSON built for the chosen shape.
		fenName = enclosure_name.getText().toString();//围栏的名称
		if (fenName == null || "".equals(fenName)) {
			Toast.makeText(this, "围栏名称不能为空!", Toast.LENGTH_SHORT).show();
		} else {
		//校验围栏名称是否含特殊符号
		if (!VerifyUtil.isSymbol(fenName)) {
			Toast.makeText(this, R.string.fence_error,Toast.LENGTH_SHORT).show();
			enclosure_name.setError("不能有特殊符号,字符数4-12位");
		} else {
			// Each time is sent as the current-year string from PublicFunctions followed by the
			// trimmed field text.
			String startDay = "";
			String endDay = "";
			startDay = daystartTime.getText().toString().trim();//提取时间
			endDay = dayendTime.getText().toString().trim();
			// Read here but only used once the fence POST succeeds, in onResponsed.
			carHeadFence = this.getIntent().getExtras().getBoolean("carHeadFence");//车头/车尾围栏
			if(type == 0){
				Toast.makeText(this, "请先绘制围栏", Toast.LENGTH_SHORT).show();
			}else if(attributes == 0){
				Toast.makeText(this, "请先选择围栏属性", Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 1:
					FenceCircleVo circleVo = new FenceCircleVo();
					circleVo.setType(type); //绘制 圆形围栏
					// A missing simid or departId quietly skips the request, with no toast.
					if (simid == null||departId == null) { //为空时不发送指令
					} else {
						circleVo.setDepartmentId(departId);  //设置组织id
						circleVo.setName(fenName);           //设置围栏名称
						String startdateDay = PublicFunctions.getyearNowTime()+startDay; 
						String enddateDay = PublicFunctions.getyearNowTime()+endDay;
						circleVo.setStartTime(startdateDay);
						circleVo.setEndTime(enddateDay);  //设置围栏  起始/结束 的时间	
						circleVo.setAttributes(attributes);
						
						FenceCircleObjVo objVo = new FenceCircleObjVo();
						FenceLatlng p  =  new FenceLatlng();
						// 圆心和半径需要两个点
						if (ilist.size() > 1) {
							p.setLat(ilist.get(0).latitude);
							p.setLng(ilist.get(0).longitude);
							objVo.setP(p);
							// This is the same truncated distance the drawn circle used, so the
							// server gets the radius shown on the map.
							int radius=(int) DistanceUtil.getDistance(ilist.get(0), ilist.get(1));
							objVo.setR(radius);
							
							circleVo.setObj(objVo);
							
							String circleJsonStr = GsonUtils.getGson().toJson(circleVo);
							
							// The false flag tells onResponsed that the next reply answers this
							// fence POST, not a command POST.
							MyApplication.preferences.edit().putBoolean("addFenceSuccess", false).commit();
							getServerData("post",Globe.URL+"fence", circleJsonStr);

						} else {
							Toast.makeText(this, "请先绘制围栏",Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					FenceRectangleVo rectangleVo = new FenceRectangleVo();
					rectangleVo.setType(type); //绘制 矩形围栏
					if (simid == null||departId == null) { //为空时不发送指令
					} else {
						rectangleVo.setDepartmentId(departId);  //设置组织id
						rectangleVo.setName(fenName);           //设置围栏名称
						String startdateDay = PublicFunctions.getyearNowTime()+startDay; 
						String enddateDay = PublicFunctions.getyearNowTime()+endDay;
						rectangleVo.setStartTime(startdateDay);
						rectangleVo.setEndTime(enddateDay);  //设置围栏  起始/结束 的时间	
						rectangleVo.setAttributes(attributes);
						
						FenceRectangleObjVo objVo = new FenceRectangleObjVo();
						FenceLatlng lt  =  new FenceLatlng();
						FenceLatlng rb  =  new FenceLatlng();
						// 矩形需要两个对角点
						if (ilist.size() > 1) {
							// The two tapped corners are sent as lt and rb in tap order. Which
							// corner ends up top-left depends on where the user tapped first.
							lt.setLat(ilist.get(0).latitude);
							lt.setLng(ilist.get(0).longitude);
							rb.setLat(ilist.get(1).latitude);
							rb.setLng(ilist.get(1).longitude);
							
							objVo.setLt(lt);
							objVo.setRb(rb);
							rectangleVo.setObj(objVo);
							
							String rectangleJsonStr = GsonUtils.getGson().toJson(rectangleVo);
							
							MyApplication.preferences.edit().putBoolean("addFenceSuccess", false).commit();
							getServerData("post",Globe.URL+"fence", rectangleJsonStr);

						} else {
							Toast.makeText(this, "请先绘制围栏",Toast.LENGTH_SHORT).show();
						}
					}	
					break;
					
				case 3:
					FencePolygonVo polygonVo = new FencePolygonVo();
					polygonVo.setType(type); //绘制 多边形围栏
					if (simid == null||departId == null) { //为空时不发送指令
					} else {
						polygonVo.setDepartmentId(departId);  //设置组织id
						polygonVo.setName(fenName);           //设置围栏名称
						String startdateDay = PublicFunctions.getyearNowTime()+startDay; 
						String enddateDay = PublicFunctions.getyearNowTime()+endDay;
						polygonVo.setStartTime(startdateDay);
						polygonVo.setEndTime(enddateDay);  //设置围栏  起始/结束 的时间	
						polygonVo.setAttributes(attributes);
						
						List<FenceLatlng> objList = new ArrayList<FenceLatlng>();
						
						// Every tapped vertex is sent in tap order. A polygon needs three.
						if (ilist.size() > 2) {
							 for (int i = 0; i < ilist.size(); i++) {
								 FenceLatlng latlng = new FenceLatlng();
								latlng.setLat(ilist.get(i).latitude);
								latlng.setLng(ilist.get(i).longitude);
								objList.add(latlng);
							}
							polygonVo.setObj(objList);
							
							String polygonJsonStr = GsonUtils.getGson().toJson(polygonVo);
							
							MyApplication.preferences.edit().putBoolean("addFenceSuccess", false).commit();
							getServerData("post",Globe.URL+"fence", polygonJsonStr);

						} else {
							Toast.makeText(this, "请先绘制围栏",Toast.LENGTH_SHORT).show();
						}
					}	
					break;
				}
			}
		}
	   } 
	}
	/***
	 * 解析围栏请求返回的数据
	 */
	@Override
	public void onResponsed(String result) {
		// Empty or null replies only close the loading dialog.
		Loading.getInstance(this).dismiss();
		// A null or empty reply does nothing beyond closing the loading dialog above.
		if (result != null && !"".equals(result)) {
			// The first reply in edit mode is the fetched fence. Changing strType right away means
			// later replies, such as the one after saving, go to the add branch.
			if("Editor".equals(strType)){
				
				strType = "postadd";
				fenceDataVo fenceData = fenceDataVo.getfenceDataVo(result);
				// The shape code in the reply picks which update parser reads the rest.
				int type = fenceData.Result.type;
				switch (type) {
				// The radio button is checked before anything is drawn, because its listener calls
				// clear(). Drawing first would let that clear() wipe the loaded overlays.
				case 1: {
					//解析围栏数据，显示围栏信息
					enclosure_type.check(R.id.circle_btn);
					// The parsed object replaces the field, and the lines below read centre,
					// radius, name, times and attributes from it.
					circleVo = circleVo.getFenceUpdateVo(result);
					 double fencelat = circleVo.getResult().getObj().getP().getLat();
					 double fencelon = circleVo.getResult().getObj().getP().getLng();
					 double radius = circleVo.getResult().getObj().getR();
					 LatLng latLng  = new LatLng(fencelat,fencelon);
					 // Builds a rim point due east of the centre by turning metres into degrees of
					 // longitude, with about 111190 m per degree at the equator scaled by
					 // cos(latitude). For radius 1000 at latitude 0, the offset is 1000 / 111190 ≈
					 // 0.00899°; at latitude 60 the cosine is 0.5, so it is about 0.01799°.
					 LatLng latLng2 = new LatLng(fencelat,(radius/(111190*Math.cos(Math.toRadians(fencelat))))+fencelon);
					 lList.add(latLng);
					 lList.add(latLng2);
					 option = new MarkerOptions().position(latLng).icon(bitmap).draggable(true);
					 marker = (Marker) mBaiduMap.addOverlay(option);
					 //给标注点添加数据
					 bundle = new Bundle();
					 bundle.putInt("id",0);
					 marker.setExtraInfo(bundle);
					 
					 option = new MarkerOptions().position(latLng2).icon(bitmap).draggable(true);
					 marker = (Marker) mBaiduMap.addOverlay(option);
					 //给标注点添加数据
					 bundle = new Bundle();
					 bundle.putInt("id",1);
					 marker.setExtraInfo(bundle);
					 
					 // The radius drawn is measured again from the two points, so it comes out
					 // close to the stored value rather than copied from it.
					 OverlayOptions ooCircle = new CircleOptions().center(
							 latLng).fillColor(255).stroke(new Stroke(5, getResources().getColor(R.color.blue)))
							 .radius((int)DistanceUtil.getDistance(lList.get(0),lList.get(1)));
					 mBaiduMap.addOverlay(ooCircle);
					// 定义地图状态
					 MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
								.zoom(12).build();
					 // Only the map centre is animated. mMapStatus is built but not passed to the
					 // map, so the zoom stays as it was.
					 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							    .newLatLng(latLng);
					 mBaiduMap.animateMapStatus(mMapStatusUpdate);
				
					 if( circleVo.getResult().getName() != null ){
							enclosure_name.setText( circleVo.getResult().getName());
						}
						if(circleVo.getResult().getStartTime() != null){
							start = circleVo.getResult().getStartTime();
							daystartTime.setText(PublicFunctions.setTimeFormatString(start));	
						}
						if(circleVo.getResult().getEndTime() != null){
							end = circleVo.getResult().getEndTime();
							dayendTime.setText(PublicFunctions.setTimeFormatString(end));
						}
						// Each set bit checks its box, and that box's listener adds the bit to
						// attributes. The field then matches the loaded fence, since it starts at
						// 0 and boxes start unchecked.
						if(( circleVo.getResult().getAttributes() & 0x1) == 0x1){
							time.setChecked(true);
						}
						if(( circleVo.getResult().getAttributes() & 0x2) == 0x2){
							volu.setChecked(true);
						}
						if(( circleVo.getResult().getAttributes() & 0x8) == 0x8){
							in.setChecked(true);
						}
						if(( circleVo.getResult().getAttributes() & 0x20) == 0x20){
							out.setChecked(true);
						}
					break;
				}
				case 2: {
					// As with the circle, the shape button is checked first so its clear() runs
					// before the loaded overlays are added.
					enclosure_type.check(R.id.rec_btn);
					rectangleVo = rectangleVo.getFenceUpdateVo(result);
					lList.add(new LatLng(rectangleVo.getResult().getObj().getLt().getLat(),
										  rectangleVo.getResult().getObj().getLt().getLng()));
					lList.add(new LatLng(rectangleVo.getResult().getObj().getRb().getLat(), 
										   rectangleVo.getResult().getObj().getRb().getLng()));
					
					 OverlayOptions option = new MarkerOptions().position(lList.get(0)).icon(bitmap).draggable(true);
					 marker = (Marker) mBaiduMap.addOverlay(option);
					 //给标注点添加数据
					 bundle = new Bundle();
					 bundle.putInt("id",0);
					 marker.setExtraInfo(bundle);
					 
					 OverlayOptions optionNext = new MarkerOptions().position(lList.get(1)).icon(bitmap).draggable(true);
					 marker = (Marker) mBaiduMap.addOverlay(optionNext);
					 //给标注点添加数据
					 bundle = new Bundle();
					 bundle.putInt("id",1);
					 marker.setExtraInfo(bundle);
					 
					 // The hidden corners are built by the same latitude/longitude swap as
					 // drawRectangleFence, so loaded and drawn rectangles look the same.
					 LatLng  cornerLatLng1 =  new LatLng(lList.get(0).latitude,
							                            lList.get(1).longitude);
						LatLng cornerLatLng2 =  new LatLng(lList.get(1).latitude,
							                            lList.get(0).longitude);
						
						List<LatLng> pts = new ArrayList<LatLng>();
						pts.add(lList.get(0));
						pts.add(cornerLatLng1);
						pts.add(lList.get(1));
						pts.add(cornerLatLng2);
						 OverlayOptions ooPolygon = new PolygonOptions().
						          points(pts).fillColor(255).stroke(new Stroke(5, 
						        		  getResources().getColor(R.color.blue)));
						 mBaiduMap.addOverlay(ooPolygon);
						// 定义地图状态
						 MapStatus mMapStatus = new MapStatus.Builder().target(lList.get(0))
									.zoom(12).build();
						 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								    .newLatLng(lList.get(0));
						 mBaiduMap.animateMapStatus(mMapStatusUpdate);
						 
						 if(rectangleVo.getResult().getName() != null){
								enclosure_name.setText(rectangleVo.getResult().getName());
							}
							if(rectangleVo.getResult().getStartTime() != null){
								start = rectangleVo.getResult().getStartTime();
								daystartTime.setText(PublicFunctions.setTimeFormatString(start));	
							}
							if(rectangleVo.getResult().getEndTime() != null){
								end = rectangleVo.getResult().getEndTime();
								dayendTime.setText(PublicFunctions.setTimeFormatString(end));
							}
							if((rectangleVo.getResult().getAttributes() & 0x1) == 0x1){
								time.setChecked(true);
							}
							if((rectangleVo.getResult().getAttributes() & 0x2) == 0x2){
								volu.setChecked(true);
							}
							if((rectangleVo.getResult().getAttributes() & 0x8) == 0x8){
								in.setChecked(true);
							}
							if((rectangleVo.getResult().getAttributes() & 0x20) == 0x20){
								out.setChecked(true);
							}
						
					break;
				}
					
				case 3:
				    enclosure_type.check(R.id.poly_btn);
				    // Vertices are loaded in the server's order. Unlike the other shapes, no
				    // markers are added, only the outline.
				    polygonVo = polygonVo.getFenceUpdateVo(result);
				    for (FenceResultDataObjVo en : polygonVo.getResult().getObj()) {
				    	lList.add(new LatLng(en.lat, en.lng));
				    }
					 // The polygon is drawn from lList itself, and the map centres on its first
					 // vertex.
					 OverlayOptions ooPolygonsOptions = new PolygonOptions().
					          points(lList).fillColor(255).stroke(new Stroke(5, 
					        		  getResources().getColor(R.color.blue)));
					 mBaiduMap.addOverlay(ooPolygonsOptions);
					// 定义地图状态
					 MapStatus mMapStatusTwo = new MapStatus.Builder().target(lList.get(0))
								.zoom(12).build();
					 MapStatusUpdate mMapStatusUpdateTwo = MapStatusUpdateFactory
							    .newLatLng(lList.get(0));
					 mBaiduMap.animateMapStatus(mMapStatusUpdateTwo);
					 
					 if( polygonVo.getResult().getName() != null){
						 enclosure_name.setText(polygonVo.getResult().getName());
						}
						if(polygonVo.getResult().getStartTime() != null){
							start = polygonVo.getResult().getStartTime();
							daystartTime.setText(PublicFunctions.setTimeFormatString(start));	
						}
						if(polygonVo.getResult().getEndTime() != null){
							end = polygonVo.getResult().getEndTime();
							dayendTime.setText(PublicFunctions.setTimeFormatString(end));
						}
						if((polygonVo.getResult().getAttributes() & 0x1) == 0x1){
							time.setChecked(true);
						}
						if((polygonVo.getResult().getAttributes() &0x2) == 0x2){
							volu.setChecked(true);
						}
						if((polygonVo.getResult().getAttributes() & 0x8) == 0x8){
							in.setChecked(true);
						}
						if((polygonVo.getResult().getAttributes() & 0x20) == 0x20){
							out.setChecked(true);
						}
					break;	
				}
			}else{
			
			// A false flag means this reply answers the fence POST. The code then builds and posts
			// a command for the new fence id and sets the flag to true, so the reply to that
			// command POST skips this block.
			if(!MyApplication.preferences.getBoolean("addFenceSuccess",false)){
				CarAddFenceVo addFence = new CarAddFenceVo();
				addFence.setN("区域和线路设置");
				addFence.setTmpl("/app/views/cmd/8600.html");
				addFence.setSubs(null);
				List<CarAddFenceIDSVo> ids  = new ArrayList<CarAddFenceIDSVo>();
				CarAddFenceIDSVo idsVo = new CarAddFenceIDSVo();
				// The terminal id is sent as a number parsed from simid. The plate number goes
				// alongside as a string.
				idsVo.setT(Long.valueOf(simid));
				idsVo.setL(carname);
				ids.add(idsVo);
				addFence.setIds(ids);
				
				CarAddFenceDVo dVo = new CarAddFenceDVo();
				// carHeadFence, read from the intent in postAddFence, decides the command action.
				if(carHeadFence){
					dVo.setAction("1");
				}
				else{
					dVo.setAction("0");
				}
					
				// Holds just the one new fence id. It is attached to dVo only when the reply
				// reports success and a nonzero id.
				List<Integer> idsList = new ArrayList<Integer>();
			 
			   switch (type) {
			case 1:
				FenceCircleUpdateVo  circleVo = new  FenceCircleUpdateVo();
				circleVo = circleVo.getFenceUpdateVo(result);
				// A failed reply or a zero id sends nothing and leaves the flag false.
				if(circleVo.isSuccess()&&circleVo.getResult().getId()!=0){
					
				idsList.add(circleVo.getResult().getId());
				dVo.setIds(idsList);
				dVo.setType(1);
				addFence.setD(dVo);
				addFence.setId(0x8600);
				String addFenceJson = GsonUtils.getGson().toJson(addFence);
				// The flag must be true before the command is sent, because that request's reply
				// comes back through this same method.
				MyApplication.preferences.edit().putBoolean("addFenceSuccess", true).commit();
				getServerData("post",Globe.URL+"cmd", addFenceJson);
				
				// Builds the record the fence list receives, using the server's new id, the
				// terminal, the name from the form and the current time as the creation stamp.
				FenceResultVo resultVo = new  FenceResultVo();
				resultVo.setFenceId(circleVo.getResult().getId());
				resultVo.setTerminalId(simid);
				resultVo.setName(fenName);
				resultVo.setEnable(true);
				resultVo.setModified(null);
				resultVo.setSynchronized(null);
				resultVo.setLastAction(0);
				resultVo.setCreated(PublicFunctions.getNowTime());
				// The list screen is opened right after the command request is started, without
				// waiting for its reply.
				AddFenceSuccess(resultVo);
				}
				break;
			case 2:
				FenceRectangleUpdateVo rectangleVo = new  FenceRectangleUpdateVo();
				rectangleVo = rectangleVo.getFenceUpdateVo(result);
				if(rectangleVo.isSuccess()&&rectangleVo.getResult().getId()!=0){
					
				idsList.add(rectangleVo.getResult().getId());
				dVo.setIds(idsList);
				dVo.setType(1);
				addFence.setD(dVo);
				addFence.setId(0x8600);
				String addFenceJson = GsonUtils.getGson().toJson(addFence);
				MyApplication.preferences.edit().putBoolean("addFenceSuccess", true).commit();
				getServerData("post",Globe.URL+"cmd", addFenceJson);

				FenceResultVo resultVo = new  FenceResultVo();
				resultVo.setFenceId(rectangleVo.getResult().getId());
				resultVo.setTerminalId(simid);
				resultVo.setName(fenName);
				resultVo.setEnable(true);
				resultVo.setModified(null);
				resultVo.setSynchronized(null);
				resultVo.setLastAction(0);
				resultVo.setCreated(PublicFunctions.getNowTime());
				AddFenceSuccess(resultVo);
				}
				break;
			case 3:
				FencePolygonUpdateVo polygonVo	 = new FencePolygonUpdateVo();
				   polygonVo = polygonVo.getFenceUpdateVo(result);
				if(polygonVo.isSuccess()&&polygonVo.getResult().getId()!=0){
				idsList.add(polygonVo.getResult().getId());
				dVo.setIds(idsList);
				dVo.setType(1);
				addFence.setD(dVo);
				addFence.setId(0x8600);
				String addFenceJson = GsonUtils.getGson().toJson(addFence);
				MyApplication.preferences.edit().putBoolean("addFenceSuccess", true).commit();
				getServerData("post",Globe.URL+"cmd", addFenceJson);
				
				FenceResultVo resultVo = new  FenceResultVo();
				resultVo.setFenceId(polygonVo.getResult().getId());
				resultVo.setTerminalId(simid);
				resultVo.setName(fenName);
				resultVo.setEnable(true);
				resultVo.setModified(null);
				resultVo.setSynchronized(null);
				resultVo.setLastAction(0);
				resultVo.setCreated(PublicFunctions.getNowTime());
				AddFenceSuccess(resultVo);
				}
				break;
			}
		 } 
		}
		
	  }
	}
	/**
	 * 跳转到围栏列表，并带上新增的围栏信息
	 * @param fenceVo 新增的围栏
	 */
	private void AddFenceSuccess(FenceResultVo fenceVo ) {
		// Passes the new fence to FenceActivity as a Serializable inside a nested bundle, under
		// the keys "bundle" and "fenceVo". Unlike the back button, this path doesn't call
		// finish().
		Intent intent = new Intent(this, FenceActivity.class);
		Bundle bundle = new Bundle(); 
		// FenceResultVo must be Serializable for putSerializable to accept it.
		bundle.putSerializable("fenceVo",fenceVo);
		intent.putExtra("bundle", bundle);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_int,
				R.anim.push_right_out);	
	}
	
	/**
	 * 选择开始时间
	 * 
	 * @param v
	 */
	private void SelectdaystartTime(View v) {
		// The start and end pickers share showdayTextView and differ only in the target field and
		// dialog title.
		showdayTextView(daystartTime, "开始时间");
	}

	/**
	 * 选择结束时间
	 * 
	 * @param v
	 */
	private void SelectdayendTime(View v) {
		showdayTextView(dayendTime, "结束时间");
	}
	/**
	 * @param startTimes
	 *            用于显示的view
	 * @param str
	 *            用于显示的标题
	 */
	private void showdayTextView(EditText startTimes, String str) {
		// Opens a 24-hour time picker in MyDialog, bound to the given field. On confirm, the
		// listener writes the zero-padded time into the dialog's field and closes it.
		View v = LayoutInflater.from(this).inflate(R.layout.time_change,
				null);
		timeview = (TimePicker) v.findViewById(R.id.dayPickerStart);
		timeview.setIs24HourView(true);
		myDialog = new MyDialog(this, str, v, startTimes, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int hour = timeview.getCurrentHour();
				int min = timeview.getCurrentMinute();
				String timestr = hour + ":" + min;
				String timestrString = "";
				// Hours and minutes are each padded to two digits, so 9:05 becomes "09:05" and
				// 14:30 stays "14:30". The field gets a leading space before the time.
				if (hour < 10) {
					if (min < 10) {
						timestrString = "0" + hour + ":" + "0" + min;
					} else {
						timestrString = "0" + hour + ":"+min;
					}
				} else {
					if (min < 10) {
						timestrString = hour + ":" + "0" + min;
					} else {
						timestrString = hour + ":"+min;
					}
				}
				myDialog.getEditView().setText(" " + timestrString);
				myDialog.dismiss();
			}
		},"时间");
		myDialog.show();
	}
	
	/**
	 * Same dialog pattern as showdayTextView, but with a date picker that refuses dates after the
	 * day cal was set.
	 */
	private void showTextView(EditText startTimes, String str) {
		View v = LayoutInflater.from(this).inflate(R.layout.date_change,
				null);
		dateview = (DatePicker) v.findViewById(R.id.datePickerStart);
		myDialog = new MyDialog(this, str, v, startTimes,
				new View.OnClickListener() {
					public void onClick(View view) {
						int y = dateview.getYear();
						// DatePicker months start at 0, so 1 is added to get the calendar month.
						int m = dateview.getMonth() + 1;
						int d = dateview.getDayOfMonth();
						String timestr = y + "-" + m + "-" + d;
						// The year is compared first, then the month within the same year, then
						// the day. Any failing check shows a toast and leaves the field unchanged.
						// The dialog closes in every case.
						String datestr = "";
						if (m < 10) {
							if (d < 10) {
								datestr = y + "-" + "0" + m + "-" + "0" + d;
							} else {
								datestr = y + "-" + "0" + m + "-" + d;
							}
						} else {
							if (d < 10) {
								datestr = y + "-" + m + "-" + "0" + d;
							} else {
								datestr = y + "-" + m + "-" + d;
							}
						}
						// 判断选择的日期、月份、年是不是在今天之后
						if (cal.get(Calendar.YEAR) < y) {
							Toast.makeText(getApplicationContext(),
									"选择的年份无效，请重新选择", Toast.LENGTH_SHORT).show();
						} else if (cal.get(Calendar.YEAR) == y
								&& cal.get(Calendar.MONTH) + 1 < m) {
							Toast.makeText(getApplicationContext(),
									"选择的月份无效，请重新选择", Toast.LENGTH_SHORT).show();
						} else if (cal.get(Calendar.YEAR) == y
								&& cal.get(Calendar.MONTH) + 1 >= m
								&& cal.get(Calendar.DAY_OF_MONTH) < d) {
							Toast.makeText(getApplicationContext(),
									"选择的天数无效，请重新选择", Toast.LENGTH_SHORT).show();
						} else {
							// 选择的日期不晚于今天
							myDialog.getEditView().setText(" " + datestr);
						}
						// The dialog closes even when the date was rejected, so the user must open
						// it again to pick another date.
						myDialog.dismiss();
					}
				},"日期");
		myDialog.show();
	}
	@Override
	public void initEvent() {
		// The image next to each time field opens its picker. The text fields have no listener
		// here.
		daystartImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectdaystartTime(v);
			}
		});
		dayendImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectdayendTime(v);

			}
		});
	}
	@Override
	public boolean debug() {
		return false;
	}
	
	@Override
	public void initData() {
		             // The GET sends no body, so the request parameter is null.
		             RequestBody param = null;
	      // Only edit mode fetches the stored fence. The loading indicator is dismissed by the
	      // reply.
	      if("Editor".equals(strType)){
				Loading.getInstance(this).show();
				// Requests "fence/" followed by the id. With no id in the intent, that id is 0.
				getServerData("get", Globe.URL+"fence/"+this.fenceId, param);
			  }
	}
	
	
	/**
	 * 定位监听，首次定位时把地图移到当前位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Returns early when there is no fix or when onDestroy has already nulled the map
			// view.
			if (location == null || bmapView == null)
				return;
			try {
				// Centres at zoom 17 on the first fix only. Any exception from the map update is
				// printed and swallowed, so later callbacks keep running.
				if (IsFirstPosition) {
					LatLng gpspoint = new LatLng(location.getLatitude(),
							location.getLongitude());// 原始经纬度信息
					MapStatusUpdate u = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder()
									.zoom(17).target(gpspoint)
									.build());
					mBaiduMap.setMapStatus(u);
					IsFirstPosition = false;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
