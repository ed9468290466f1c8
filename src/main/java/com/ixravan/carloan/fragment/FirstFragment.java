/*
 * Builds the home screen: a title bar with an add icon, four alarm tiles, a weather panel, a
 * self-advancing image banner and a popup with the current car. Weather is requested only while
 * the static field temperature is null. The reply lands in onResponsed, which parses it into
 * static fields through FillWeather, and DaybgNightbg then picks the day or night icon. Each tile
 * tap goes through getIntent to start the alarm screen with a type code and label. The title icon
 * opens the popup, whose two rows dismiss it and move on.
 */
package com.ixravan.carloan.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixravan.carloan.CarManagementActivity;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.activity.CarAlarmActivity;
import com.ixravan.carloan.activity.MyCarActivity;
import com.ixravan.carloan.adapter.ImageAdapter;
import com.ixravan.carloan.base.BaseFragment;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.effects.Shake;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.GridItem;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.PublicEffect;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.WeatherListVo;
import com.ixravan.carloan.vo.WeatherVo;
import com.ixravan.carloan.widget.CircleFlowIndicator;
import com.ixravan.carloan.widget.ViewFlow;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class FirstFragment extends BaseFragment implements
		View.OnClickListener {
	private Shake shake ;
	private EditText destination;
	private TextView alertTitle;
	private AlertDialog dialog;
	private GridItem gicutpower;
	private GridItem gigps;
	private GridItem gifence;
	private GridItem giovertime;
	private LinearLayout layoutTitle;
	private View guildView;
	private boolean isFirstIn;
	private View popView;
	private PopupWindow popupWindow;
	private View mDivider;
	private Button btn_sure;
	private Button btn_cancel;
	private ImageView mIcon;
	private TextView imei_number;
	private TextView tvCurrentCarName;

	private Calendar cal;


	TextView nocar=null;

	private ViewFlow viewFlow;
	private String myCarName;
	private String carSimId;
	
	/**
	 * Static weather cache, shared by every instance of this fragment, so a recreated fragment can
	 * repaint without a new request.
	 */
	private static String date;
	private static String datetwo;
	private static String daypicture;
	private static String nightpicture;
	private static String hourtime;
	private static String temperature;
	private static int pm;
	private static String res;
	private int hour;
	private static String windor;
	private TextView wheatherdetail;
	private TextView air;
	private ImageView ivTianQi;
	private static String out;
	private String city ;
	private LinearLayout weather_all;
	private TextView temp;
	private ArrayList<WeatherVo> weatherVo;
	
	private RequestBody requestBody = null;
	private Intent intent;
	private RequestBody param = null;
	private TextView mycar_info;

	private boolean isLoading = true;

	/**
	 * Reused by getIntent for every alarm launch, which clears it first.
	 */
	private Bundle bundle = new Bundle();
	

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cal = Calendar.getInstance();
		cal.setTime(new Date());
		View v =  inflater.inflate(R.layout.first_page, null);
		TitleBuilder titleBuilder = new TitleBuilder(v);
		// The right icon routes its taps to onClick through the title_right_imageview case.
		titleBuilder
		.setMiddleTitleText("首页")
		.setRightImageRes(R.drawable.first_page_add)
		.setRightTextOrImageListener(this);
		
		gicutpower = (GridItem) v.findViewById(R.id.gicutpower);
		gifence = (GridItem) v.findViewById(R.id.gifence);
		gigps = (GridItem) v.findViewById(R.id.gigps);
		giovertime = (GridItem) v.findViewById(R.id.giovertime);
		gicutpower.setOnClickListener(this);
		gifence.setOnClickListener(this);
		gigps.setOnClickListener(this);
		giovertime.setOnClickListener(this);
		
		ivTianQi = (ImageView) v.findViewById(R.id.wheather_img);
		temp = (TextView) v.findViewById(R.id.wheather_temp);
		wheatherdetail = (TextView) v.findViewById(R.id.wheather_detail);
		air = (TextView) v.findViewById(R.id.wheather_air);
		
		layoutTitle = (LinearLayout) v.findViewById(R.id.layout_title_middle_text);
		
		guildView = LayoutInflater.from(getActivity()).inflate(R.layout.function_guide_layout, null);
		// The guide overlay appears only while this flag is unset or true. It is written false at
		// once, so later launches skip it; commit writes synchronously.
		isFirstIn = MyApplication.preferences.getBoolean("isFirstIn", true);
		if(isFirstIn){			
			PublicEffect.showPopupWindow(getActivity(), guildView, guildView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			SharedPreferences.Editor editor = MyApplication.preferences.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
		}
		
		// Inflated once per view creation and reused for every popup show, so its texts are
		// refreshed in onClick rather than here.
		popView = LayoutInflater.from(getActivity()).inflate(
				R.layout.first_page_add, null);
		imei_number = (TextView) popView.findViewById(R.id.imei_number);	
		tvCurrentCarName = (TextView) popView.findViewById(R.id.mycar_info);
		popView.findViewById(R.id.mycar_row).setOnClickListener(this);
		popView.findViewById(R.id.carmanage_row).setOnClickListener(this);
		
		viewFlow = (ViewFlow) v.findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(getActivity()));
		viewFlow.setmSideBuffer(3); 
		
		CircleFlowIndicator indic = (CircleFlowIndicator) v.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// The banner starts at position 3000 (3*1000) before the auto-advance timer is started.
		viewFlow.setSelection(3*1000); 
		viewFlow.startAutoFlowTimer();
		
		
		return v;
	}

	@Override
	public void initData() {
		 // Falls back to the default city when none has been saved.
		 city = MyApplication.preferences.getString("city_province","东营市");
		
		// A null temperature means no weather has been parsed yet, or the last parse failed.
		if(temperature == null){
			// This loading indicator is dismissed by the reply, or by the request's failure.
			Loading.getInstance(getActivity()).show();
			getServerData("get","http://api.map.baidu.com/telematics/v3/weather?location="+city+"&output=json&ak=YOUR_BAIDU_AK",requestBody);
		}else{
			// The views are freshly inflated by initView, so the cached strings must be written to
			// them again.
			DaybgNightbg();
			temp.setText(datetwo);
			wheatherdetail.setText(windor+"  "+temperature);
			air.setText("空气指数:"+pm+"/"+res);
		}
	}

	@Override
	public void initEvent() {
		
		
	}

	@Override
	public void onErrord(Request request, Exception e) {
		// A failed weather request closes the loading indicator too.
		if(getActivity()!=null){
			Loading.getInstance(getActivity()).dismiss();
		}
	}

	@Override
	public void onResponsed(String result) {
		// Null or empty responses are ignored. Any parse or field error, including those thrown
		// inside FillWeather, is caught here and leaves the banner as it was, and the weather
		// unloaded, so the next initData fetches it again.
		Loading.getInstance(getActivity()).dismiss();
		if(result!=null&&!"".equals(result)){
			try {
				WeatherListVo weListVo = GsonUtils.getGson().fromJson(result, WeatherListVo.class);
				// Only an error code of 0 fills the panel; any other code changes nothing.
				if(weListVo.getError() == 0){
					weatherVo = weListVo.getResults();
					FillWeather();
		          }
				} catch (Exception e) {
					e.printStackTrace();
					temperature = null;
			}
		}
		
	}
	
	/**
	 * Each step reads the first result's first weather entry, so an empty list throws an index
	 * error that the caller catches.
	 */
	private void FillWeather(){
		if(weatherVo!=null){
			date =(weatherVo.get(0).getWeather_data().get(0).getDate());
			// Keeps the text between the full-width colon and the closing parenthesis: "A (B：C)"
			// gives "C".
			datetwo = date.split("：")[1].split("\\)")[0];
			temperature = weatherVo.get(0).getWeather_data().get(0).getTemperature();
			// A non-numeric value throws NumberFormatException, which is caught in onResponsed
			// before the texts below are set.
			pm = Integer.parseInt(weatherVo.get(0).getPm25());
			// Bands run upward from 50. The last check is strict, so 299 takes the fifth label and
			// 300 the sixth.
			if(pm<=50){
				res = "优";
			}else if (pm<=100) {
				res = "良";
			}else if (pm<=150) {
				res = "轻度污染";
			}else if (pm<=200) {
				res = "中度污染";
			}else if (pm<300) {
				res = "重度污染";
			}else{
				res = "严重污染";
			}
			windor = weatherVo.get(0).getWeather_data().get(0).getWeather();
			temp.setText(datetwo);
			wheatherdetail.setText(windor+"  "+temperature);
			air.setText("空气指数:"+pm+"/"+res);
			// Takes the fourth dot-separated piece of the URL, then its fifth slash-separated
			// segment. A piece "p/q/r/s/qing" yields "qing", the icon name without its extension.
			daypicture = weatherVo.get(0).getWeather_data().get(0).getDayPictureUrl().split("\\.")[3].split("/")[4];
			nightpicture = weatherVo.get(0).getWeather_data().get(0).getNightPictureUrl().split("\\.")[3].split("/")[4];
			DaybgNightbg();
		}
	}
	
	/**
	 * Reads both cached picture names, so it may run only after FillWeather has set them at least
	 * once.
	 */
	private void DaybgNightbg(){
		// The first two characters of the current time give the hour, e.g. "08..." gives 8.
		hourtime = PublicFunctions.getdayNowTime().substring(0, 2);
		hour = Integer.parseInt(hourtime);
		// Night covers 19:00 through 06:59; the rest is day.
		if(hour>=19||hour<7){
			// weather_all is never bound to a view
			if(weather_all!=null){
				weather_all.setBackgroundResource(R.drawable.bg_qihou_night);
			}
			// Names that match no branch, and the two branches with empty bodies, leave the icon
			// as it was.
			if(nightpicture.equals("qing")){
				ivTianQi.setBackgroundResource(R.drawable.night_qingtian);
			}else if(nightpicture.equals("duoyun")){
				ivTianQi.setBackgroundResource(R.drawable.night_duoyun);
			}else if(nightpicture.equals("yin")){
				ivTianQi.setBackgroundResource(R.drawable.yintian);
			}else if(nightpicture.equals("zhenyu")||nightpicture.equals("xiaoyu")||nightpicture.equals("zhongyu")||nightpicture.equals("dayu")||nightpicture.equals("baoyu")||nightpicture.equals("tedabaoyu")){
				ivTianQi.setBackgroundResource(R.drawable.yu);
			}else if(nightpicture.equals("xiaoxue")||nightpicture.equals("zhongxue")||nightpicture.equals("daxue")||nightpicture.equals("baoxue")){
				ivTianQi.setBackgroundResource(R.drawable.xue);
			}else if(nightpicture.equals("mai")){
			}else if(nightpicture.equals("wu")){
			}else if(nightpicture.equals("leizhenyu")){
				ivTianQi.setBackgroundResource(R.drawable.leizhengyu);
			}
		}else{
			if(daypicture.equals("qing")){
				ivTianQi.setBackgroundResource(R.drawable.day_qingtian);
			}else if(daypicture.equals("duoyun")){
				ivTianQi.setBackgroundResource(R.drawable.day_duoyun);
			}else if(daypicture.equals("yin")){
				ivTianQi.setBackgroundResource(R.drawable.yintian);
			}else if(daypicture.equals("zhenyu")||daypicture.equals("xiaoyu")||daypicture.equals("zhongyu")||daypicture.equals("dayu")||daypicture.equals("baoyu")||daypicture.equals("tedabaoyu")){
				ivTianQi.setBackgroundResource(R.drawable.yu);
			}else if(daypicture.equals("xiaoxue")||daypicture.equals("zhongxue")||daypicture.equals("daxue")||daypicture.equals("baoxue")){
				ivTianQi.setBackgroundResource(R.drawable.xue);
			}else if(daypicture.equals("mai")){
			}else if(daypicture.equals("wu")){
			}else if(daypicture.equals("leizhenyu")){
				ivTianQi.setBackgroundResource(R.drawable.leizhengyu);
			}
		
		
	}
	}
	
	
	
	
	/**
	 * It returns true for every key code. Only the first press of Back, with a repeat count of 0,
	 * shows the exit dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder aleBuilder = new AlertDialog.Builder(getActivity());

			aleBuilder.setTitle("温馨提示").setMessage("你确定要退出吗？");
			aleBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Confirming finishes the activity and then ends the whole process.
							getActivity().finish();
							System.exit(0);
						}
					});
			aleBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.cancel();
						}
					});
			aleBuilder.create();
			aleBuilder.show();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gicutpower:
			// The code is passed as a decimal string: 0x100 becomes "256", 0x100000 "1048576",
			// 0x10000 "65536", 0x80000 "524288".
			getIntent(String.valueOf(0x100),"断电报警");
			break;
		case R.id.gifence:
			getIntent(String.valueOf(0x100000),"进出围栏报警");
			break;
		case R.id.gigps:
			getIntent(String.valueOf(0x10000),"GPS信号丢失报警");
			break;
		case R.id.giovertime:
			getIntent(String.valueOf(0x80000),"超时停车报警");
			break;
		case R.id.title_right_imageview:
			// Read on every tap, so the popup shows the current binding; a missing plate shows the
			// unbound text instead.
			myCarName = MyApplication.preferences.getString("LicenseNumber", null);
			carSimId = MyApplication.preferences.getString("SimId", "");
			tvCurrentCarName.setText(myCarName != null ? myCarName : "当前未绑定车辆");
			imei_number.setText(carSimId);
			popupWindow = PublicEffect.showPopupWindow(getActivity(), layoutTitle, popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		case R.id.mycar_row:
			// popupWindow is assigned only in the title-icon case; these rows live inside that
			// popup, so it has already been shown.
			popupWindow.dismiss();
			PublicFunctions.PopUpWindow(getActivity(), MyCarActivity.class);
			break;
		case R.id.carmanage_row:
			popupWindow.dismiss();
			intent = new Intent(getActivity(), CarManagementActivity.class);
			// The target activity receives the extra "here" set to "FirstFragment".
			intent.putExtra("here", "FirstFragment");
			startActivity(intent);
			break;
		}
		
	}
	
	/**
	 * Starts the alarm screen with two extras, alarm_type and str_type. The shared bundle is
	 * cleared first so no keys from an earlier launch remain, and putExtras copies its entries
	 * into the new intent.
	 */
	public void getIntent(String alarmType,String strType){
		intent = new Intent();
		intent.setClass(getActivity(), CarAlarmActivity.class);
		bundle.clear();
		bundle.putString("alarm_type", alarmType);
		bundle.putString("str_type", strType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	


}
