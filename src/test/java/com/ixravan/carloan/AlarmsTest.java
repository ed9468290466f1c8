/*
 * Robolectric tests for the alarm screens: the message screen with its type rows, switches and
 * arming toggle, the list of alarms by type, one car's alarm list, and the map that a row opens.
 * Each test signs in, opens screens through intents with string extras and waits for replies. It
 * then checks list rows, shown text, toasts, dialogs and the messages the server received. seed()
 * adds alarm data only for tests whose names start with paging, so row counts differ between those
 * tests and the rest.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.activity.CarAlarmActivity;
import com.ixravan.carloan.activity.IndustryDetailActivity;
import com.ixravan.carloan.activity.IndustryDtailItemMap;
import com.ixravan.carloan.activity.MessageActivity;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;

public class AlarmsTest extends AppTest {

	@Rule
	public TestName name = new TestName();

	/** The paging tests get 26 more power-cut alarms of 鲁E12345 of today and one of two days ago. */
	@Override
	protected JsonObject seed() throws IOException {
		JsonObject seed = super.seed();
		JsonArray alarms = seed.getAsJsonArray("alarms");
		// The name check sits in the loop condition, so no copies are added for other tests. Each
		// copy repeats the first alarm with its Ago changed: 100 to 125 for the first 26 copies
		// and 2 * 86400 for the last.
		for (int i = 0; name.getMethodName().startsWith("paging") && i < 27; i++) {
			// The deep copy is needed because adding one shared object 27 times would give every
			// entry, the first alarm included, the last Ago written.
			JsonObject a = alarms.get(0).getAsJsonObject().deepCopy();
			a.addProperty("Ago", i < 26 ? 100 + i : 2 * 86400);
			alarms.add(a);
		}
		return seed;
	}

	private static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come as key, value pairs; an odd count reads past the end of the array.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs the activity through create, start and resume before the wait for its
		// replies.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitForReplies();
		return activity;
	}

	private static Activity messages() throws Exception {
		// Opens the message screen for one SIM and licence; several tests start from it.
		return open(MessageActivity.class, "simid", "13912340001", "licnumber", "鲁E12345");
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.myexam_listview)).getRefreshableView();
	}

	private static int rows(Activity activity) {
		// The list carries one extra item ahead of the data rows. rows() subtracts it, and time()
		// and the clicks below step over it with row + 1.
		return list(activity).getAdapter().getCount() - 1;
	}

	private static String shown(Activity activity) {
		return screenText(activity.findViewById(R.id.industrydtail_container));
	}

	private static String time(Activity activity, int row) {
		return ((TextView) list(activity).getChildAt(row + 1).findViewById(R.id.industry_time)).getText().toString();
	}

	/** Taps a data row (or its swipe menu's first item) and checks the map screen it opens. */
	private static void rowOpensMap(Activity alarms, int row, boolean swipe, String car, String type, int speed, double lat, double lng) {
		// The time is read before the click because the map screen shows only its first 16
		// characters.
		String time = time(alarms, row);
		if (swipe) {
			swipeMenu(list(alarms), row, 0);
		} else {
			list(alarms).performItemClick(list(alarms).getChildAt(row + 1), row + 1, row + 1);
		}
		// Robolectric only records a started intent, so the map activity is built from that intent
		// by hand.
		Intent next = shadowOf(alarms).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(IndustryDtailItemMap.class, next).setup().get();
		assertEquals("车辆信息:" + car, text(map, R.id.industry_cardtail));
		assertEquals("报警时间:" + time.substring(0, 16), text(map, R.id.industry_time));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.baiduMap)).getMap();
		assertEquals("报警原因:" + type + "\n速度:" + speed + "km/h",
				((TextView) baidu.getInfoWindow().getView()).getText().toString());
		// The first overlay is the alarm's marker, and the map must be centred on its latitude at
		// zoom 18.
		Marker marker = (Marker) baidu.getOverlays().get(0);
		assertEquals(lat, marker.getPosition().latitude, 1e-9);
		assertEquals(lng, marker.getPosition().longitude, 1e-9);
		assertEquals(lat, baidu.getMapStatus().target.latitude, 1e-9);
		assertEquals(18f, baidu.getMapStatus().zoom, 0);
	}

	@Test
	public void pagingTodaysAlarmsOfTypeListAndPullAppendsNextPage() throws Exception {
		signIn();
		Activity alarms = open(CarAlarmActivity.class, "alarm_type", "256", "str_type", "断电报警");
		// The first page holds 24 rows. After the pull there are 29: the 3 rows of the list
		// without the paging copies plus the 26 recent copies, so the copy from two days ago is
		// not listed.
		assertEquals(24, rows(alarms));
		assertTrue(shown(alarms).contains("TextView: 您好,您的车辆:[鲁E12345]发生了:[断电报警],请查看详情!\n"));
		String first = time(alarms, 0);

		pull(alarms.findViewById(R.id.myexam_listview));
		waitFor(() -> rows(alarms) == 29);
		// An unchanged first row shows that the next page was appended after the existing rows,
		// not placed ahead of them.
		assertEquals(first, time(alarms, 0));
	}

	@Test
	public void pagingOneCarsAlarmsPullAppendsNextPage() throws Exception {
		signIn();
		Activity detail = open(IndustryDetailActivity.class, "alarm_type", "256", "str_type", "断电报警", "licnumber", "鲁E12345");
		assertEquals(24, rows(detail));
		pull(detail.findViewById(R.id.myexam_listview));
		// 28 is the 2 rows this car shows without the paging copies plus the 26 recent copies.
		waitFor(() -> rows(detail) == 28);
	}

	private static Intent alarmsOfCut(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("alarm_type", "256")
				.putExtra("str_type", "断电报警").putExtra("licnumber", "鲁E12345");
	}

	@Test
	public void emptyRepliesCloseTheLoadingDialog() throws Exception {
		signIn();
		Activity types = messages();
		reroute(true, 1000);
		// Both list screens get the same extras from alarmsOfCut, so each is checked under the
		// same replies.
		for (Class<? extends Activity> screen : Arrays.asList(IndustryDetailActivity.class, CarAlarmActivity.class)) {
			Activity alarms = Robolectric.buildActivity(screen, alarmsOfCut(screen)).setup().get();
			loadingUntilReplies(alarms);
		}
		click(types, R.id.tg_setfortify);
		loadingUntilReplies(types);
	}

	@Test
	public void aClosedScreensLoadingDialogIsNotReused() throws Exception {
		signIn();
		Loading.getInstance(RuntimeEnvironment.getApplication()).dismiss(); // one left by an earlier test
		reroute(true, 1000);
		ActivityController<CarAlarmActivity> closed = Robolectric.buildActivity(CarAlarmActivity.class,
				alarmsOfCut(CarAlarmActivity.class)).setup();
		assertTrue(loading(closed.get()));
		// The assertions that follow require the shared Loading dialog's context to wrap the new
		// activity, not this destroyed one.
		closed.pause().stop().destroy();
		Activity next = Robolectric.buildActivity(IndustryDetailActivity.class, alarmsOfCut(IndustryDetailActivity.class)).setup().get();
		assertSame(next, ((ContextWrapper) Loading.getInstance(next).getContext()).getBaseContext());
		assertTrue(loading(next));
		// Lets the outstanding replies arrive so that the test ends with none pending.
		waitForReplies();
	}

	@Test
	public void alarmRowOpensMap() throws Exception {
		signIn();
		Activity alarms = open(CarAlarmActivity.class, "alarm_type", "256", "str_type", "断电报警");
		assertEquals(3, rows(alarms));
		rowOpensMap(alarms, 1, false, "鲁E12345", "断电报警", 12, 37.4365, 118.6712);
	}

	@Test
	public void oneCarsAlarmsByLicenceOpenMap() throws Exception {
		signIn();
		Activity types = messages();
		// The power-cut row opens the detail list for this screen's licence.
		click(types, R.id.layout_cut);
		Activity detail = Robolectric.buildActivity(IndustryDetailActivity.class,
				shadowOf(types).getNextStartedActivity()).setup().get();
		waitForReplies();
		assertEquals(2, rows(detail));
		// Another car's licence must not appear, because the list covers 鲁E12345 only.
		assertFalse(shown(detail).contains("鲁E24680"));
		rowOpensMap(detail, 1, false, "鲁E12345", "断电报警", 12, 37.4365, 118.6712);
	}

	@Test
	public void noAlarmShowsNoData() throws Exception {
		signIn();
		Activity detail = open(IndustryDetailActivity.class, "alarm_type", "256", "str_type", "断电报警", "licnumber", "鲁E67890");
		// A car with no matching alarm, a type with no alarms, and a detail list opened without a
		// licence each show only the no-data text.
		assertEquals("TextView: 暂无数据\n", shown(detail));
		Activity alarms = open(CarAlarmActivity.class, "alarm_type", "1", "str_type", "紧急报警");
		assertEquals("TextView: 暂无数据\n", shown(alarms));
		assertEquals("TextView: 暂无数据\n", shown(open(IndustryDetailActivity.class, "alarm_type", "256", "str_type", "断电报警")));
	}

	@Test
	public void swipeOpensMapAndDeletesAfterConfirming() throws Exception {
		signIn();
		Activity detail = open(IndustryDetailActivity.class, "alarm_type", "256", "str_type", "断电报警", "licnumber", "鲁E12345");
		rowOpensMap(detail, 1, true, "鲁E12345", "断电报警", 12, 37.4365, 118.6712);
		String first = time(detail, 0);
		// The swipe menu's second item asks for confirmation; button2 dismisses the dialog and the
		// row stays.
		swipeMenu(list(detail), 1, 1);
		assertTrue(NiftyDialogBuilder.getInstance(detail).isShowing());
		dialogButton(detail, R.id.button2);
		assertFalse(NiftyDialogBuilder.getInstance(detail).isShowing());
		assertEquals(2, rows(detail));

		swipeMenu(list(detail), 1, 1);
		// button1 confirms the delete. 1 row remains, and the unchanged first time shows that row
		// 1 was the one removed.
		dialogButton(detail, R.id.button1);
		waitForToast("消息删除成功！");
		assertEquals(1, rows(detail));
		assertEquals(first, time(detail, 0));
	}

	private static JsonObject lastSent(String kind) {
		// Scans newest first while holding the server's monitor, so a test that posts twice checks
		// its latest post.
		synchronized (server) {
			for (int i = server.received.size() - 1; i >= 0; i--) {
				if (server.received.get(i).get("kind").getAsString().equals(kind)) return server.received.get(i);
			}
		}
		// When no message of that kind was received, the test fails here rather than getting null
		// back.
		throw new AssertionError("no " + kind);
	}

	@Test
	public void armingOnAndOffPostsTparamAndToasts() throws Exception {
		signIn();
		Activity types = messages();
		click(types, R.id.tg_setfortify);
		waitForToast("设防成功");
		JsonObject sent = lastSent("tparam");
		// The post names the terminal by its SIM number read as a long, and its single Report
		// entry carries Value "0" for arming.
		assertEquals(13912340001L, sent.getAsJsonArray("ids").get(0).getAsJsonObject().get("t").getAsLong());
		assertEquals("0", sent.getAsJsonObject("p").getAsJsonArray("Report").get(0).getAsJsonObject().get("Value").getAsString());
		assertEquals(View.VISIBLE, types.findViewById(R.id.title_right_imageview).getVisibility());

		click(types, R.id.tg_setfortify);
		waitForToast("撤防成功");
		sent = lastSent("tparam");
		// Disarming posts Value "2" and hides the title image that is shown while armed.
		assertEquals("2", sent.getAsJsonObject("p").getAsJsonArray("Report").get(0).getAsJsonObject().get("Value").getAsString());
		assertEquals(View.GONE, types.findViewById(R.id.title_right_imageview).getVisibility());

		// A SIM the server does not know gets the terminal-not-found toast instead.
		click(open(MessageActivity.class, "simid", "13912340004", "licnumber", "鲁B11111"), R.id.tg_setfortify);
		waitForToast("终端不存在");
	}

	@Test
	public void eachTypeRowOpensIndustryDetail() throws Exception {
		signIn();
		Activity types = messages();
		// The four arrays line up by index, giving each row's view id, alarm code and type name.
		int[] ids = {R.id.layout_cut, R.id.layout_move, R.id.layout_out, R.id.layout_interrupt};
		String[] codes = {"256", "524288", "1048576", "65536"};
		String[] names = {"断电报警", "超时停车报警", "进出围栏报警", "GPS信号丢失报警"};
		for (int i = 0; i < ids.length; i++) {
			click(types, ids[i]);
			Intent next = shadowOf(types).getNextStartedActivity();
			assertEquals(IndustryDetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(codes[i], next.getStringExtra("alarm_type"));
			assertEquals(names[i], next.getStringExtra("str_type"));
			// Every row passes on the licence the message screen was opened with.
			assertEquals("鲁E12345", next.getStringExtra("licnumber"));
		}
	}

	private static boolean on(Activity activity, int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void typeSwitchesPersistAcrossReopening() throws Exception {
		signIn();
		Activity types = messages();
		click(types, R.id.tg_btn_cut);
		click(types, R.id.tg_btn_out);
		// Reopening builds a new activity, so the switches must come from stored state rather than
		// from the old views.
		Activity again = messages();
		assertTrue(on(again, R.id.tg_btn_cut));
		assertTrue(on(again, R.id.tg_btn_out));
		assertFalse(on(again, R.id.tg_btn_move));
		assertFalse(on(again, R.id.tg_bgn_interrupt));

		click(again, R.id.tg_btn_cut);
		assertFalse(on(messages(), R.id.tg_btn_cut));
	}
}
