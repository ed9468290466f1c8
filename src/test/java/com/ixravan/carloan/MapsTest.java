package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.activity.FenceActivity;
import com.ixravan.carloan.activity.MapRecordActivity;
import com.ixravan.carloan.activity.PostEnclosureActivity;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

public class MapsTest extends AppTest {

	/** The seeded track of 13912340001, 34 moving points longer, so playback outlasts the clicks. */
	@Override
	protected JsonObject seed() throws java.io.IOException {
		JsonObject seed = super.seed();
		for (int i = 0; i < 34; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("SimId", "13912340001");
			p.addProperty("Ago", 1400 - i * 30);
			p.addProperty("lat", 37.4345 + i * 0.0004);
			p.addProperty("lng", 118.675 + i * 0.0004);
			p.addProperty("ped", 20);
			seed.getAsJsonArray("history").add(p);
		}
		return seed;
	}

	/** The extras MyCarActivity puts for the history, fence and menu screens. */
	private static Intent carIntent(Class<?> screen) throws Exception {
		signIn();
		return new Intent().setClassName("com.ixravan.carloan", screen.getName()).putExtra("simid", "13912340001")
				.putExtra("licnumber", "鲁E12345").putExtra("departid", "d1");
	}

	private static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** The overlays of one kind: options of a class, or Markers when kind is Marker. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> of(BaiduMap map, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Overlay o : map.getOverlays()) {
			Object x = kind == Marker.class ? o : o.getOptions();
			if (kind.isInstance(x)) found.add((T) x);
		}
		return found;
	}

	private static Marker marker(BaiduMap map, int icon) {
		for (Marker m : of(map, Marker.class)) {
			if (m.getIcon().getResourceId() == icon) return m;
		}
		return null;
	}

	private static void assertAt(LatLng expected, LatLng p) {
		assertEquals(expected.latitude, p.latitude, 1e-6);
		assertEquals(expected.longitude, p.longitude, 1e-6);
	}

	private static int index(List<LatLng> track, LatLng p) {
		for (int i = 0; i < track.size(); i++) {
			if (track.get(i).latitude == p.latitude && track.get(i).longitude == p.longitude) return i;
		}
		return -1;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void tap(View v, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy);
	}

	private static JsonObject api(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:666/api/" + path).openConnection();
		c.setRequestProperty("Authorization", MyApplication.preferences.getString("Token", ""));
		return JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
	}

	private static List<String> serverFenceNames() throws Exception {
		List<String> names = new ArrayList<String>();
		for (JsonElement f : api("fence/fences?tid=13912340001").getAsJsonArray("Result")) {
			names.add(f.getAsJsonObject().get("Name").getAsString());
		}
		return names;
	}

	/** Opens row's swipe menu and taps its item (0 edit, 1 delete). */
	private static void swipeMenu(FenceActivity a, int row, int item) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.fence_list)).getRefreshableView();
		View r = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		float y = r.getTop() + r.getHeight() / 2f, x = list.getWidth() * 0.8f, left = x - list.getWidth() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, left, y);
		touch(list, MotionEvent.ACTION_UP, left, y);
		((ViewGroup) ((ViewGroup) r).getChildAt(1)).getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(FenceActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.fence_list)).getRefreshableView();
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private ActivityController<FenceActivity> fenceList() throws Exception {
		final ActivityController<FenceActivity> c = Robolectric.buildActivity(FenceActivity.class,
				carIntent(FenceActivity.class)).setup();
		waitFor(() -> rows(c.get()) == 3);
		return c;
	}

	/** Picks in the dialog a picker opened and confirms it. */
	private static void confirmPicked(int year, int month, int day, int hour, int minute) {
		Dialog d = ShadowDialog.getLatestDialog();
		DatePicker date = d.findViewById(R.id.datePickerStart);
		if (date != null) date.updateDate(year, month - 1, day);
		TimePicker time = d.findViewById(R.id.dayPickerStart);
		if (time != null) {
			time.setHour(hour);
			time.setMinute(minute);
		}
		d.findViewById(R.id.btn_confir).performClick();
	}

	private static void setRange(Activity a, int range, String from, String to) {
		View v = a.findViewById(range);
		((EditText) v.findViewById(R.id.startTime)).setText(from);
		((EditText) v.findViewById(R.id.endTime)).setText(to);
	}

	@Test
	public void historyPlaysWithPauseSpeedLimitsAndSeek() throws Exception {
		final MapRecordActivity rec = Robolectric.buildActivity(MapRecordActivity.class,
				carIntent(MapRecordActivity.class)).setup().get();
		final BaiduMap map = map(rec, R.id.bdmapView);
		Calendar day = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, -1);
		setRange(rec, R.id.yearView, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), today);
		setRange(rec, R.id.dayView, "00:00", "23:59");
		click(rec, R.id.his_search);
		waitFor(() -> !of(map, PolylineOptions.class).isEmpty());
		List<LatLng> track = of(map, PolylineOptions.class).get(0).getPoints();
		assertEquals(39, track.size()); // the stop (speed 0) is filtered out
		assertAt(track.get(0), marker(map, R.drawable.history_start).getPosition());
		assertAt(track.get(38), marker(map, R.drawable.history_destination).getPosition());

		click(rec, R.id.map_pause);
		waitFor(() -> marker(map, R.drawable.map_car) != null);
		click(rec, R.id.map_play_back);
		click(rec, R.id.map_play_back);
		click(rec, R.id.map_play_back);
		assertEquals("已为最小回放速度", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 5; i++) click(rec, R.id.map_play_fast);
		assertEquals("已为最大回放速度", ShadowToast.getTextOfLatestToast());

		click(rec, R.id.map_pause);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		LatLng paused = marker(map, R.drawable.map_car).getPosition();
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idle();
		assertAt(paused, marker(map, R.drawable.map_car).getPosition());
		assertTrue(index(track, paused) < 20);

		SeekBar seek = rec.findViewById(R.id.seek);
		float x = seek.getPaddingLeft() + 0.9f * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
		touch(seek, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f);
		touch(seek, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(marker(map, R.drawable.map_car) == null || index(track, marker(map, R.drawable.map_car).getPosition()) >= 34);
		waitForToast("终于跑完了!");
		assertEquals(100, seek.getProgress());
		assertEquals(null, marker(map, R.drawable.map_car));
		assertAt(track.get(38), marker(map, R.drawable.history_destination).getPosition());
		assertAt(track.get(38), map.getMapStatus().target);
	}

	@Test
	public void emptyRangeHasNoHistory() throws Exception {
		MapRecordActivity rec = Robolectric.buildActivity(MapRecordActivity.class,
				carIntent(MapRecordActivity.class)).setup().get();
		setRange(rec, R.id.yearView, "2020-01-01", "2020-01-02");
		click(rec, R.id.his_search);
		waitForToast("没有历史轨迹数据!");
		assertTrue(map(rec, R.id.bdmapView).getOverlays().isEmpty());
	}

	@Test
	public void datePickerRefusesOnlyLaterDates() throws Exception {
		MapRecordActivity rec = Robolectric.buildActivity(MapRecordActivity.class,
				carIntent(MapRecordActivity.class)).setup().get();
		View range = rec.findViewById(R.id.yearView);
		EditText from = range.findViewById(R.id.startTime);
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), d = now.get(Calendar.DAY_OF_MONTH);
		range.findViewById(R.id.startImg).performClick();
		confirmPicked(y + 1, 1, 1, 0, 0);
		assertEquals("选择的年份无效，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), from.getText().toString());

		// An earlier month of this year whose day number is later than today's is a past date.
		Calendar past = (Calendar) now.clone();
		past.set(y - 1, 11, 31);
		for (int m = now.get(Calendar.MONTH) - 1; m >= 0; m--) {
			Calendar c = (Calendar) now.clone();
			c.set(y, m, 1);
			if (c.getActualMaximum(Calendar.DAY_OF_MONTH) > d) {
				past.set(y, m, d + 1);
				break;
			}
		}
		range.findViewById(R.id.startImg).performClick();
		confirmPicked(past.get(Calendar.YEAR), past.get(Calendar.MONTH) + 1, past.get(Calendar.DAY_OF_MONTH), 0, 0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(past.getTime()), from.getText().toString());
	}

	@Test
	public void fenceListDeletesAfterConfirming() throws Exception {
		FenceActivity list = fenceList().get();
		String shown = screenText(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("您的车辆[13912340001]已设置围栏,围栏名称为:[小区围栏]"));
		assertTrue(shown, shown.contains("围栏名称为:[学校周边]"));
		swipeMenu(list, 1, 1);
		assertEquals(3, rows(list));
		assertEquals(3, serverFenceNames().size());
		NiftyDialogBuilder.getInstance(list).findViewById(R.id.button1).performClick();
		waitForToast("围栏删除成功");
		assertEquals(2, rows(list));
		assertEquals(java.util.Arrays.asList("小区围栏", "学校周边"), serverFenceNames());
	}

	@Test
	public void drawsEachShapePostsItAndSendsItToTheCar() throws Exception {
		ActivityController<FenceActivity> list = fenceList();
		click(list.get(), R.id.title_right_imageview);
		PostEnclosureActivity post = Robolectric.buildActivity(PostEnclosureActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		BaiduMap map = map(post, R.id.bmapView);
		View mapView = post.findViewById(R.id.bmapView);
		View times = post.findViewById(R.id.dayView);
		times.findViewById(R.id.startImg).performClick();
		confirmPicked(0, 0, 0, 7, 5);
		times.findViewById(R.id.endImg).performClick();
		confirmPicked(0, 0, 0, 21, 30);
		click(post, R.id.time);
		click(post, R.id.in);

		int[] shapes = {R.id.circle_btn, R.id.rec_btn, R.id.poly_btn};
		String[] names = {"圆形围栏一", "矩形围栏二", "多边围栏三"};
		float[][] taps = {{0, 0, 100, 0}, {-80, -60, 80, 60}, {0, -80, 90, 60, -90, 60}};
		for (int s = 0; s < 3; s++) {
			type(post, R.id.enclosure_name, names[s]);
			((RadioGroup) post.findViewById(R.id.enclosure_type)).check(shapes[s]);
			for (int i = 0; i < taps[s].length; i += 2) tap(mapView, taps[s][i], taps[s][i + 1]);
			List<LatLng> at = new ArrayList<LatLng>();
			for (Marker m : of(map, Marker.class)) at.add(m.getPosition());
			assertEquals(taps[s].length / 2, at.size());
			final int commands = s + 1;
			click(post, R.id.his_search);
			waitFor(() -> server.received.size() == commands);

			int id = 4 + s;
			JsonObject cmd = server.received.get(s);
			assertEquals(0x8600, cmd.get("id").getAsInt());
			assertEquals(13912340001L, cmd.getAsJsonArray("ids").get(0).getAsJsonObject().get("t").getAsLong());
			assertEquals(id, cmd.getAsJsonObject("d").getAsJsonArray("Ids").get(0).getAsInt());
			JsonObject f = api("fence/" + id).getAsJsonObject("Result");
			assertEquals(names[s], f.get("Name").getAsString());
			assertEquals(s + 1, f.get("type").getAsInt());
			assertEquals(9, f.get("Attributes").getAsInt());
			assertTrue(f.get("StartTime").getAsString().contains("T07:05:00"));
			assertTrue(f.get("EndTime").getAsString().contains("T21:30:00"));
			if (s == 0) {
				JsonObject p = f.getAsJsonObject("obj").getAsJsonObject("p");
				assertAt(at.get(0), new LatLng(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()));
				int r = (int) DistanceUtil.getDistance(at.get(0), at.get(1));
				assertEquals(r, f.getAsJsonObject("obj").get("r").getAsInt());
				assertEquals(r, of(map, CircleOptions.class).get(0).getRadius());
			} else if (s == 1) {
				JsonObject lt = f.getAsJsonObject("obj").getAsJsonObject("lt");
				assertEquals(at.get(0).latitude, lt.get("lat").getAsDouble(), 1e-6);
				assertEquals(4, of(map, PolygonOptions.class).get(0).getPoints().size());
			} else {
				JsonArray obj = f.getAsJsonArray("obj");
				assertEquals(3, obj.size());
				assertEquals(at.get(2).longitude, obj.get(2).getAsJsonObject().get("lng").getAsDouble(), 1e-6);
				for (int i = 0; i < 3; i++) assertAt(at.get(i), of(map, PolygonOptions.class).get(0).getPoints().get(i));
			}
			assertTrue(serverFenceNames().contains(names[s]));

			list.newIntent(shadowOf(post).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, rows(list.get()));
			String shown = screenText(list.get().getWindow().getDecorView());
			assertTrue(shown, shown.contains("围栏名称为:[" + names[s] + "]"));
			Thread.sleep(300); // the command's reply, before the next post
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void refusesFenceWithoutNameShapeOrAttribute() throws Exception {
		ActivityController<FenceActivity> list = fenceList();
		click(list.get(), R.id.title_right_imageview);
		PostEnclosureActivity post = Robolectric.buildActivity(PostEnclosureActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		click(post, R.id.his_search);
		assertEquals("围栏名称不能为空!", ShadowToast.getTextOfLatestToast());
		type(post, R.id.enclosure_name, "围栏#");
		click(post, R.id.his_search);
		assertEquals("围栏名称不能有特殊符号,字符数4-12位", ShadowToast.getTextOfLatestToast());
		type(post, R.id.enclosure_name, "测试围栏");
		click(post, R.id.his_search);
		assertEquals("请先绘制围栏", ShadowToast.getTextOfLatestToast());
		((RadioGroup) post.findViewById(R.id.enclosure_type)).check(R.id.circle_btn);
		View mapView = post.findViewById(R.id.bmapView);
		tap(mapView, 0, 0);
		tap(mapView, 100, 0);
		click(post, R.id.his_search);
		assertEquals("请先选择围栏属性", ShadowToast.getTextOfLatestToast());
		click(post, R.id.out);
		click(post, R.id.begin_to_write);
		tap(mapView, 0, 0);
		click(post, R.id.his_search);
		assertEquals("请先绘制围栏", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertEquals(3, serverFenceNames().size());
		assertFalse(api("fence/4").get("Success").getAsBoolean());
	}

	@Test
	public void editLoadsEachStoredShapeOntoMapAndForm() throws Exception {
		FenceActivity list = fenceList().get();
		String[] names = {"小区围栏", "公司停车场", "学校周边"};
		String[][] times = {{"08:00", "20:00"}, {"07:30", "18:30"}, {"06:00", "22:00"}};
		boolean[][] boxes = {{true, false, false, true}, {true, false, true, false}, {false, true, false, false}};
		for (int row = 0; row < 3; row++) {
			swipeMenu(list, row, 0);
			Intent edit = shadowOf(list).getNextStartedActivity();
			final PostEnclosureActivity post = Robolectric.buildActivity(PostEnclosureActivity.class, edit).setup().get();
			waitFor(() -> text(post, R.id.enclosure_name).length() > 0);
			BaiduMap map = map(post, R.id.bmapView);
			assertEquals(names[row], text(post, R.id.enclosure_name));
			View range = post.findViewById(R.id.dayView);
			assertEquals(times[row][0], ((EditText) range.findViewById(R.id.startTime)).getText().toString());
			assertEquals(times[row][1], ((EditText) range.findViewById(R.id.endTime)).getText().toString());
			int[] ids = {R.id.time, R.id.volu, R.id.in, R.id.out};
			for (int i = 0; i < 4; i++) {
				assertEquals(names[row] + i, boxes[row][i], ((CheckBox) post.findViewById(ids[i])).isChecked());
			}
			int[] radios = {R.id.circle_btn, R.id.rec_btn, R.id.poly_btn};
			assertEquals(radios[row], ((RadioGroup) post.findViewById(R.id.enclosure_type)).getCheckedRadioButtonId());
			if (row == 0) {
				CircleOptions c = of(map, CircleOptions.class).get(0);
				assertAt(new LatLng(37.4341, 118.6746), c.getCenter());
				assertEquals(500, c.getRadius(), 2);
			} else if (row == 1) {
				List<LatLng> pts = of(map, PolygonOptions.class).get(0).getPoints();
				assertAt(new LatLng(37.445, 118.66), pts.get(0));
				assertAt(new LatLng(37.445, 118.67), pts.get(1));
				assertAt(new LatLng(37.44, 118.67), pts.get(2));
				assertAt(new LatLng(37.44, 118.66), pts.get(3));
			} else {
				List<LatLng> pts = of(map, PolygonOptions.class).get(0).getPoints();
				assertEquals(3, pts.size());
				assertAt(new LatLng(37.455, 118.66), pts.get(1));
			}
		}
	}
}
