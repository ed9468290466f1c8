/*
 * Drives MainActivity, opened after a sign-in, against the stub server. It covers tab switching,
 * storing the located city, the weather banner, the alarm shortcut and message tab, the carousel,
 * the first-start guide, the title popup and the double-back exit. Some state outlives a single
 * screen: preferences carry values between screens within a test, weather sits in FirstFragment
 * statics, and the last position in MainActivity.latstatLatLng. For that reason the weather tests
 * clear those statics first, and each opened screen is closed after the test or by the test
 * itself.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.ixravan.carloan.activity.CarAlarmActivity;
import com.ixravan.carloan.activity.IndustryDetailActivity;
import com.google.gson.JsonObject;
import com.ixravan.carloan.activity.MyCarActivity;
import com.ixravan.carloan.base.BaseFragment;
import com.ixravan.carloan.fragment.FirstFragment;
import com.ixravan.carloan.widget.ViewFlow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The main screen after login: its tabs, the home page, the message tab and the exit. */
public class HomeTest extends AppTest {

	/** The platform geocoder; it knows the city when city is set. */
	@Implements(Geocoder.class)
	public static class QingdaoGeocoder {
		/**
		 * Set by the test before the screen geocodes; null makes lookups find no address. The
		 * field is static, so its value carries into later tests that use this shadow.
		 */
		static String city;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Returns one address whose locality is city, or an empty list when city is null, whatever
		 * coordinates or maximum are asked for.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			return city == null ? Collections.<Address>emptyList() : Collections.singletonList(a);
		}
	}

	/**
	 * The last MainActivity opened, for tests that send it new intents or destroy it.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Every MainActivity opened through main() or added by hand; closeMain closes each one after
	 * the test.
	 */
	private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

	/** MainActivity as LoginActivity opens it, after the login. */
	private MainActivity main() throws Exception {
		// Signs in first, so the screen finds the token and ids that a login stores.
		signIn();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Its fragments keep their host in statics until destroyed. */
	@After
	public void closeMain() {
		for (ActivityController<MainActivity> c : opened) {
			c.close();
		}
	}

	/**
	 * Tag of the tab host's current tab: "car", "message" or "myself" in these tests.
	 */
	private static String tab(Activity main) {
		return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	/**
	 * Text of the whole window, so the title bar and tab bar are included.
	 */
	private static String screen(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/**
	 * The latest popup window shown in the application, read through Robolectric's shadow.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Stores a car the way the car picker does, for screens that show the current car.
	 */
	private static void saveCar() {
		MyApplication.preferences.edit().putString("SimId", "13912340001").putString("LicenseNumber", "鲁E12345").commit();
	}

	/**
	 * Each radio button selects its tab and that tab's page, and after all three are visited each
	 * fragment has its options set. A new intent with type 4 switches to "myself", and type 1, the
	 * value the car picker sends, switches back to "car".
	 */
	@Test
	public void radioButtonsAndCarManagementTypeSwitchTabs() throws Exception {
		MainActivity main = main();
		assertEquals("car", tab(main));
		assertTrue(screen(main).contains("首页"));
		click(main, R.id.radio_msg);
		assertEquals("message", tab(main));
		assertTrue(screen(main).contains("消息"));
		click(main, R.id.radio_myself);
		assertEquals("myself", tab(main));
		assertTrue(screen(main).contains("个人中心"));
		click(main, R.id.radio_Car);
		assertEquals("car", tab(main));
		for (String tag : new String[] {"car", "message", "myself"}) {
			assertNotNull(tag, ((BaseFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).options);
		}

		// newIntent is delivered to the running screen, not to a new instance.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("type", 4));
		assertEquals("myself", tab(main));
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("type", 1));
		assertEquals("car", tab(main));
		assertTrue(screen(main).contains("首页"));
	}

	/**
	 * The last known GPS fix is set before the screen opens, so the first location read sees it.
	 * The shadowed geocoder names the city, which is stored as city_province, and the fix is kept
	 * in MainActivity.latstatLatLng.
	 */
	@Test
	@Config(shadows = QingdaoGeocoder.class)
	public void locationFixIsStoredAsCity() throws Exception {
		QingdaoGeocoder.city = "青岛市";
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.07);
		fix.setLongitude(120.38);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		main();
		assertEquals("青岛市", MyApplication.preferences.getString("city_province", null));
		assertEquals(36.07, MainActivity.latstatLatLng.latitude, 1e-9);
		assertEquals(120.38, MainActivity.latstatLatLng.longitude, 1e-9);

		// the next fix (every 2 s) without a city keeps the city
		QingdaoGeocoder.city = null;
		fix.setLatitude(37.43);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Advances the main looper's clock by one 2 s period so the next read runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(37.43, MainActivity.latstatLatLng.latitude, 1e-9);
		assertEquals("青岛市", MyApplication.preferences.getString("city_province", null));

		// closed, the screen takes no more fixes
		controller.pause().stop().destroy();
		// Destroyed by hand above, so it must not be closed again after the test.
		opened.remove(controller);
		fix.setLatitude(38.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Two periods pass after destroy, yet the latitude still holds 37.43 from before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(37.43, MainActivity.latstatLatLng.latitude, 1e-9);
	}

	/** The weather of the process is kept in FirstFragment's statics: forget it (after late replies). */
	private static void forgetWeather() throws Exception {
		// Lets earlier requests finish first, so a late weather reply cannot set the static again
		// after it is cleared.
		waitForReplies();
		Field t = FirstFragment.class.getDeclaredField("temperature");
		t.setAccessible(true);
		// The tests below expect a fresh weather request once temperature is null.
		t.set(null, null);
	}

	/**
	 * The banner shows the weather for the stored city, here the seed's data for 青岛市. The expected
	 * icon depends on the hour the test runs: hours 19 to 6 (e.g. 20 or 6) pick the night icon,
	 * and hours 7 to 18 the day icon. A city the server does not know gets placeholders, and the
	 * loading dialog still closes.
	 */
	@Test
	public void bannerShowsStoredCitysWeather() throws Exception {
		forgetWeather();
		MyApplication.preferences.edit().putString("city_province", "青岛市").commit();
		Activity main = main();
		waitFor(() -> text(main, R.id.wheather_temp).equals("6℃"));
		assertEquals("多云  9 ~ 2℃", text(main, R.id.wheather_detail));
		assertEquals("空气指数:160/中度污染", text(main, R.id.wheather_air));
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int icon = hour >= 19 || hour < 7 ? R.drawable.night_duoyun : R.drawable.day_duoyun;
		assertEquals(icon, shadowOf(main.findViewById(R.id.wheather_img).getBackground()).getCreatedFromResId());

		forgetWeather();
		MyApplication.preferences.edit().putString("city_province", "火星市").commit();
		Activity other = main();
		waitForReplies();
		assertEquals("--", text(other, R.id.wheather_temp));
		assertEquals("", text(other, R.id.wheather_detail));
		assertEquals("", text(other, R.id.wheather_air));
		assertFalse(loading(other));
	}

	/**
	 * A reply with an empty pm25 leaves the banner at "--" and, as the second screen shows, is not
	 * kept. After the seed is reloaded, a new MainActivity asks again and shows the temperature.
	 */
	@Test
	public void weatherWithoutAirIndexIsFetchedAgainNextTime() throws Exception {
		forgetWeather();
		// seed() reads the file afresh on each call, so changing this copy leaves the later
		// server.load(seed()) with the original data.
		JsonObject seed = seed();
		seed.getAsJsonObject("weather").getAsJsonObject("青岛市").addProperty("pm25", "");
		server.load(seed);
		MyApplication.preferences.edit().putString("city_province", "青岛市").commit();
		Activity main = main();
		waitForReplies();
		assertFalse(loading(main));
		assertEquals("--", text(main, R.id.wheather_temp));

		server.load(seed());
		Activity again = main();
		waitFor(() -> text(again, R.id.wheather_temp).equals("6℃"));
	}

	/**
	 * reroute(false, 1000) makes requests fail after a second: the loading dialog is seen up, then
	 * closed with the failure toast. A second screen is destroyed while its request is still
	 * pending, and waiting out that request checks that its late failure is handled without an
	 * error.
	 */
	@Test
	public void failedWeatherRequestClosesLoadingAndIsDroppedOnceClosed() throws Exception {
		forgetWeather();
		signIn();
		reroute(false, 1000);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		opened.add(controller);
		loadingUntilReplies(controller.get());
		assertEquals("获取数据失败，请重新获取", ShadowToast.getTextOfLatestToast());

		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.pause().stop().destroy();
		waitForReplies();
	}

	/**
	 * The shortcut starts CarAlarmActivity with its alarm type code and name as string extras.
	 */
	@Test
	public void shortcutOpensTodaysAlarmsOfItsType() throws Exception {
		MainActivity main = main();
		click(main, R.id.gicutpower);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CarAlarmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("256", next.getStringExtra("alarm_type"));
		assertEquals("断电报警", next.getStringExtra("str_type"));
	}

	/**
	 * The carousel starts at position 3000 and moves on by one within 4.5 s of idle time. A swipe
	 * from 80% to 20% of its width then moves it one further.
	 */
	@Test
	public void carouselTurnsEveryTimeSpanAndOnSwipe() throws Exception {
		ViewFlow flow = (ViewFlow) main().findViewById(R.id.viewflow);
		assertEquals(3000, flow.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals(3001, flow.getSelectedItemPosition());
		long t = SystemClock.uptimeMillis();
		float y = flow.getHeight() / 2f;
		// The events carry times 0, 50 and 100 ms after the down, so the swipe has a speed.
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, flow.getWidth() * 0.8f, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, flow.getWidth() * 0.2f, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, flow.getWidth() * 0.2f, y, 0));
		assertEquals(3002, flow.getSelectedItemPosition());
	}

	/**
	 * The first MainActivity shows the guide popup and clears isFirstIn. A second one shows no new
	 * popup, so the latest popup is still the first guide.
	 */
	@Test
	public void guideShowsOnFirstStartOnly() throws Exception {
		main();
		PopupWindow guide = latestPopup();
		assertTrue(guide.isShowing());
		assertTrue(screenText(guide.getContentView()).contains("欢迎使用"));
		assertFalse(MyApplication.preferences.getBoolean("isFirstIn", true));

		main();
		assertSame(guide, latestPopup());
	}

	/**
	 * With a car stored, the message tab names it and lists four alarm kinds. Tapping layout_out
	 * opens IndustryDetailActivity with that kind's type code and name and with the stored
	 * licence.
	 */
	@Test
	public void messageTabRowOpensSavedCarsAlarmsOfItsType() throws Exception {
		saveCar();
		MainActivity main = main();
		click(main, R.id.radio_msg);
		String shown = screen(main);
		for (String row : new String[] {"当前车辆：鲁E12345", "断电报警", "进出围栏报警", "超时停车报警", "GPS信号丢失报警"}) {
			assertTrue(row, shown.contains(row));
		}
		click(main, R.id.layout_out);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(IndustryDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1048576", next.getStringExtra("alarm_type"));
		assertEquals("进出围栏报警", next.getStringExtra("str_type"));
		assertEquals("鲁E12345", next.getStringExtra("licnumber"));
	}

	/**
	 * With no car stored, the popup says so. Its my-car row then opens no screen; it closes the
	 * popup and shows a dialog that points to car management. Once a car is stored, the popup
	 * shows its licence and SIM, the my-car row opens MyCarActivity with the SIM, and the car
	 * management row opens the list in "FirstFragment" picking mode.
	 */
	@Test
	public void titlePopupShowsCarAndOpensMyCarOrCarManagement() throws Exception {
		MainActivity main = main();
		click(main, R.id.title_right_imageview);
		PopupWindow pop = latestPopup();
		assertTrue(screenText(pop.getContentView()).contains("当前未绑定车辆"));
		pop.getContentView().findViewById(R.id.mycar_row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pop.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(bind.isShowing());
		assertTrue(screenText(bind.getWindow().getDecorView()).contains("当前未绑定车辆,请到车辆管理中心绑定车辆!"));
		bind.dismiss();

		// Stored before the popup is opened again, and the reopened popup shows it.
		saveCar();
		click(main, R.id.title_right_imageview);
		String shown = screenText(latestPopup().getContentView());
		assertTrue(shown.contains("鲁E12345") && shown.contains("13912340001"));
		latestPopup().getContentView().findViewById(R.id.mycar_row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13912340001", next.getStringExtra("simid"));

		click(main, R.id.title_right_imageview);
		latestPopup().getContentView().findViewById(R.id.carmanage_row).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(CarManagementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("FirstFragment", next.getStringExtra("here"));
	}

	/**
	 * The first back press toasts and keeps the screen open. A press more than 2 s later counts as
	 * a first press again (a second toast, screen still open), and a press right after that
	 * finishes the screen.
	 */
	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(2100); // the app reads the wall clock
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
