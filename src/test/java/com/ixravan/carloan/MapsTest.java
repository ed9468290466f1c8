/*
 * Exercises the map screens: history playback in MapRecordActivity, and the fence list, drawing,
 * posting and editing in FenceActivity and PostEnclosureActivity. seed extends the track AppTest
 * provides, and open signs in and passes the extras each screen reads. The helpers read the Baidu
 * map's overlays and turn positions into six-decimal text, so points compare as strings. api
 * queries the server directly with the saved token, so tests can check what was actually stored.
 * Timing rests on waitFor and waitForToast for server replies and on idleAfter for playback and
 * posted work.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.activity.FenceActivity;
import com.ixravan.carloan.activity.MapRecordActivity;
import com.ixravan.carloan.activity.PostEnclosureActivity;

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

	/**
	 * Circle, rectangle, polygon. The index plus one is the stored fence type, and it also gives
	 * the shape of seeded rows 0, 1 and 2.
	 */
	private static final int[] SHAPES = {R.id.circle_btn, R.id.rec_btn, R.id.poly_btn};

	/** The seeded track, 34 points longer so playback outlasts the clicks. */
	@Override
	protected JsonObject seed() throws java.io.IOException {
		// The 34 points run from i=0 (Ago 1400, 37.4345, 118.675) to i=33 (Ago 410, 37.4477,
		// 118.6882). Ago falls by 30 per point, and both coordinates rise by 4e-4.
		JsonObject seed = super.seed();
		for (int i = 0; i < 34; i++) {
			seed.getAsJsonArray("history").add(JsonParser.parseString(String.format(
					"{SimId:'13912340001',Ago:%d,lat:%f,lng:%f,ped:20}", 1400 - i * 30, 37.4345 + i * 4e-4, 118.675 + i * 4e-4)));
		}
		return seed;
	}

	/** A screen with the extras MyCarActivity puts. */
	private static <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
		signIn();
		// Each screen built this way gets the vehicle's sim id, plate and department.
		return Robolectric.buildActivity(screen, new Intent(MyApplication.getInstance(), screen)
				.putExtra("simid", "13912340001").putExtra("licnumber", "鲁E12345").putExtra("departid", "d1")).setup();
	}

	private static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** The overlays' options of a class, or the Markers. */
	private static <T> List<T> of(BaiduMap map, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Overlay o : map.getOverlays()) {
			// A Marker is itself the overlay, so it is tested directly. For every other kind, the
			// overlay's options object (CircleOptions, PolylineOptions and so on) is matched
			// instead.
			Object x = kind == Marker.class ? o : o.getOptions();
			if (kind.isInstance(x)) found.add(kind.cast(x));
		}
		return found;
	}

	private static Marker marker(BaiduMap map, int icon) {
		// Returns the first marker whose icon resource matches, or null if none does.
		for (Marker m : of(map, Marker.class)) if (m.getIcon().getResourceId() == icon) return m;
		return null;
	}

	/** Where playback's car is, or null. */
	private static String car(BaiduMap map) {
		Marker m = marker(map, R.drawable.map_car);
		return m == null ? null : at(m.getPosition());
	}

	private static String at(LatLng p) {
		// Six decimals turn positions into strings, so equality does not depend on exact double
		// values.
		return String.format("%.6f,%.6f", p.latitude, p.longitude);
	}

	private static List<String> at(List<LatLng> points) {
		List<String> out = new ArrayList<String>();
		for (LatLng p : points) out.add(at(p));
		return out;
	}

	/** A stored shape as text: points, or centre and radius. */
	private static String shape(JsonElement e) {
		List<String> out = new ArrayList<String>();
		// An array becomes its elements' texts joined by spaces.
		if (e.isJsonArray()) for (JsonElement p : e.getAsJsonArray()) out.add(shape(p));
		JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
		if (o != null && o.has("lat")) return at(new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble()));
		// A circle prints as its centre, then " r" and the radius as raw JSON, for example
		// "37.434100,118.674600 r500". A rectangle prints as its two corners, lt then rb.
		if (o != null) return o.has("p") ? shape(o.get("p")) + " r" + o.get("r") : shape(o.get("lt")) + " " + shape(o.get("rb"));
		return String.join(" ", out);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String ymd(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void idleAfter(long ms) throws Exception {
		// The real sleep lets work off the main thread move forward, and idle then runs what it
		// posted to the main looper.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap dx, dy pixels off the map's centre. */
	private static void tap(Activity a, float dx, float dy) {
		View v = a.findViewById(R.id.bmapView);
		// The offsets are in view pixels from the map view's centre, so the same taps land in the
		// same place on every run.
		float x = v.getWidth() / 2f + dx, y = v.getHeight() / 2f + dy;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	private static JsonObject api(String path) throws Exception {
		// Bypasses the app and asks the server directly, sending the token saved at sign-in.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:666/api/" + path).openConnection();
		c.setRequestProperty("Authorization", MyApplication.preferences.getString("Token", ""));
		// The \A delimiter makes the Scanner return the whole body as one token.
		return JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
	}

	private static ListView list(FenceActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.fence_list)).getRefreshableView();
	}

	private static int rows(FenceActivity a) {
		// Leaves out the header and footer rows added by the pull-to-refresh list, counting only
		// fence rows.
		return list(a).getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount();
	}

	private ActivityController<FenceActivity> fenceList() throws Exception {
		ActivityController<FenceActivity> c = open(FenceActivity.class);
		// Waits until the three seeded fences have loaded.
		waitFor(() -> rows(c.get()) == 3);
		return c;
	}

	/** The drawing screen as the list's add button opens it. */
	private PostEnclosureActivity addFence(FenceActivity list) {
		click(list, R.id.title_right_imageview);
		return Robolectric.buildActivity(PostEnclosureActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Sets the open picker (month from 0) and confirms. */
	private static void pick(int year, int month, int day, int hour, int minute) {
		Dialog d = ShadowDialog.getLatestDialog();
		DatePicker date = d.findViewById(R.id.datePickerStart);
		// A picker may hold only a date or only a time, so each control is set only when the
		// dialog has it.
		if (date != null) date.updateDate(year, month, day);
		TimePicker time = d.findViewById(R.id.dayPickerStart);
		if (time != null) time.setHour(hour);
		if (time != null) time.setMinute(minute);
		d.findViewById(R.id.btn_confir).performClick();
	}

	private static void setRange(Activity a, int range, String from, String to) {
		// The date and the time ranges reuse the same startTime and endTime ids, so lookups are
		// scoped to the range's view.
		View v = a.findViewById(range);
		((EditText) v.findViewById(R.id.startTime)).setText(from);
		((EditText) v.findViewById(R.id.endTime)).setText(to);
	}

	@Test
	public void historyOfARangePlaysWithPauseSpeedLimitsAndSeek() throws Exception {
		MapRecordActivity rec = open(MapRecordActivity.class).get();
		BaiduMap map = map(rec, R.id.bdmapView);
		setRange(rec, R.id.yearView, "2020-01-01", "2020-01-02");
		click(rec, R.id.his_search);
		// A range with no points gives the no-data toast and draws no overlays.
		waitForToast("没有历史轨迹数据!");
		assertTrue(map.getOverlays().isEmpty());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		setRange(rec, R.id.yearView, ymd(day), ymd(Calendar.getInstance()));
		// Yesterday through today, across the full day, covers the seeded points.
		setRange(rec, R.id.dayView, "00:00", "23:59");
		click(rec, R.id.his_search);
		waitFor(() -> !of(map, PolylineOptions.class).isEmpty());
		List<String> track = at(of(map, PolylineOptions.class).get(0).getPoints());
		assertEquals(39, track.size()); // the stop (speed 0) is filtered out
		assertEquals(track.get(0), at(marker(map, R.drawable.history_start).getPosition()));
		assertEquals(track.get(38), at(marker(map, R.drawable.history_destination).getPosition()));

		// Clicking pause while nothing is playing starts playback, which is why a car marker then
		// appears.
		click(rec, R.id.map_pause);
		waitFor(() -> car(map) != null);
		// The limit toasts show that three slower steps reach the minimum and five faster steps
		// reach the maximum.
		for (int i = 0; i < 3; i++) click(rec, R.id.map_play_back);
		assertEquals("已为最小回放速度", toast());
		for (int i = 0; i < 5; i++) click(rec, R.id.map_play_fast);
		assertEquals("已为最大回放速度", toast());

		click(rec, R.id.map_pause);
		// After the pause settles, the car must hold its place for a further 800 ms.
		idleAfter(300);
		String paused = car(map);
		idleAfter(800);
		assertEquals(paused, car(map));
		// The pause must come before the car is halfway along the 39-point track.
		assertTrue(track.indexOf(paused) < 20);

		SeekBar seek = rec.findViewById(R.id.seek);
		// The touch lands at 90% of the bar's track between its paddings. For example, width 500
		// and paddings 20/20 give 20 + 460 * 9 / 10 = 434.
		int left = seek.getPaddingLeft(), x = left + (seek.getWidth() - left - seek.getPaddingRight()) * 9 / 10;
		touch(seek, MotionEvent.ACTION_DOWN, x, 1);
		touch(seek, MotionEvent.ACTION_UP, x, 1);
		waitFor(() -> !paused.equals(car(map)));
		String first = car(map); // drawn after the seek
		// 90% of the last index 38 is about 34.2, so the car resumes at point 34 or later, or has
		// already finished.
		assertTrue(first == null || track.indexOf(first) >= 34);
		waitForToast("终于跑完了!");
		// At the end, progress is full, the car is removed, and the destination marker and map
		// centre are both on the last point.
		assertEquals(100, seek.getProgress());
		assertEquals(null, car(map));
		assertEquals(track.get(38), at(marker(map, R.drawable.history_destination).getPosition()));
		assertEquals(track.get(38), at(map.getMapStatus().target));

		// A search without points leaves nothing to play.
		setRange(rec, R.id.yearView, "2020-01-01", "2020-01-02");
		click(rec, R.id.his_search);
		waitForReplies();
		// Seeking after a search with no points must not bring a car back.
		touch(seek, MotionEvent.ACTION_DOWN, x, 1);
		touch(seek, MotionEvent.ACTION_UP, x, 1);
		idleAfter(1500);
		assertEquals(null, car(map));
	}

	@Test
	public void datePickerRefusesOnlyLaterDates() throws Exception {
		MapRecordActivity rec = open(MapRecordActivity.class).get();
		Calendar now = Calendar.getInstance();
		click(rec, R.id.startImg); // the first is the date range's
		// A date next year is refused, and the field keeps today's date.
		pick(now.get(Calendar.YEAR) + 1, 0, 1, 0, 0);
		assertEquals("选择的年份无效，请重新选择", toast());
		assertEquals(ymd(now), text(rec, R.id.startTime));

		// Last month, a day number later than today's where it has one: still a past date.
		Calendar past = (Calendar) now.clone();
		past.add(Calendar.MONTH, -1);
		// Clamps to the month's length. On 31 March, the previous month is February, and min(32,
		// 28) gives 28 February. On 15 January, it gives 16 December.
		past.set(Calendar.DAY_OF_MONTH, Math.min(now.get(Calendar.DAY_OF_MONTH) + 1, past.getActualMaximum(Calendar.DAY_OF_MONTH)));
		click(rec, R.id.startImg);
		pick(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH), 0, 0);
		assertEquals(ymd(past), text(rec, R.id.startTime));
	}

	@Test
	public void fenceListDeletesAfterConfirming() throws Exception {
		FenceActivity list = fenceList().get();
		assertTrue(screenText(list.getWindow().getDecorView()).contains("您的车辆[13912340001]已设置围栏,围栏名称为:[小区围栏]"));
		// Opens row 1's swipe menu and picks item 1. The row stays until the dialog is confirmed.
		swipeMenu(list(list), 1, 1);
		assertEquals(3, rows(list));
		dialogButton(list, R.id.button1);
		waitForToast("围栏删除成功");
		assertEquals(2, rows(list));
		// The server's own list must keep the other fence and lose the deleted one.
		String listed = api("fence/fences?tid=13912340001").toString();
		assertTrue(listed.contains("学校周边") && !listed.contains("公司停车场"));
	}

	@Test
	public void drawsEachShapePostsItAndSendsItToTheCar() throws Exception {
		ActivityController<FenceActivity> list = fenceList();
		PostEnclosureActivity post = addFence(list.get());
		BaiduMap map = map(post, R.id.bmapView);
		click(post, R.id.startImg);
		// Time-only picks: the date parts are ignored, and start and end become 07:05 and 21:30.
		pick(0, 0, 0, 7, 5);
		click(post, R.id.endImg);
		pick(0, 0, 0, 21, 30);
		// The time and in boxes are checked, and the stored Attributes value expected for them is
		// 9.
		click(post, R.id.time);
		click(post, R.id.in);

		String[] names = {"圆形围栏一", "矩形围栏二", "多边围栏三"};
		// Pairs of dx, dy: a circle's centre, then a point 100 px to the right; a rectangle's
		// opposite corners; a polygon's three vertices.
		float[][] taps = {{0, 0, 100, 0}, {-80, -60, 80, 60}, {0, -80, 90, 60, -90, 60}};
		for (int s = 0; s < 3; s++) {
			type(post, R.id.enclosure_name, names[s]);
			((RadioGroup) post.findViewById(R.id.enclosure_type)).check(SHAPES[s]);
			for (int i = 0; i < taps[s].length; i += 2) tap(post, taps[s][i], taps[s][i + 1]);
			List<LatLng> tapped = new ArrayList<LatLng>();
			// The markers left by the taps give the map positions the fence is compared against.
			for (Marker m : of(map, Marker.class)) tapped.add(m.getPosition());
			// Each post sends one command to the car, so after shape s the server has received s +
			// 1.
			int commands = s + 1;
			click(post, R.id.his_search);
			waitFor(() -> server.received.size() == commands);

			// New fences are expected at ids 4, 5 and 6, after the seeded ones.
			JsonObject cmd = server.received.get(s), f = api("fence/" + (4 + s)).getAsJsonObject("Result");
			// The command id, the target sim and the Ids list carrying the new fence id are
			// checked together.
			assertEquals("34304 13912340001 [" + (4 + s) + "]", cmd.get("id") + " "
					+ cmd.getAsJsonArray("ids").get(0).getAsJsonObject().get("t") + " " + cmd.getAsJsonObject("d").get("Ids"));
			// substring(10, 16) takes the "T07:05" part of a "yyyy-MM-ddTHH:mm..." timestamp.
			assertEquals(names[s] + " " + (s + 1) + " 9 T07:05 T21:30", f.get("Name").getAsString() + " " + f.get("type") + " "
					+ f.get("Attributes") + " " + f.get("StartTime").getAsString().substring(10, 16) + " " + f.get("EndTime").getAsString().substring(10, 16));
			if (s == 0) {
				CircleOptions c = of(map, CircleOptions.class).get(0);
				// The radius is the distance between the two taps, truncated to whole metres.
				String circle = at(tapped.get(0)) + " r" + (int) DistanceUtil.getDistance(tapped.get(0), tapped.get(1));
				assertEquals(circle, shape(f.get("obj")));
				assertEquals(circle, at(c.getCenter()) + " r" + c.getRadius());
			} else {
				assertEquals(String.join(" ", at(tapped)), shape(f.get("obj")));
				List<String> drawn = at(of(map, PolygonOptions.class).get(0).getPoints());
				// A rectangle's two taps are drawn as 4 corners; the polygon keeps its 3 vertices.
				assertEquals(s == 1 ? 4 : 3, drawn.size());
				assertTrue(drawn.containsAll(at(tapped)));
			}

			// Delivering the post screen's started intent makes the list reload.
			list.newIntent(shadowOf(post).getNextStartedActivity());
			idleAfter(0);
			assertEquals(1, rows(list.get()));
			assertTrue(screenText(list.get().getWindow().getDecorView()).contains("围栏名称为:[" + names[s] + "]"));
			// Child 0 is the list header, so the first fence row is child 1.
			String created = ((TextView) list(list.get()).getChildAt(1).findViewById(R.id.tv_time)).getText().toString();
			assertTrue(created, created.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
			idleAfter(300); // the command's reply, before the next post
		}
	}

	@Test
	public void refusesFenceWithoutNameShapeOrAttribute() throws Exception {
		PostEnclosureActivity post = addFence(fenceList().get());
		// The checks come in a fixed order: name first, then shape, then attribute.
		click(post, R.id.his_search);
		assertEquals("围栏名称不能为空!", toast());
		type(post, R.id.enclosure_name, "测试围栏");
		click(post, R.id.his_search);
		assertEquals("请先绘制围栏", toast());
		((RadioGroup) post.findViewById(R.id.enclosure_type)).check(R.id.circle_btn);
		tap(post, 0, 0);
		tap(post, 100, 0);
		click(post, R.id.his_search);
		assertEquals("请先选择围栏属性", toast());
		click(post, R.id.out);
		// begin_to_write starts a new drawing, so a single tap then does not count as a circle.
		click(post, R.id.begin_to_write);
		tap(post, 0, 0);
		click(post, R.id.his_search);
		assertEquals("请先绘制围栏", toast());
		((RadioGroup) post.findViewById(R.id.enclosure_type)).check(R.id.poly_btn);
		tap(post, 0, -80);
		tap(post, 90, 60);
		// A two-point polygon must be refused with exactly one toast.
		int toasts = ShadowToast.shownToastCount();
		post.findViewById(R.id.his_search).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("请先绘制围栏", toast());
		idleAfter(300);
		// No refused attempt may have stored a fence.
		assertFalse(api("fence/4").get("Success").getAsBoolean());
	}

	@Test
	public void emptyRepliesCloseTheLoadingDialog() throws Exception {
		signIn();
		// After reroute, both the list screen and the edit screen (fence 1) must close their
		// loading dialog.
		reroute(true, 1000);
		Intent fences = new Intent(MyApplication.getInstance(), FenceActivity.class).putExtra("simid", "13912340001")
				.putExtra("licnumber", "鲁E12345").putExtra("departid", "d1");
		Intent edit = new Intent(fences).setClass(MyApplication.getInstance(), PostEnclosureActivity.class)
				.putExtra("EditorFence", "Editor").putExtra("fenceId", 1);
		for (Intent screen : new Intent[] {fences, edit}) {
			Class<? extends Activity> type = screen == fences ? FenceActivity.class : PostEnclosureActivity.class;
			Activity shown = Robolectric.buildActivity(type, screen).setup().get();
			loadingUntilReplies(shown);
		}
	}

	@Test
	public void editLoadsEachStoredShapeOntoMapAndForm() throws Exception {
		FenceActivity list = fenceList().get();
		// Each form string is the name, the start-end times, then the four boxes as 1 or 0 in the
		// order time, volu, in, out.
		String[] form = {"小区围栏 08:00-20:00 1001", "公司停车场 07:30-18:30 1010", "学校周边 06:00-22:00 0100"};
		String[] shapes = {"37.434100,118.674600 r500",
				"37.445000,118.660000 37.445000,118.670000 37.440000,118.670000 37.440000,118.660000",
				"37.450000,118.650000 37.455000,118.660000 37.448000,118.665000"};
		for (int row = 0; row < 3; row++) {
			swipeMenu(list(list), row, 0);
			PostEnclosureActivity post = Robolectric.buildActivity(PostEnclosureActivity.class,
					shadowOf(list).getNextStartedActivity()).setup().get();
			waitFor(() -> text(post, R.id.enclosure_name).length() > 0);
			String shown = text(post, R.id.enclosure_name) + " " + text(post, R.id.startTime) + "-" + text(post, R.id.endTime) + " ";
			for (int id : new int[] {R.id.time, R.id.volu, R.id.in, R.id.out}) {
				shown += ((CheckBox) post.findViewById(id)).isChecked() ? "1" : "0";
			}
			assertEquals(form[row], shown);
			assertEquals(SHAPES[row], ((RadioGroup) post.findViewById(R.id.enclosure_type)).getCheckedRadioButtonId());
			BaiduMap map = map(post, R.id.bmapView);
			CircleOptions c = row == 0 ? of(map, CircleOptions.class).get(0) : null;
			// The radius is rounded to the nearest 10 m, for example 503 gives round(50.3) * 10 =
			// 500, so small changes from the map's conversion still match.
			assertEquals(shapes[row], row == 0 ? at(c.getCenter()) + " r" + Math.round(c.getRadius() / 10.0) * 10
					: String.join(" ", at(of(map, PolygonOptions.class).get(0).getPoints())));
		}
	}
}
