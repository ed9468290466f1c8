/*
 * Hosts the app's three main screens in a tab host whose own tab strip is hidden. It switches
 * among them from three radio buttons, or from a "type" extra on a new intent. While open, a
 * location client reports fixes: the latest coordinates go into a static field and the latest city
 * into shared preferences. It also starts push delivery, and a pushed message arriving as a new
 * intent becomes a system notification whose tap opens the detail screen set up by getIntent. A
 * second Back press within two seconds finishes this activity and calls AppManager's
 * finishAllActivity.
 */
package com.ixravan.carloan;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.ixravan.carloan.activity.IndustryDetailActivity;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.fragment.FirstFragment;
import com.ixravan.carloan.fragment.MessageFragment;
import com.ixravan.carloan.fragment.MyselfDetialFragment;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseActivity{
	/**
	 * Latest fix from the location listener, replaced on each callback and null until the first
	 * one arrives. It is public and static so other classes can read it without a reference to
	 * this activity.
	 */
	public static LatLng latstatLatLng;
	/**
	 * Time in ms of the last Back press that showed the exit hint. Starting at 0 makes the first
	 * press always show it.
	 */
	private long exitTime=0;
	/**
	 * Reread from preferences on every pushed message: PushSet picks sound over vibration, and
	 * ToogelSet decides whether the notification is posted at all.
	 */
	private boolean ToogelSet,PushSet;
	private FragmentTabHost mTabHost;
	private int typeIndex;
	private LocationClient mLocClient;// 定位
	public MyLocationListenner myListener =new MyLocationListenner();
	private RadioButton radio_Car,radio_msg,radio_myself;// 3个主功能模块
	private String city_province,SimId;
	int icon = R.drawable.app_icon; // 定义Notification的图标
	/**
	 * Shared by every pushed message: getIntent rewrites its target and extras, and onNewIntent
	 * wraps a copy of it in each PendingIntent.
	 */
	Intent notificationIntent=new Intent();// 点击后转入的页面
	Bundle bundle =new Bundle();
	/**
	 * Static, so the count keeps rising across instances of this activity in the same process. The
	 * same value serves as the PendingIntent request code and as the notification id.
	 */
	private static int notificationid=0;// 通知Id自加
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Checks for an app update on any network type, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}
	@Override
	public boolean debug() {
		return false;
	}
	
	// 初始化视图
	@Override
	public void initView() {
		setContentView(R.layout.home_main);
		// Registers this activity with AppManager, whose finishAllActivity is called on the second
		// Back press.
		AppManager.getAppManager().addActivity(this);
		PushManager.startWork(this.getApplicationContext(),0,"YOUR_BAIDU_PUSH_API_KEY");
		mLocClient =new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option =new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for a fix every 2000 ms, so onReceiveLocation keeps running until onDestroy stops
		// the client. Address data is requested so fixes can carry the city the listener stores.
		option.setScanSpan(2000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 获取手机屏幕大小
		DisplayMetrics metric =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen size is kept in static PublicParams fields for other code to read.
		PublicParams.PhoneWidth=metric.widthPixels;// 屏幕宽度（像素）
		PublicParams.PhoneHeight=metric.heightPixels;// 屏幕高度（像素）
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),android.R.id.tabcontent);
		// The built-in tab strip is hidden. The three radio buttons act as the tab bar and switch
		// tabs through setFragmentIndex.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("car").setIndicator("car"),FirstFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("message").setIndicator("message"),MessageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("myself").setIndicator("myself"),MyselfDetialFragment.class, null);
		// The car tab is shown first.
		mTabHost.setCurrentTabByTag("car");
		radio_Car = (RadioButton) findViewById(R.id.radio_Car);
		radio_msg = (RadioButton) findViewById(R.id.radio_msg);
		radio_myself = (RadioButton) findViewById(R.id.radio_myself);
		radio_Car.setOnClickListener(onClickListener);
		radio_msg.setOnClickListener(onClickListener);
		radio_myself.setOnClickListener(onClickListener);
	}
	// 将返回结果转交给MyselfDetialFragment处理
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The shown myself tab, which started the request.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("myself");
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Location updates end with the screen.
		mLocClient.stop();
		super.onDestroy();
	}
	@Override
	public void initData() {}
	@Override
	public void initEvent() {}
	@Override
	public void onResponsed(String result) {}
	// 百度推送消息
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// CarManagementActivity comes back with the tab to show: 1 car, 4 myself.
		if (intent.hasExtra("type")) {
			// The default is never used because hasExtra was checked. setFragmentIndex acts only
			// on 1 and 4; any other value attaches nothing.
			typeIndex = intent.getIntExtra("type", 1);
			setFragmentIndex(null, typeIndex);
		}
		boolean result = intent.getBooleanExtra("result", false);
		String msg =intent.getStringExtra("msg");
		String msgtype=intent.getStringExtra("msgtype");
		// Both settings are read per message, so a change applies from the next push. "sound"
		// defaults to on and "is_push" defaults to off.
		PushSet=MyApplication.preferences.getBoolean("sound", true);
		ToogelSet=MyApplication.preferences.getBoolean("is_push", false);
		// Only an intent flagged as result with non-null text produces a notification; any other
		// intent stops after the optional tab switch.
		if (result && msg!=null) {
			String ns=Context.NOTIFICATION_SERVICE;
			// 取得通知消息管理器对象
			NotificationManager mNotificationManager =(NotificationManager)getSystemService(ns);
			Notification notification =new Notification();
			// The notification is removed when the user taps it.
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			notification.icon = icon;
			// Sound and vibration are exclusive: with the sound setting off, the notification
			// vibrates instead.
			if(PushSet==true){
				notification.defaults|=Notification.DEFAULT_SOUND; // 声音
			}else{
				notification.defaults|=Notification.DEFAULT_VIBRATE; // 震动
			}
			Context context=getApplicationContext();
			CharSequence contentTitle="北斗防盗电动车";
			CharSequence contentText=msg;
			// Each known alarm text picks a code and label for the detail screen. String.valueOf
			// writes the code in decimal, e.g. 0x100 becomes "256".
			if(msgtype.equals("进出区域")){
				getIntent(String.valueOf(0x00100000), "进出围栏报警");
			}else if(msgtype.equals("侧翻预警")){
				getIntent(String.valueOf(0x40000000), "侧翻报警");
			}else if(msgtype.equals("碰撞预警")){
				getIntent(String.valueOf(0x20000000), "碰撞报警");
			}else if(msgtype.equals("主电源掉电")){
				getIntent(String.valueOf(0x100), "断电报警");
			}
			// 点击后转入的页面 String contentTitle String msg 传入标题和正文
			PendingIntent contentIntent =PendingIntent.getActivity(this, notificationid, new Intent(notificationIntent), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, contentTitle,contentText, contentIntent);
			if(ToogelSet==true){
				// Post-increment gives every notification its own id, its PendingIntent's request code.
				mNotificationManager.notify(notificationid++, notification);
			}else{
				mNotificationManager.cancel(0);
			}
		}
	}
	// 设置通知点击后打开的报警详情页面
	public void getIntent(String alarmType, String strType){
		// Must run before onNewIntent builds the PendingIntent, since the copy is taken from
		// notificationIntent at that moment.
		notificationIntent.setClass(this, IndustryDetailActivity.class);
		bundle.putString("alarm_type", alarmType);
		bundle.putString("str_type", strType);
		// The license number comes from preferences and is null when none is stored.
		bundle.putString("licnumber", MyApplication.preferences.getString("LicenseNumber", null));
		notificationIntent.putExtras(bundle);
	}
	// 改变Fragment
	private void setFragmentIndex(View v, int index){
		// Chooses the tab from the clicked view's id or, when v is null, from index (1 car, 4
		// myself), then moves the tab host to that tag.
		FragmentManager fm = getSupportFragmentManager();
		FirstFragment car = (FirstFragment) fm.findFragmentByTag("car");
		MessageFragment msg = (MessageFragment) fm.findFragmentByTag("message");
		MyselfDetialFragment myself = (MyselfDetialFragment) fm.findFragmentByTag("myself");
		FragmentTransaction ft = fm.beginTransaction();
		// Detaching all three first leaves only the chosen fragment attached. A fragment that was
		// never created is null and is added under its tag instead.
		if (car != null) {
			ft.detach(car);
		}
		if (msg != null) {
			ft.detach(msg);
		}
		if (myself != null) {
			ft.detach(myself);
		}
		if (v != null) {
			switch (v.getId()) {
			case R.id.radio_Car:
				if (car == null) {
					ft.add(android.R.id.tabcontent, new FirstFragment(), "car");
				} else {
					ft.attach(car);
				}
				mTabHost.setCurrentTabByTag("car");
				break;
			case R.id.radio_msg:
				if (msg == null) {
					ft.add(android.R.id.tabcontent, new MessageFragment(),"message");
				} else {
					ft.attach(msg);
				}
				mTabHost.setCurrentTabByTag("message");
				break;
			case R.id.radio_myself:
				if (myself == null) {
					ft.add(android.R.id.tabcontent, new MyselfDetialFragment(),"myself");
				} else {
					ft.attach(myself);
				}
				mTabHost.setCurrentTabByTag("myself");
				break;
			}
		} else {
			// The index path covers only car and myself; the message tab is reached only through
			// its radio button.
			if (index == 1) {
				if (car == null) {
					ft.add(android.R.id.tabcontent, new FirstFragment(), "car");
				} else {
					ft.attach(car);
				}
				mTabHost.setCurrentTabByTag("car");
			} else if (index == 4) {
				if (myself == null) {
					ft.add(android.R.id.tabcontent, new MyselfDetialFragment(),"myself");
				} else {
					ft.attach(myself);
				}
				mTabHost.setCurrentTabByTag("myself");
			}
		}
	}
	
	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN){
			// Example: a press at time t shows the hint and stores t. A press at t+1500 ms exits,
			// while one at t+2500 ms shows the hint again and stores the new time.
			if(System.currentTimeMillis()-exitTime>2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else{
				finish();
				AppManager.getAppManager().finishAllActivity();
			}
			// Back is consumed in both branches, so the default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//实现实时定位监听
	public class MyLocationListenner implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location){
			if(location != null){
				try{
					// The city is replaced only when a fix carries one, so the last known city
					// survives fixes without an address; until one arrives it stays null.
					if(location.getCity() != null){
						city_province=location.getCity();
					}
					latstatLatLng=new LatLng(location.getLatitude(), location.getLongitude());
				}catch (Exception e){}
				// 将定位的当前城市存到配置文件中
				SharedPreferences.Editor editor =MyApplication.preferences.edit();
				editor.putString("city_province", city_province);
				editor.commit();
			}
		}
	}
	View.OnClickListener onClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// Index 0 is ignored here because a non-null view selects the tab by its id.
			setFragmentIndex(v,0);
		}
	};
}
