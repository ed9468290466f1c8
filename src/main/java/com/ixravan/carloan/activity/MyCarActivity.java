/*
 * Shows one vehicle's last reported position and details on a Baidu map, polling the server every
 * 10 seconds for the terminal named by the "simid" extra. A Timer runs a TimerTask that only posts
 * message 1 to mHandler, so the request and all view updates happen on the main thread.
 * onResponsed then fills the info panel and redraws the car marker. The field change picks the
 * follow mode: 0 keeps the map centred on the car after each poll, and 1 hands the view to the
 * phone's own location fixes through MyLocationListenner. Polling stops when another screen is
 * opened, when the terminal returns no data, or on destroy, and onRestart starts it again.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.MyCarVo;
import com.squareup.okhttp.RequestBody;

import java.util.Timer;
import java.util.TimerTask;

public class MyCarActivity extends BaseActivity  implements View.OnClickListener {

	private MapView mMapView;
	private GeoCoder geoCoder;
	private BaiduMap mBaiduMap;
	private ImageView GPSPoint;
	private ImageView CarPoint;
	private ImageView Satellite_off;
	private ImageView Satellite_on;
	private ImageView Traffic_off;
	private ImageView Traffic_on;
	private MarkerOptions option=null;
	private LatLng gpspoint=null;
	private LatLng carpoint=null;
	/**
	 * Terminal id taken from the launching intent; it is part of every poll URL and is passed on
	 * to each screen opened from here.
	 */
	private String SimId;
	/**
	 * Drawable id for the car marker, set from the online flag on each successful poll just before
	 * the marker is redrawn.
	 */
	private int carposition_icon;
	private MapStatusUpdate carstate;
	private MapStatusUpdate gpsstate;
	private Marker mMarker;
	private LocationClient mLocClient;
	/**
	 * Never assigned here, so every poll passes null as its request body.
	 */
	private RequestBody param = null;//请求参数
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * Follow mode: 0 recentres on the car after each poll and makes the location listener ignore
	 * fixes; 1 lets fixes move the map and stops polls from recentring.
	 */
	private int change=0;
	private TextView licnumber;
	private TextView speed;
	private TextView createtime;
	private TextView carsimid;
	private TextView carstatus;
	private double carlatitude;
	private double carlongitude;
	private LinearLayout car_history;
	private LinearLayout car_fence;
	private RelativeLayout hint_layout;
	private TextView hint_content;
	private ImageView hint_img;
	/**
	 * Static, so once the hint is closed by its image this stays false for every later instance in
	 * the same process; while false, failed polls neither stop polling nor show the hint.
	 */
	private static boolean isErrorHint=true;
	
    /**
     * Non-null only while polling runs; the handler checks it so that a message queued just before
     * cancelling sends no request.
     */
    private Timer timer=null;  
    MyCarVo myCarVo=new MyCarVo();
    MyLocationData locData=null;
    /**
     * One Intent reused by getIntent for every screen it opens; its target and extras are
     * overwritten on each use.
     */
    Intent intent=new Intent();
	@Override
	public void initView() {
		// Read first because the poll URL started from initData is built from it.
		SimId=getIntent().getStringExtra("simid");
		setContentView(R.layout.mycar_map);
		new TitleBuilder(this).setMiddleTitleText("我的车").setRightImageRes(R.drawable.mycar_menu_icon).setLeftImageRes(R.drawable.title_btn_back).setLeftTextOrImageListener(this).setRightTextOrImageListener(this);
		//地图初始化
		mMapView = (MapView) findViewById(R.id.bdmapView);
		mBaiduMap = mMapView.getMap();
		//隐藏地图缩放控件
		mMapView.showZoomControls(false); 
		mLocClient = new LocationClient(this);
		//GPS定位图标按钮
		GPSPoint=(ImageView)findViewById(R.id.GPSPoint);
		GPSPoint.setOnClickListener(this);
		//车定位图标按钮
		CarPoint=(ImageView)findViewById(R.id.CarPoint);
		CarPoint.setOnClickListener(this);
		//地图类型选择按钮
		Satellite_off=(ImageView)findViewById(R.id.Satellite_off);
		Satellite_off.setOnClickListener(this);
		Satellite_on=(ImageView)findViewById(R.id.Satellite_on);
		Satellite_on.setOnClickListener(this);
		//地图路况按钮组
		Traffic_off=(ImageView)findViewById(R.id.Traffic_off);
		Traffic_off.setOnClickListener(this);
		Traffic_on=(ImageView)findViewById(R.id.Traffic_on);
		Traffic_on.setOnClickListener(this);
		//逆地址编码和地址反编码辅助类
		geoCoder = GeoCoder.newInstance();

		hint_layout=(RelativeLayout)findViewById(R.id.error_hint_layout);
		hint_content=(TextView)findViewById(R.id.error_hint);
		hint_img=(ImageView)findViewById(R.id.error_img);
		hint_img.setOnClickListener(this);
		//车队按钮及车辆信息
		car_history=(LinearLayout)findViewById(R.id.car_history);
		car_history.setOnClickListener(this);
		car_fence=(LinearLayout)findViewById(R.id.car_fence);
		car_fence.setOnClickListener(this);
		licnumber=(TextView)findViewById(R.id.car_licnumeber);
		speed=(TextView)findViewById(R.id.car_speed);
		createtime=(TextView)findViewById(R.id.car_creattime);
		carsimid=(TextView)findViewById(R.id.car_simid);
		carstatus=(TextView)findViewById(R.id.car_status);
		
		
	}

	/**
	 * The first request goes out at once and then every 10 seconds; the loading window stays up
	 * until a non-empty reply arrives.
	 */
	@Override
	public void initData() { 
		// 显示加载框
		Loading.getInstance(this).show();// 显示loading窗口
		//获取车当前位置坐标
		cycleGetDate();
		
}

	/**
	 * A null or empty reply is ignored and leaves the loading window shown. A reply parsed as
	 * successful with a log entry updates the car point, the panel and the marker. Any other
	 * reply, while isErrorHint is true, stops polling until onRestart and shows the offline hint.
	 */
	@Override
	public void onResponsed(String result) {
		if(result!=null&&!"".equals(result)){
			Loading.getInstance(this).dismiss();// 隐藏窗口

			// Replaces the held MyCarVo, which getIntent later reads for the licence number and
			// department.
			myCarVo=myCarVo.getMyCarVoData(result);
			if(myCarVo.isSuccess()&&myCarVo.getResult().getLog()!=null){
				carlatitude=myCarVo.getResult().getLog().getLat();
				carlongitude=myCarVo.getResult().getLog().getLng();
				carpoint=new LatLng(carlatitude, carlongitude);
				//车牌号
				licnumber.setText(myCarVo.getResult().getLicenseNumber());
				//速度
				speed.setText(String.valueOf(myCarVo.getResult().getLog().getPed())+"Km/h");
				createtime.setText(PublicFunctions.setTimeFormatdetail(myCarVo.getResult().getLog().getT()));
				//SIM卡号
				carsimid.setText(SimId);
				//车辆在线状态
				if(myCarVo.getResult().isIsOnline()){
					carstatus.setTextColor(Color.GREEN);
					carstatus.setText("在线");
					// This icon is used only by setMapCenterPositon, called just below.
					carposition_icon=R.drawable.car_online;
				}else {
					carstatus.setTextColor(Color.RED);
					carstatus.setText("下线");
					carposition_icon=R.drawable.car_offline;
				}
				//更改车的定位标记图标
				setMapCenterPositon();
				
			//拿不到终端端数据	
			}else if(isErrorHint){
				// Both are nulled so the handler drops any message still queued and onRestart
				// knows it must build a new task.
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				if(task != null){
					task.cancel();
					task = null;
				}
				//车辆下线时不能获取终端数据所弹出提示及其他操作
				Toast.makeText(MyCarActivity.this, "终端未在线,定位数据获取失败", Toast.LENGTH_SHORT).show();
				hint_layout.setVisibility(View.VISIBLE);
				hint_content.setText("终端未在线,定位数据获取失败,检查终端");
			}
		}
		
	}
	/**
	 * 设置车辆在地图上定位的坐标点
	 */
	private void setMapCenterPositon(){
       // Removes the previous poll's marker so only one car marker is on the map.
       if(mMarker!=null&&mMapView!=null)mMarker.remove();
       BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(carposition_icon);
       // One MarkerOptions is kept and refilled with the latest point and icon on each poll.
       if(option==null){
			option = new MarkerOptions();
       }
       try{       
	       if(option!=null){
	    	   //设置车图标位置和轨迹点显示
	       		option.position(carpoint).icon(bitmap).zIndex(18);		       		
	       		mMarker = (Marker) mBaiduMap.addOverlay(option); 
	       }
	       // Only in car mode; in phone-location mode the marker still moves but the view stays
	       // where the location fixes put it.
	       if(change==0){
			   // 定义地图状态改变
			 //设置当前地图中心    
			  final MapStatus mMapStatus=new MapStatus.Builder().target(carpoint).zoom(18).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			  carstate=MapStatusUpdateFactory.newMapStatus(mMapStatus);
			  // 改变地图状态
			  mBaiduMap.setMapStatus(carstate);    
		  }
       }catch(Exception e){
			e.printStackTrace();
       }
	}

	/**
	 * Built as a field on the main thread, so messages sent from the Timer's thread are handled on
	 * the main thread, where views and the map may be touched.
	 */
	Handler mHandler = new Handler() {  
	       @Override  
	       public void handleMessage(Message msg) {  
	           switch (msg.what) {  
	           case 1:                
	               // A message queued just before polling was stopped finds timer or task null and
	               // sends nothing.
	               if(timer != null && task != null){  
	            	   getServerData("get",
	     					Globe.URL + "terminal?id="+SimId,param);
	                      
	               }  
	               break;  
	           }  
	           super.handleMessage(msg);  
	       }  
	         
	}; 
	/**循环获取终端数据*/
    private void cycleGetDate() {
            // Does nothing while a timer exists. Schedules task with no delay and a 10000 ms
            // period; task must be a fresh, uncancelled TimerTask, since a Timer rejects a
            // cancelled one.
            if(timer==null){  
                timer = new Timer();  
                timer.schedule(task,0,10000);  
            } 
    }
    /**
     * Runs on the Timer's own thread, so it touches no views and only posts message 1.
     */
    TimerTask task = new TimerTask() {  
          
       public void run() {  
           Message message = new Message();  
           message.what = 1;  
           mHandler.sendMessage(message);  
       }  
    };

	@Override
	public boolean debug() {
		return false;
	}



	@Override
	public void onClick(View v) {
		// Back closes the screen; the right title image, history and fence open other screens
		// through getIntent; the rest switch map layers or the follow mode.
		int id=v.getId();
		switch (id) {
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int, R.anim.push_right_out);
			break;
		case R.id.title_right_imageview:
			getIntent(MessageActivity.class);
			break;
		case R.id.error_img:
			// Takes the hint out of the layout and clears isErrorHint, so later failed polls no
			// longer stop polling or show it.
			RelativeLayout relativeLayout=(RelativeLayout)hint_layout.getParent();
			relativeLayout.removeView(hint_layout);
			isErrorHint=false;
			break;
		// Each map toggle is a pair of images with one visible; tapping the visible one shows its
		// partner and switches the layer.
		case R.id.Satellite_off:
			Satellite_off.setVisibility(View.INVISIBLE);
			Satellite_on.setVisibility(View.VISIBLE);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.Satellite_on:
			Satellite_on.setVisibility(View.INVISIBLE);
			Satellite_off.setVisibility(View.VISIBLE);
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case R.id.GPSPoint:
			gpsposion();
			break;
		case R.id.CarPoint:
			carposion();
			break;
		case R.id.Traffic_off:
			Traffic_off.setVisibility(View.INVISIBLE);
			Traffic_on.setVisibility(View.VISIBLE);
			mBaiduMap.setTrafficEnabled(true);
			break;
		case R.id.Traffic_on:
			Traffic_on.setVisibility(View.INVISIBLE);
			Traffic_off.setVisibility(View.VISIBLE);
			mBaiduMap.setTrafficEnabled(false);
			break;
		case R.id.car_history:
			getIntent(MapRecordActivity.class);
			break;
		case R.id.car_fence:
			getIntent(FenceActivity.class);
			break;
		default:
			break;
		}
		
	}
	/**跳转各个activity方法*/
	public void getIntent(Class klass){
		// The extras come from the last parsed MyCarVo. Opening a screen also stops polling, and
		// onRestart resumes it on return.
		intent.setClass(this, klass);
		intent.putExtra("simid", SimId);
		intent.putExtra("licnumber", myCarVo.getResult().getLicenseNumber());
		intent.putExtra("departid", myCarVo.getResult().getDeptId());
		startActivity(intent);
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Sets change to 1 before starting the client so the listener accepts fixes, then turns on the
	 * map's location layer. GPSLocation registers the listener and sets the options again on every
	 * tap.
	 */
	private void gpsposion(){
		
		change=1;
		//设置获取实时gps定位
		GPSLocation();
		GPSPoint.setVisibility(View.INVISIBLE);
		CarPoint.setVisibility(View.VISIBLE);
		//开启定位
		mLocClient.start();
		mLocClient.requestLocation();
		//开启定位图层      
		mBaiduMap.setMyLocationEnabled(true);
	}
	
	/**
	 * Stops location updates, hides the layer and recentres on the last polled car point at zoom
	 * 18; before the first successful poll carpoint is null and the view is left unchanged.
	 */
	private void carposion(){
		change=0;
		//关闭开启定位
		mLocClient.stop();
		//关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		//改变
		GPSPoint.setVisibility(View.VISIBLE);
		CarPoint.setVisibility(View.INVISIBLE);
		if(carpoint!=null){
			//设置初始化地图馆个中心店
			final MapStatus mMapStatus=new MapStatus.Builder().target(carpoint).zoom(18).build();
			final MapStatusUpdate mMapStatusUpdates=MapStatusUpdateFactory.newMapStatus(mMapStatus);
			// 改变地图状态
			  mBaiduMap.setMapStatus(mMapStatusUpdates);
		}
		
	}
	
	//实现实位回调监听
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Fixes are dropped when null, when the map is destroyed (onDestroy nulls mMapView) or
         * when car mode is active. Each accepted fix shows the phone's position with its radius as
         * accuracy and a fixed direction of 100, then recentres the map there at zoom 18.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
        	//Receive Location 
            if (location == null || mMapView == null||change!=1)
                return;
                        // 构造定位数据  
             locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360  
                    .direction(100).latitude(location.getLatitude())  
                    .longitude(location.getLongitude()).build();
            // 设置定位数据 
            mBaiduMap.setMyLocationData(locData);
            gpspoint=new LatLng(location.getLatitude(), location.getLongitude());
            // 将地图移动至GPS当前位置  
            MapStatus mMapSta=new MapStatus.Builder().target(gpspoint).zoom(18).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			  gpsstate=MapStatusUpdateFactory.newMapStatus(mMapSta);
			// 改变地图状态
            mBaiduMap.setMapStatus(gpsstate); 
        }
            
    }
	/**
	* 定位client设置定位参数
	*
	*/
	private void GPSLocation(){
		// 注册定位监听   
        mLocClient.registerLocationListener(myListener); 
    	//定位参数设置   
		LocationClientOption locOption = new LocationClientOption();
		// 设置定位模式  
        locOption.setOpenGps(true);
        // 设置坐标地址
        locOption.setCoorType("bd09ll");
        // 设置更新时间
        locOption.setScanSpan(1000);
        // 设置是否返回地址信息 
        locOption.setIsNeedAddress(true);
        //设置是否引用进程
        locOption.setIgnoreKillProcess(true);
        locOption.setLocationNotify(true);
        // 设置定位优先级 
        locOption.setPriority(LocationClientOption.NetWorkFirst);
        // Called by gpsposion before start, so the client reports bd09ll coordinates with a 1000
        // ms scan span, about one fix a second.
        mLocClient.setLocOption(locOption);
	}


	@Override
	protected void onDestroy() {
		// 退出时销毁定位  
		mLocClient.stop();
        // 关闭定位图层  
        mBaiduMap.setMyLocationEnabled(false);  
        mMapView.onDestroy();  
        // Nulled after destroy so that late location callbacks see it and return.
        mMapView = null;
        geoCoder.destroy();
        // Stops polling so no request is made for a destroyed screen.
        if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Opening another screen from here stopped the polling; it starts again on coming back.
		if(task == null){
			// A cancelled TimerTask cannot be scheduled again, so a new one is made that posts the
			// same message 1. This runs only when task is null, after getIntent or the
			// offline-hint path stopped polling.
			task = new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			};
			cycleGetDate();
		}
	}


	@Override
	public void initEvent() {
		
	}

	
}
