/*
 * Drives the car screens against the stub server: the car list (paging on pull, licence search,
 * swipe to edit or delete, picking a car), the amend and rename screens, and binding a new car.
 * Each test signs in first, builds its screens with Robolectric and waits for their requests with
 * waitForReplies before it reads screen text. Several tests end by opening the list again, which
 * reloads it from the server, to prove a change was stored there and not only on screen. Every
 * list count here subtracts one for the extra row the adapter counts besides the cars.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.activity.AmendCarActivity;
import com.ixravan.carloan.activity.AmendVehicleNameActivity;
import com.ixravan.carloan.activity.BindCarActivity;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class CarsTest extends AppTest {

	@Rule
	public TestName name = new TestName();

	/** The paging test gets 22 more cars of department d1 (25 in all). */
	@Override
	protected JsonObject seed() throws IOException {
		JsonObject seed = super.seed();
		// The name check sits in the loop condition, so every test other than the listPages one
		// gets zero extra cars. Each copy clones the second seeded terminal and takes its Id, SIM
		// and licence from its index: i = 17 gives SIM 13900000117 and licence 鲁A10117, the car
		// the second page is checked for.
		for (int i = 0; name.getMethodName().startsWith("listPages") && i < 22; i++) {
			JsonObject car = seed.getAsJsonArray("terminals").get(1).getAsJsonObject().deepCopy();
			car.addProperty("Id", "x" + i);
			car.addProperty("SimId", String.valueOf(13900000100L + i));
			car.addProperty("LicenseNumber", "鲁A" + (10100 + i));
			seed.getAsJsonArray("terminals").add(car);
		}
		return seed;
	}

	/**
	 * Opens the car list with its "here" extra. The tests pass "MySelf" for managing cars and
	 * "FirstFragment" for picking one. It returns once the list request is answered and handled.
	 */
	private CarManagementActivity cars(String here) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarManagementActivity.class).putExtra("here", here);
		CarManagementActivity cars = Robolectric.buildActivity(CarManagementActivity.class, intent).setup().get();
		waitForReplies();
		return cars;
	}

	/**
	 * The list view inside the pull-to-refresh wrapper. Swipes, item clicks and adapter counts go
	 * to this inner view, while pull() takes the wrapper.
	 */
	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.carmanage_list)).getRefreshableView();
	}

	/**
	 * Text of the list container only, so a row's licence and SIM appear on consecutive lines.
	 */
	private static String shown(Activity activity) {
		return screenText(activity.findViewById(R.id.carmanage_container));
	}

	/**
	 * With 25 cars, the first load shows 20. A pull then loads the remaining 5, and they replace
	 * the first page instead of being added to it, so 鲁E12345 is no longer shown.
	 */
	@Test
	public void listPagesOnPull() throws Exception {
		signIn();
		CarManagementActivity cars = cars("MySelf");
		ListView list = list(cars);
		assertEquals(20, list.getAdapter().getCount() - 1);
		assertTrue(shown(cars).contains("鲁E12345\nTextView: 13912340001"));
		assertTrue(shown(cars).contains("鲁E67890"));

		pull(cars.findViewById(R.id.carmanage_list));
		// The second page arrives on another thread, so the test polls the adapter until it holds
		// the last 5 cars.
		waitFor(() -> list.getAdapter().getCount() - 1 == 5);
		assertTrue(shown(cars).contains("鲁A10117\n"));
		assertFalse(shown(cars).contains("鲁E12345"));
	}

	/**
	 * Typing filters the list by licence: "678" matches only 鲁E67890 and hides note_date. "鲁B"
	 * matches no seeded licence and shows it again.
	 */
	@Test
	public void searchFiltersByLicence() throws Exception {
		signIn();
		CarManagementActivity cars = cars("MySelf");
		type(cars, R.id.et_search, "678");
		// Idling the main looper lets the filter result reach the adapter before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list(cars).getAdapter().getCount() - 1);
		assertTrue(shown(cars).contains("鲁E67890"));
		assertEquals(View.GONE, cars.findViewById(R.id.note_date).getVisibility());

		type(cars, R.id.et_search, "鲁B");
		assertEquals(View.VISIBLE, cars.findViewById(R.id.note_date).getVisibility());
	}

	/**
	 * Swipe menu item 1 is delete, and it asks first. button2 closes the dialog and keeps all 3
	 * cars; button1 deletes on the server, toasts and leaves 2. Reopening the list at the end
	 * reloads it from the server, so the car must be gone there too.
	 */
	@Test
	public void swipeDeleteAsksThenDeletes() throws Exception {
		signIn();
		CarManagementActivity cars = cars("MySelf");
		swipeMenu(list(cars), 1, 1);
		assertTrue(NiftyDialogBuilder.getInstance(cars).isShowing());
		dialogButton(cars, R.id.button2);
		assertFalse(NiftyDialogBuilder.getInstance(cars).isShowing());
		assertEquals(3, list(cars).getAdapter().getCount() - 1);

		swipeMenu(list(cars), 1, 1);
		dialogButton(cars, R.id.button1);
		waitForToast("车辆删除成功");
		assertEquals(2, list(cars).getAdapter().getCount() - 1);
		assertFalse(shown(cars).contains("鲁E67890"));
		assertTrue(shown(cars).contains("鲁E12345"));
		assertFalse(shown(cars("MySelf")).contains("鲁E67890"));
	}

	/**
	 * Deleting the only search hit removes it from the full list as well: after the search is
	 * cleared, the other cars return but the deleted one does not.
	 */
	@Test
	public void deleteWhileSearchingDropsThatCar() throws Exception {
		signIn();
		CarManagementActivity cars = cars("MySelf");
		type(cars, R.id.et_search, "678");
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 is the single hit for "678".
		swipeMenu(list(cars), 0, 1);
		dialogButton(cars, R.id.button1);
		waitForToast("车辆删除成功");
		assertFalse(shown(cars).contains("鲁E67890"));
		type(cars, R.id.et_search, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(cars).contains("鲁E12345"));
		assertFalse(shown(cars).contains("鲁E67890"));
	}

	/**
	 * Swipe item 0 is edit. It starts AmendCarActivity, whose licence and SIM fields are filled
	 * from the intent at once, while the department name needs a request, hence the polling wait.
	 */
	@Test
	public void swipeEditOpensAmendCarFilledIn() throws Exception {
		signIn();
		CarManagementActivity cars = cars("MySelf");
		swipeMenu(list(cars), 2, 0);
		Intent edit = shadowOf(cars).getNextStartedActivity();
		Activity amend = Robolectric.buildActivity(AmendCarActivity.class, edit).setup().get();
		assertEquals("鲁E24680", text(amend, R.id.amend_carname));
		assertEquals("13912340003", text(amend, R.id.amend_imei));
		waitFor(() -> text(amend, R.id.amend_depart).equals("东营车主服务部"));
	}

	/**
	 * Keeps the ActivityController so that the intent AmendCarActivity starts back to the list can
	 * be delivered to the same list instance with newIntent. After the save, the still-filtered
	 * list shows the new licence; clearing the search shows the other cars, and the old licence is
	 * gone.
	 */
	@Test
	public void editFromSearchResultIsSavedAndListed() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarManagementActivity.class).putExtra("here", "MySelf");
		ActivityController<CarManagementActivity> list = Robolectric.buildActivity(CarManagementActivity.class, intent).setup();
		CarManagementActivity cars = list.get();
		waitForReplies();
		type(cars, R.id.et_search, "246");
		shadowOf(Looper.getMainLooper()).idle();
		swipeMenu(list(cars), 0, 0);
		Activity amend = Robolectric.buildActivity(AmendCarActivity.class, shadowOf(cars).getNextStartedActivity()).setup().get();
		assertEquals("鲁E24680", text(amend, R.id.amend_carname));
		// Waits for AmendCarActivity's own lookups before the licence is edited.
		waitForReplies();
		type(amend, R.id.amend_carname, "鲁E24699");
		click(amend, R.id.amendcar_sure);
		waitForToast("车辆信息修改成功");

		// A successful save starts CarManagementActivity instead of only finishing.
		Intent back = shadowOf(amend).getNextStartedActivity();
		assertEquals(CarManagementActivity.class.getName(), back.getComponent().getClassName());
		list.newIntent(back);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(cars).contains("鲁E24699\nTextView: 13912340003"));
		type(cars, R.id.et_search, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(cars).contains("鲁E12345"));
		assertFalse(shown(cars).contains("鲁E24680"));
	}

	/**
	 * In "FirstFragment" mode each row shows a radio button and the finish button is visible. The
	 * choice is exclusive: tapping row 3 after checking row 2's radio leaves only row 3 checked.
	 * The back arrow then stores the chosen car's SIM, licence and coordinates in preferences,
	 * starts MainActivity with type 1 and finishes.
	 */
	@Test
	public void pickingACarStoresItAndOpensMain() throws Exception {
		signIn();
		CarManagementActivity cars = cars("FirstFragment");
		ListView list = list(cars);
		// Child 3 holds 鲁E24680, the car whose SIM, licence and position are checked below.
		View row = list.getChildAt(3);
		assertEquals(View.VISIBLE, radio(row).getVisibility());
		assertEquals(View.VISIBLE, cars.findViewById(R.id.car_finish).getVisibility());
		radio(list.getChildAt(2)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Passes position and id 3, as the list would for a tap on that child.
		list.performItemClick(row, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(radio(list.getChildAt(3)).isChecked());
		assertFalse(radio(list.getChildAt(2)).isChecked());
		click(cars, R.id.title_back);

		assertEquals("13912340003", MyApplication.preferences.getString("SimId", null));
		assertEquals("鲁E24680", MyApplication.preferences.getString("LicenseNumber", null));
		assertEquals("37.4612", MyApplication.preferences.getString("lat", null));
		assertEquals("118.4935", MyApplication.preferences.getString("lng", null));
		Intent main = shadowOf(cars).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("type", 0));
		assertTrue(cars.isFinishing());
	}

	/**
	 * The first child of the row's radio group is its radio button.
	 */
	private static RadioButton radio(View row) {
		return (RadioButton) ((ViewGroup) row.findViewById(R.id.radio_grp)).getChildAt(0);
	}

	/**
	 * Checks run in order: a blank licence (a lone space counts as blank) is refused first, then
	 * an empty SIM. A SIM already used by another seeded car (13912340003) gets no success toast,
	 * while a fresh SIM saves. A reloaded list then shows the new licence and SIM in place of the
	 * old ones.
	 */
	@Test
	public void amendCarPostsAndToasts() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmendCarActivity.class)
				.putExtra("licnumber", "鲁E12345").putExtra("simnumber", "13912340001").putExtra("item_check", 0);
		Activity amend = Robolectric.buildActivity(AmendCarActivity.class, intent).setup().get();
		waitForReplies();
		type(amend, R.id.amend_carname, " ");
		click(amend, R.id.amendcar_sure);
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		type(amend, R.id.amend_carname, "鲁E12399");
		type(amend, R.id.amend_imei, "");
		click(amend, R.id.amendcar_sure);
		assertEquals("SIM卡号不能为空", ShadowToast.getTextOfLatestToast());

		type(amend, R.id.amend_imei, "13912340003");
		click(amend, R.id.amendcar_sure);
		waitForReplies();
		assertFalse(ShadowToast.showedToast("车辆信息修改成功"));

		type(amend, R.id.amend_imei, "13912340009");
		click(amend, R.id.amendcar_sure);
		waitForToast("车辆信息修改成功");
		String list = shown(cars("MySelf"));
		assertTrue(list.contains("鲁E12399\nTextView: 13912340009"));
		assertFalse(list.contains("鲁E12345"));
	}

	/**
	 * A licence and SIM that match no seeded terminal still get the department shown once the
	 * lookups are answered.
	 */
	@Test
	public void amendCarOfNoMatchingTerminalStillShowsDepartment() throws Exception {
		signIn();
		Activity amend = Robolectric.buildActivity(AmendCarActivity.class, amendCar("鲁Z00000", "13900000000")).setup().get();
		waitForReplies();
		assertEquals("东营车主服务部", text(amend, R.id.amend_depart));
	}

	/**
	 * Intent for AmendCarActivity with the given licence and SIM; item_check is 0 in every test
	 * here.
	 */
	private static Intent amendCar(String licence, String sim) {
		return new Intent(RuntimeEnvironment.getApplication(), AmendCarActivity.class)
				.putExtra("licnumber", licence).putExtra("simnumber", sim).putExtra("item_check", 0);
	}

	/**
	 * Intent for AmendVehicleNameActivity for the seeded car 鲁E12345 of department d1.
	 */
	private static Intent rename() {
		return new Intent(RuntimeEnvironment.getApplication(), AmendVehicleNameActivity.class)
				.putExtra("deptid", "d1").putExtra("SimId", "13912340001").putExtra("carname", "鲁E12345");
	}

	/**
	 * Only create() runs, so the save button is tapped, first with an empty name and then with a
	 * valid one, before any reply is handled. Neither early tap finishes the screen, even after
	 * the replies are handled. A tap after that saves, finishes with the new name, and the
	 * reloaded list shows it.
	 */
	@Test
	public void renameTappedBeforeTheLookupAnswersWaitsForIt() throws Exception {
		signIn();
		Activity rename = Robolectric.buildActivity(AmendVehicleNameActivity.class, rename()).create().get();
		type(rename, R.id.carname_et, "");
		// performClick without idling the looper, unlike click(), so nothing queued runs between
		// the taps.
		rename.findViewById(R.id.carname_sure).performClick();
		type(rename, R.id.carname_et, "鲁E54321");
		rename.findViewById(R.id.carname_sure).performClick();
		waitForReplies();
		assertFalse(rename.isFinishing());

		click(rename, R.id.carname_sure);
		waitFor(rename::isFinishing);
		assertEquals("鲁E54321", shadowOf(rename).getResultIntent().getStringExtra("amend_vehiclename"));
		assertTrue(shown(cars("MySelf")).contains("鲁E54321\nTextView: 13912340001"));
	}

	/**
	 * reroute(true, 1000) answers every request with an empty body after a second. The loading
	 * dialog can therefore be seen up right after each save, and it must close once the empty
	 * reply is handled; the same holds for the car list's first load. The three screens are set up
	 * before rerouting, so their startup requests still get real data.
	 */
	@Test
	public void emptyRepliesCloseTheLoadingDialog() throws Exception {
		signIn();
		Activity amend = Robolectric.buildActivity(AmendCarActivity.class, amendCar("鲁E12345", "13912340001")).setup().get();
		Activity rename = Robolectric.buildActivity(AmendVehicleNameActivity.class, rename()).setup().get();
		Activity bind = Robolectric.buildActivity(BindCarActivity.class).setup().get();
		waitForReplies();
		reroute(true, 1000);
		// The bind fields are filled so the save passes its empty-field checks and actually sends.
		type(bind, R.id.bind_licnumber, "鲁E11223");
		type(bind, R.id.bind_call, "13912340077");
		type(bind, R.id.bind_imei, "860000000000077");
		for (Object[] save : new Object[][] {{amend, R.id.amendcar_sure}, {rename, R.id.carname_sure}, {bind, R.id.bind_sure}}) {
			Activity screen = (Activity) save[0];
			click(screen, (Integer) save[1]);
			loadingUntilReplies(screen);
		}
		Activity cars = Robolectric.buildActivity(CarManagementActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CarManagementActivity.class).putExtra("here", "MySelf")).setup().get();
		loadingUntilReplies(cars);
	}

	@Test
	public void renamePostsAndReturnsNewName() throws Exception {
		signIn();
		Activity rename = Robolectric.buildActivity(AmendVehicleNameActivity.class, rename()).setup().get();
		waitForReplies();
		assertEquals("鲁E12345", text(rename, R.id.carname_et));
		type(rename, R.id.carname_et, "");
		click(rename, R.id.carname_sure);
		assertFalse(rename.isFinishing());

		type(rename, R.id.carname_et, "鲁E54321");
		click(rename, R.id.carname_sure);
		waitFor(rename::isFinishing);
		// The screen finishes with result code 2001 and the new name under amend_vehiclename.
		assertEquals(2001, shadowOf(rename).getResultCode());
		assertEquals("鲁E54321", shadowOf(rename).getResultIntent().getStringExtra("amend_vehiclename"));
		assertTrue(shown(cars("MySelf")).contains("鲁E54321\nTextView: 13912340001"));
	}

	/**
	 * The empty-field checks run in field order: licence, SIM, then device number, with one toast
	 * each. A SIM another seeded car already has (13912340002) is refused by the server with a
	 * toast, and the screen stays open. A new SIM adds the car and finishes the screen.
	 */
	@Test
	public void bindRefusesEmptyFieldsInOrderThenCarIsListed() throws Exception {
		signIn();
		Activity bind = Robolectric.buildActivity(BindCarActivity.class).setup().get();
		// The department name comes from a request, so the test waits for it before tapping save.
		waitFor(() -> text(bind, R.id.bind_depart).equals("东营车主服务部"));
		click(bind, R.id.bind_sure);
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_licnumber, "鲁E11223");
		click(bind, R.id.bind_sure);
		assertEquals("SIM卡号不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_call, "13912340077");
		click(bind, R.id.bind_sure);
		assertEquals("设备号不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_imei, "860000000000077");
		type(bind, R.id.bind_call, "13912340002");
		click(bind, R.id.bind_sure);
		waitForToast("SIM卡号已被绑定");
		assertFalse(bind.isFinishing());

		type(bind, R.id.bind_call, "13912340077");
		click(bind, R.id.bind_sure);
		waitFor(bind::isFinishing);
		assertEquals("车辆添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(cars("MySelf")).contains("鲁E11223\nTextView: 13912340077"));
	}
}
