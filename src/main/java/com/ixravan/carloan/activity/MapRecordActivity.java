/*
 * Shows a vehicle's recorded route for a chosen date and time range on a Baidu map and replays it
 * point by point. A search click joins the date and time fields into start and end stamps and
 * sends a history request for the sim id; onResponsed fills the shared points list and size, and
 * DrawDataLine draws the start marker, the whole line and the end marker. Playback is driven by a
 * java.util.Timer whose RunThread task advances num on the timer thread and posts MOVE_OK to the
 * handler, which moves a car marker, redraws the line up to num and updates the seek bar on the
 * main thread. The seek bar, play/pause and speed buttons all share num, size, time, flag and
 * timer, and the handler resets them when the last point is reached.
 */
package com.ixravan.carloan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.util.MyDialog;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.HistoryVo;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class MapRecordActivity extends BaseActivity implements OnClickListener {

	private ScheduledExecutorService pool;
	private TimePicker timeview;
	/**
	 * 相关控件
	 */
	private EditText startTime, dayendTime,endTime, daystartTime;
	private DatePicker dateview;
	private BaiduMap mBaiduMap;
	private OverlayOptions ov;
	private MapStatus mMapStatus;
	private MapStatusUpdate mMapStatusUpdate;
	private LatLng latLng;
	/**
	 * Holds either the destination marker or the moving car marker; the handler removes it and
	 * adds a new one on each tick.
	 */
	private Marker mar;
	/**
	 * Polyline overlay currently on the map: the whole route after DrawDataLine, then the part
	 * travelled so far during playback.
	 */
	private Overlay lineMarker;
	/**
	 * Destination icon, used by DrawDataLine and when playback finishes.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.history_destination);
	/**
	 * Start icon, placed at the first point.
	 */
	private BitmapDescriptor begin = BitmapDescriptorFactory.fromResource(R.drawable.history_start);
	/**
	 * Sim id from the launching intent; a search sends no request while it is null.
	 */
	private String sim;
	/**
	 * 图层播放标记
	 */
	boolean flag = false;
	private Calendar cal;
	private Button his_search,map_play_back,map_play_fast,map_pause;
	private MapView route_bmapView;
	private SeekBar seek;
	private ImageView startImg, endImg,daystartImg,dayendImg;
	private MyDialog myDialog;

	/**
	 * 当前播放位置与轨迹点数
	 */
	private int  num = -1,size;
	/**
	 * Replaced in run() on every start, and set to null when the route ends or the activity is
	 * destroyed, which RunThread checks to stop itself.
	 */
	private Timer timer = new Timer();
	public static final int MOVE_OK = 0;
	private double bd_lat, bd_lon;
	/**
	 * Route points in the order the server returned them, cleared and refilled on each reply.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * 播放间隔(毫秒)
	 */
	private int time = 1000;
	private RequestBody param = null;
	/**
	 * Handler:跟定时器配合,不断刷新图片
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MOVE_OK) {
				// Only indexes 0 to size-2 are animated; the tick that brings num to size-1 ends
				// playback. With size 5, ticks for num 0 to 3 move the car and num 4 finishes.
				if (num < size-1 && num >=0) {
					// Integer scale to the 0-100 bar: with size 5 and num 3 the progress is 300/5
					// = 60; the final 100 is set only when playback finishes.
					seek.setProgress(num * 100 / (size));
					if(num < points.size()){
					LatLng s = points.get(num);
					latLng = new LatLng(s.latitude, s.longitude);
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.map_car);
					ov = new MarkerOptions().position(latLng).icon(bitmap)
							.rotate((float) 0.5).anchor((float) 0.5, (float) 0.85);
					lineMarker.remove();
					mar.remove();
					mar = (Marker) (mBaiduMap.addOverlay(ov));
					// At num 0 there is only one point, so the old line is removed and none is
					// drawn; subList(0, num+1) includes the current point, so at num 2 the line
					// joins points 0, 1 and 2.
					if (num > 0) {
						OverlayOptions ooPolyline = new PolylineOptions()
								.width(6).color(0xff0000ff)
								.points(points.subList(0, num+1)).zIndex(18);
						lineMarker = mBaiduMap.addOverlay(ooPolyline);
					}
					mMapStatus = new MapStatus.Builder().target(latLng)
							.build();
					mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
				}} else {
					// Nulling the timer makes any tick still queued cancel itself, and run()
					// builds a fresh timer next time.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					seek.setProgress(100);
					Toast.makeText(MapRecordActivity.this, "终于跑完了!",
							Toast.LENGTH_SHORT).show();
					map_pause.setBackgroundResource(R.drawable.map_play_select);
					flag = false;
					// Reset to -1 because RunThread increments before posting, so the next play
					// starts at point 0.
					num = -1;
					mar.remove();
					// The car marker is replaced by the destination icon at the last point, and
					// the camera moves there.
					LatLng liteItemL = points.get(points.size() - 1);
					LatLng latLng2 = new LatLng(liteItemL.latitude,
							liteItemL.longitude);
					OverlayOptions ooB = new MarkerOptions().position(latLng2)
							.icon(bdA).zIndex(18).anchor((float) 0.5, (float) 0.85);
					mar = (Marker) (mBaiduMap.addOverlay(ooB));
					mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng2);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void initView() {
		sim = getIntent().getStringExtra("simid");
		setContentView(R.layout.activity_map_record);
		new TitleBuilder(this)
				.setMiddleTitleText("历史轨迹")
				.setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this);
		his_search = (Button) findViewById(R.id.his_search);
		his_search.setBackgroundDrawable(PublicFunctions
				.setButtonBord(getResources().getColor(R.color.his_progress),
						getResources().getColor(R.color.title_color_bg)));
		init();
	}

	public void init() {
		his_search.setOnClickListener(this);
		cal = Calendar.getInstance();
		cal.setTime(new Date());
		map_play_back = (Button) findViewById(R.id.map_play_back);
		map_play_back.setClickable(false);
		map_play_back.setOnClickListener(this);
		map_pause = (Button) findViewById(R.id.map_pause);
		map_pause.setOnClickListener(this);
		map_play_fast = (Button) findViewById(R.id.map_play_fast);
		map_play_fast.setOnClickListener(this);
		seek = (SeekBar) findViewById(R.id.seek);
		// Both included layouts use the same child ids, so each lookup goes through its own
		// parent: yearView holds the date fields and dayView the time fields.
		LinearLayout year = (LinearLayout) findViewById(R.id.yearView);
		startImg = (ImageView) year.findViewById(R.id.startImg);
		endImg = (ImageView) year.findViewById(R.id.endImg);	
		
		LinearLayout day = (LinearLayout) findViewById(R.id.dayView);
		daystartImg = (ImageView) day.findViewById(R.id.startImg);
		dayendImg = (ImageView) day.findViewById(R.id.endImg);
		
		getResources().getString(R.string.his_time);
		startTime = (EditText) year.findViewById(R.id.startTime);
		
		// Date fields start at the current date and time fields at the current time, so a search
		// with no changes covers a single instant.
		startTime.setText(PublicFunctions.getyearNowTime());
		endTime = (EditText) year.findViewById(R.id.endTime);
		endTime.setText(PublicFunctions.getyearNowTime());

		daystartTime = (EditText) day.findViewById(R.id.startTime);
		dayendTime = (EditText) day.findViewById(R.id.endTime);
		
		daystartTime.setText(PublicFunctions.getdayNowTime());
		dayendTime.setText(PublicFunctions.getdayNowTime());
		
		route_bmapView = (MapView) findViewById(R.id.bdmapView);
		route_bmapView.showZoomControls(false);
		mBaiduMap = route_bmapView.getMap();
		// Starts at zoom 15; later camera moves only change the centre.
		mMapStatus = new MapStatus.Builder()
		.zoom(15.0f)
		.build();
		mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 地图下方的缩放器
		int count = route_bmapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = route_bmapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// Each icon opens a picker dialog that writes its result into the matching field.
		endImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectendTime(v);
			}
		});
		daystartImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectdaystartTime(v);
			}
		});
		dayendImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectdayendTime(v);
			}
		});
		startImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectstartTime(v);
			}
		});
	}

	@Override
	public void initData() {

	}
    @Override
    public void onResponsed(String result) {
	    // Cleared first so a new search replaces the previous route instead of appending to it.
	    points.clear();
	    HistoryVo historyVo = new  HistoryVo();
		 historyVo = historyVo.getHistoryVoData(result);
		// With no points, size becomes 0 so the seek bar and play button do nothing, and
		// DrawDataLine is not called, so the map is left as it was.
		if (historyVo.getResult().size() > 0) {
			int count = historyVo.getResult().size();	
			for(int i=0;i<count;i++){
			bd_lat=historyVo.getResult().get(i).getLat();
			bd_lon =historyVo.getResult().get(i).getLng();
			latLng = new LatLng(bd_lat, bd_lon);
			points.add(latLng);
			}		
			// Must be set before DrawDataLine, which reads size rather than the list length.
			size = points.size();
			DrawDataLine(points);
		} else {
			size = 0;
			Toast.makeText(this, "没有历史轨迹数据!", Toast.LENGTH_SHORT)
					.show();
		}
    	
    }
	@Override
	public void initEvent() {
		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (size > 1) {
					// Converts the bar back to a point index and subtracts one because RunThread
					// increments before posting. With size 50 and progress 40: 40*50/100 = 20, num
					// becomes 19, and the first tick shows point 20.
					num = (seekBar.getProgress() * size / 100);
					num = num - 1;
					if (timer != null) {
						timer.cancel();
					}
					run(time);
					map_pause.setBackgroundResource(R.drawable.map_pause_select);
					flag = true;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		// Does the same as the map_pause case in onClick; whichever listener is set last handles
		// the click.
		map_pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 1) {
					// Pausing cancels the timer but keeps num, so resuming continues from the next
					// point.
					if (flag == true) {
						timer.cancel();
						map_pause.setBackgroundResource(R.drawable.map_play_select);
						flag = false;
					} else {
						map_pause.setBackgroundResource(R.drawable.map_pause_select);
						run(time);
						flag = true;
					}
				}

			}
		});
		map_play_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					// Slower playback doubles the tick interval: 1000, 2000, 4000 ms; at 4000 only
					// a toast is shown. It only acts while playing, and restarts the timer with
					// the new period without changing num.
					if (time < 4000) {
						time = time * 2;
						timer.cancel();
						run(time);
					} else {
						Toast.makeText(MapRecordActivity.this, "已为最小回放速度",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		map_play_fast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					// Faster playback halves the interval: 1000, 500, 250 ms; at 250 it stops. num
					// is kept, so the car continues from where it was.
					if (time > 250) {
						time = time / 2;
						timer.cancel();
						run(time);
					} else {
						Toast.makeText(MapRecordActivity.this, "已为最大回放速度",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Clears every overlay, then marks the first point. With at least two points it adds the full
	 * line and the end marker, keeping them in lineMarker and mar so playback can remove them. The
	 * camera ends up on the last point, since the second animation follows the first.
	 */
	private void DrawDataLine(List<LatLng> list) {
		mBaiduMap.clear();
        if (size > 0) {
			LatLng liteItem = list.get(0);
			LatLng latLng1 = new LatLng(liteItem.latitude, liteItem.longitude);
			OverlayOptions ooA = new MarkerOptions().position(latLng1)
					.icon(begin).zIndex(18).anchor((float) 0.5, (float) 0.85);
			mBaiduMap.addOverlay(ooA);
			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(latLng1);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}
		if (size> 1) {
			OverlayOptions ooPolyline = new PolylineOptions().width(6)
					.color(0xff0000ff).points(points);
			lineMarker = mBaiduMap.addOverlay(ooPolyline);
			LatLng liteItemL = list.get(list.size() - 1);
			LatLng latLng2 = new LatLng(liteItemL.latitude, liteItemL.longitude);
			OverlayOptions ooB = new MarkerOptions().position(latLng2)
					.icon(bdA).zIndex(18).anchor((float) 0.5, (float) 0.85);
			mar = (Marker) (mBaiduMap.addOverlay(ooB));
			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(latLng2);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// The home button finishes with a fade-out and stops the executor if one exists.
		case android.R.id.home:
			this.finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			if (pool != null) {
				pool.shutdownNow();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void run(int time) {
		// The first tick fires at once, then every `time` ms. A cancelled Timer cannot be reused,
		// so every restart builds a new one, and the old one is cancelled first.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(); 
		timer.schedule(new RunThread(), new Date(), time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled here so no further tick posts MOVE_OK to the handler after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (pool != null) {
			pool.shutdown();
			pool = null;
		}
	}
	/**
	 * Runs on the timer's own thread and only advances num and posts a message; all map and view
	 * changes are left to the handler.
	 */
	private class RunThread extends TimerTask{ 
	    @Override  
	    public void run() {  
	        if(timer == null){  
	        	cancel();  
	        }else{  
	            num = num+1;
	            if(num >= 0){  
	                handler.sendEmptyMessage(MOVE_OK);  
	            }  
	        }  
	    }

	}
	/**
	 * 查询日期
	 * 
	 * @param v
	 */
	private void SelectstartTime(View v) {
		// Both date fields use the DatePicker dialog, and both time fields use the TimePicker
		// dialog below.
		showTextView(startTime, "选择开始日期");
	}

	private void SelectendTime(View v) {
		showTextView(endTime, "选择结束日期");
	}
	private void SelectdaystartTime(View v) {
		showdayTextView(daystartTime, "开始时间");
	}

	private void SelectdayendTime(View v) {
		showdayTextView(dayendTime, "结束时间");
	}

	/**
	 * Opens a 24-hour TimePicker; confirming writes a zero-padded HH:mm into the dialog's field,
	 * so hour 9 and minute 5 give "09:05".
	 */
	private void showdayTextView(final EditText startTimes, String title) {
		View v = LayoutInflater.from(this).inflate(R.layout.time_change,
				null);
		timeview = (TimePicker) v.findViewById(R.id.dayPickerStart);
		timeview.setIs24HourView(true);
		myDialog = new MyDialog(this, title, v, startTimes,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String timestr="";
						int hour = timeview.getCurrentHour();
						int min = timeview.getCurrentMinute();
						
						 String time=""+hour+":"+min;
						if(hour<10){
							if(min<10){
								 timestr="0"+hour+":"+"0"+min;
							}else{
						     timestr="0"+hour+":"+min;
							}
						}else{
							if(min<10){
								 timestr=hour+":"+"0"+min;
							}else{
						     timestr=hour+":"+min;
							}
						}
						myDialog.getEditView().setText(timestr);
						myDialog.dismiss();
					}
				}, "时间");
		myDialog.show();
	}
	/**
	 * Opens a DatePicker; its month is zero-based, so one is added before zero-padding. Month
	 * index 2 and day 7 become "-03-07" after the year.
	 */
	private void showTextView(final EditText startTimes, String title) {
		View v = LayoutInflater.from(this).inflate(R.layout.date_change,
				null);
		dateview = (DatePicker) v.findViewById(R.id.datePickerStart);
		myDialog = new MyDialog(this, title, v, startTimes,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String datestr="";
						int year = dateview.getYear();
						int month = dateview.getMonth();
						int day = dateview.getDayOfMonth();
						month=month+1;
						 String date=""+year+"-"+month+"-"+day;
						if(month<10){
							if(day<10){
								 datestr=year+"-0"+month+"-0"+day;
							}else{
						     datestr=year+"-0"+month+"-"+day;
							}
						}else{
							if(day<10){
								 datestr=year+"-"+month+"-0"+day;
							}else{
						     datestr=year+"-"+month+"-"+day;
							}
						}
						// Rejects dates after cal, which init() set to the moment the screen
						// opened. On rejection a toast appears, the field is left unchanged, and
						// the dialog is still dismissed.
						if (cal.get(Calendar.YEAR) < year) {
							Toast.makeText(getApplicationContext(), "选择的年份无效，请重新选择",
									Toast.LENGTH_SHORT).show();
							
						} else if (cal.get(Calendar.YEAR) == year
								&& cal.get(Calendar.MONTH) + 1 < month) {
							Toast.makeText(getApplicationContext(), "选择的月份无效，请重新选择",
									Toast.LENGTH_SHORT).show();
							
						} else if (cal.get(Calendar.YEAR) == year
								&& cal.get(Calendar.MONTH) + 1 == month
								&& cal.get(Calendar.DAY_OF_MONTH) < day) {
							Toast.makeText(getApplicationContext(), "选择的天数无效，请重新选择",
									Toast.LENGTH_SHORT).show();
						} else {
							myDialog.getEditView().setText(datestr);

						}
						myDialog.dismiss();
					}
				}, "日期");
		myDialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.his_search:					
				// Each stamp is date, a '+', the time, then ":00" for seconds. In form-style query
				// decoding the '+' reads as a space between date and time.
				String start_time=startTime.getText().toString()+"+"+daystartTime.getText().toString()+":00";
				String end_time=endTime.getText().toString()+"+"+dayendTime.getText().toString()+":00";
			
			if(sim!=null){
				// Sends a GET with end, filterstop=true, start and tsim as query parameters and
				// param as the body; onResponsed parses a history reply.
				getServerData("get", Globe.URL+"location/his?end="+end_time+"&filterstop=true"+"&start="+start_time+"&tsim="+sim, param);	
				}
			break;
		case R.id.map_play_back:
			if (flag) {
				if (time < 4000) {
					time = time * 2;
					timer.cancel();
					run(time);
				} else {
					Toast.makeText(MapRecordActivity.this, "已为最小回放速度",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.map_pause:
			if (size > 1) {
				if (flag == true) {
					timer.cancel();
					map_pause.setBackgroundResource(R.drawable.map_play_select);
					flag = false;
				} else {
					map_pause.setBackgroundResource(R.drawable.map_pause_select);
					run(time);		
					flag = true;							
				}
			}
			break;
		case R.id.map_play_fast:
			if (flag) {
				if (time > 250) {
					time = time / 2;
					timer.cancel();
					run(time);
				} else {
					Toast.makeText(MapRecordActivity.this, "已为最大回放速度",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.startImg:
			SelectdaystartTime(v);
		    break;
		case R.id.endImg:
			SelectendTime(v);
		    break;
		// The title bar's back action closes the screen with a slide-right animation.
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean debug() {
		return false;
	}

	
}
