/*
 * Robolectric tests for the car map screen, MyCarActivity. Each test signs in, stores a SIM id and
 * captures the intent that PublicFunctions.PopUpWindow starts. It builds the screen from that
 * intent, then waits for the server's reply and checks the car fields, the car marker and the map
 * centre, read back from the layout's MapView. To see a later poll, a test edits the server seed,
 * loads it and signs in again. The shown field links open() to the @After close(), which tears the
 * screen down.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.ixravan.carloan.activity.FenceActivity;
import com.ixravan.carloan.activity.MapRecordActivity;
import com.ixravan.carloan.activity.MessageActivity;
import com.ixravan.carloan.activity.MyCarActivity;
import com.ixravan.carloan.common.PublicFunctions;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MyCarTest extends AppTest {

	/**
	 * JUnit 4 builds a new instance for each test, so this is null at the start of every test and
	 * stays null unless open() runs.
	 */
	private ActivityController<MyCarActivity> shown;

	/** Stops the poll timer of the screen a test opened. */
	@After
	public void close() {
		// Pause and stop run before destroy, in the same order a real screen leaves.
		if (shown != null) shown.pause().stop().destroy();
	}

	/** Opens the car's map as the car tab does, through PublicFunctions.PopUpWindow. */
	private MyCarActivity open(String sim) throws Exception {
		signIn();
		// The screen's car comes from this preference, since car_simid later shows this value, so
		// it must be written before setup() runs the lifecycle.
		MyApplication.preferences.edit().putString("SimId", sim).commit();
		// A bare Activity acts as the caller, so the intent from PopUpWindow can be captured with
		// getNextStartedActivity rather than launched.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PublicFunctions.PopUpWindow(from, MyCarActivity.class);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("ispage", false));
		// Built from the captured intent, the screen gets exactly the extras the app passes.
		// setup() runs create, start and resume.
		shown = Robolectric.buildActivity(MyCarActivity.class, intent).setup();
		return shown.get();
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bdmapView)).getMap();
	}

	/**
	 * Only Marker overlays are kept, in getOverlays order, so the counts below cover markers
	 * alone.
	 */
	private static List<Marker> markers(Activity a) {
		List<Marker> found = new ArrayList<Marker>();
		for (Overlay o : map(a).getOverlays()) {
			if (o instanceof Marker) found.add((Marker) o);
		}
		return found;
	}

	/**
	 * A tolerance of 1e-6 degrees is about a tenth of a metre, which absorbs rounding between the
	 * parsed value and the literal.
	 */
	private static void assertAt(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-6);
		assertEquals(lng, p.longitude, 1e-6);
	}

	@Test
	public void showsCarAndPollsEveryTenSeconds() throws Exception {
		final MyCarActivity car = open("13912340001");
		// The licence number shows that the first reply has reached the views. The checks after it
		// read fields filled from the same reply.
		waitFor(() -> text(car, R.id.car_licnumeber).equals("鲁E12345"));
		assertEquals("32.0Km/h", text(car, R.id.car_speed));
		// Only the yyyy-MM-dd HH:mm:ss shape is checked here, not the time itself.
		assertTrue(text(car, R.id.car_creattime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("13912340001", text(car, R.id.car_simid));
		assertEquals("在线", text(car, R.id.car_status));
		assertEquals(1, markers(car).size());
		assertEquals(R.drawable.car_online, markers(car).get(0).getIcon().getResourceId());
		assertAt(37.4341, 118.6746, markers(car).get(0).getPosition());
		assertAt(37.4341, 118.6746, map(car).getMapStatus().target);

		// The car moves and goes offline before the next poll.
		JsonObject seed = seed();
		JsonObject t1 = seed.getAsJsonArray("terminals").get(0).getAsJsonObject();
		// Three values change on the first terminal: IsOnline becomes false, lat 37.5 and ped 40.
		t1.addProperty("IsOnline", false);
		t1.getAsJsonObject("Log").addProperty("lat", 37.5);
		t1.getAsJsonObject("Log").addProperty("ped", 40);
		server.load(seed);
		signIn();
		// The wait ends once a later poll has redrawn the status as the offline text.
		waitFor(() -> text(car, R.id.car_status).equals("下线"));
		assertEquals("40.0Km/h", text(car, R.id.car_speed));
		// Still exactly one marker, so the update replaces the old marker instead of adding a
		// second one.
		assertEquals(1, markers(car).size());
		assertEquals(R.drawable.car_offline, markers(car).get(0).getIcon().getResourceId());
		// Only latitude moved. Longitude 118.6746 is carried over from the seed.
		assertAt(37.5, 118.6746, markers(car).get(0).getPosition());
		assertAt(37.5, 118.6746, map(car).getMapStatus().target);
	}

	@Test
	public void carWithoutPositionShowsErrorHint() throws Exception {
		MyCarActivity car = open("13912340002");
		waitForToast("终端未在线,定位数据获取失败");
		assertEquals(View.VISIBLE, car.findViewById(R.id.error_hint_layout).getVisibility());
		assertEquals("终端未在线,定位数据获取失败,检查终端", text(car, R.id.error_hint));
		// No position means no marker is drawn at all.
		assertTrue(markers(car).isEmpty());
	}

	@Test
	public void mapTypeTrafficAndGpsFollow() throws Exception {
		final MyCarActivity car = open("13912340001");
		waitFor(() -> !markers(car).isEmpty());
		// Each layer has an off button and an on button. Clicking off turns the layer on and shows
		// the on button, and clicking on reverts it.
		click(car, R.id.Satellite_off);
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(car).getMapType());
		assertEquals(View.VISIBLE, car.findViewById(R.id.Satellite_on).getVisibility());
		click(car, R.id.Satellite_on);
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(car).getMapType());
		click(car, R.id.Traffic_off);
		assertTrue(map(car).isTrafficEnabled());
		click(car, R.id.Traffic_on);
		assertFalse(map(car).isTrafficEnabled());

		// The fine-location grant and the phone's last GPS fix are both set before GPSPoint is
		// clicked, so the phone's position can be read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location phone = new Location(LocationManager.GPS_PROVIDER);
		phone.setLatitude(37.46);
		phone.setLongitude(118.49);
		// The current time makes this fix the newest one, because the last-known lookup keeps the
		// latest fix by getTime across all providers.
		phone.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) car.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
		click(car, R.id.GPSPoint);
		assertTrue(map(car).isMyLocationEnabled());
		assertEquals(37.46, map(car).getLocationData().latitude, 1e-6);
		assertAt(37.46, 118.49, map(car).getMapStatus().target);
		assertEquals(View.VISIBLE, car.findViewById(R.id.CarPoint).getVisibility());

		click(car, R.id.CarPoint);
		// Going back to the car turns the my-location layer off and re-centres the map on the
		// car's own position.
		assertFalse(map(car).isMyLocationEnabled());
		assertAt(37.4341, 118.6746, map(car).getMapStatus().target);
		assertEquals(View.VISIBLE, car.findViewById(R.id.GPSPoint).getVisibility());
	}

	@Test
	public void historyFenceAndMenuOpenWithTheCar() throws Exception {
		final MyCarActivity car = open("13912340001");
		waitFor(() -> !markers(car).isEmpty());
		// The two arrays are parallel: buttons[i] is expected to start screens[i].
		int[] buttons = {R.id.car_history, R.id.car_fence, R.id.title_right_imageview};
		Class<?>[] screens = {MapRecordActivity.class, FenceActivity.class, MessageActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			click(car, buttons[i]);
			// getNextStartedActivity consumes the intent, so each pass sees only the start its own
			// click caused.
			Intent next = shadowOf(car).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("13912340001", next.getStringExtra("simid"));
			assertEquals("鲁E12345", next.getStringExtra("licnumber"));
			assertEquals("d1", next.getStringExtra("departid"));
		}

		// Back from those screens, the car is polled again.
		JsonObject seed = seed();
		seed.getAsJsonArray("terminals").get(0).getAsJsonObject().getAsJsonObject("Log").addProperty("lat", 37.5);
		server.load(seed);
		signIn();
		// restart() runs onRestart and onStart, then resume() follows, which is how the screen
		// returns from another screen. The marker moving to 37.5 shows that polling picks up
		// again.
		shown.pause().stop().restart().resume();
		waitFor(() -> markers(car).get(0).getPosition().latitude == 37.5);
	}
}
