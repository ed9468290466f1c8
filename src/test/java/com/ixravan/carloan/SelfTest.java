/*
 * Robolectric tests of the myself tab and the screens it leads to. Every activity is built through
 * start(), which records its controller so closeAll() can destroy them all. Tests also call
 * closeAll() midway to show that a name or picture survives reopening. Results from the picker,
 * crop, camera and rename screens are handed back with receiveResult. Alarm pushes go out as app
 * broadcasts, and the MainActivity start they cause is delivered to the running controller with
 * newIntent. binding() looks through the server's received requests for the push-binding record
 * tied to a given old token.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.net.BaiduPushWebApi;
import com.ixravan.carloan.activity.AboutActivity;
import com.ixravan.carloan.activity.AmendPasswordActivity;
import com.ixravan.carloan.activity.ConnectionWeActivity;
import com.ixravan.carloan.activity.FeedBackActivity;
import com.ixravan.carloan.activity.IndustryDetailActivity;
import com.ixravan.carloan.activity.LoginActivity;
import com.ixravan.carloan.activity.MyNicknameActivity;
import com.ixravan.carloan.activity.MySetActivity;
import com.ixravan.carloan.activity.ServerTerm;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The myself tab and the screens it opens: name, avatar, rename, password, settings, about, logout; push. */
public class SelfTest extends AppTest {

	/**
	 * Controllers in the order they were built. closeAll() empties the list, so calling it twice
	 * in one test is harmless.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeAll() {
		// MyselfDetialFragment keeps its views and host in statics until it is destroyed.
		for (ActivityController<?> c : opened) {
			c.close();
		}
		opened.clear();
		// Only the about test serves a newer version. Clearing it keeps that offer from reaching
		// any later test.
		UmengUpdateAgent.setServedVersion(null);
	}

	/**
	 * Returns the controller for tests that need further lifecycle calls, such as newIntent.
	 * open() is for tests that need only the activity.
	 */
	private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		return start(type, intent).get();
	}

	/** MainActivity after login, its myself tab shown with the name User/self gave. */
	private MainActivity myself(String name) throws IOException {
		signIn();
		// MainActivity is built after signIn, so the tab's data request is made with a signed-in
		// account.
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.radio_myself);
		// A name that never appears keeps this wait from succeeding, so the test fails at this
		// point.
		waitFor(() -> name.equals(text(main, R.id.person_nickname_tv)));
		return main;
	}

	@Test
	public void nameComesFromUserSelf() throws IOException {
		// The whole test is the wait inside myself(): the tab must show the name the server gives.
		myself("张三");
	}

	@Test
	public void galleryPictureIsCroppedAndKept() throws IOException {
		MainActivity main = myself("张三");
		click(main, R.id.person_head_rl);
		// Tapping the head row opens a popup menu, and the newest popup is that menu.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		assertFalse(menu.isShowing());
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked image's URI is fed back as the gallery result. The screen must then send that
		// same URI on to a crop.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// return-data true asks the crop to return the bitmap in the "data" extra, which is what
		// the next result supplies.
		assertTrue(crop.getBooleanExtra("return-data", false));

		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The exact Bitmap from the crop is shown, and a non-empty head_img preference shows it
		// was stored.
		assertEquals(cropped, headBitmap(main));
		assertFalse(MyApplication.preferences.getString("head_img", "").isEmpty());

		// Once the screens are destroyed, the reopened tab can only show the picture from storage.
		// It is checked by width and by thresholds on the centre pixel (75, 75), not by identity.
		closeAll();
		Bitmap kept = headBitmap(myself("张三"));
		assertEquals(150, kept.getWidth());
		assertTrue(Color.red(kept.getPixel(75, 75)) > 230 && Color.green(kept.getPixel(75, 75)) < 30);
	}

	@Test
	public void cameraWithoutStorageCardSaysSo() throws IOException {
		MainActivity main = myself("张三");
		click(main, R.id.person_head_rl);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Storage is marked removed only around the camera result. The finally block restores
		// mounted, so an assertion failure cannot leave later tests without storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		try {
			shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		} finally {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
	}

	private static Bitmap headBitmap(Activity main) {
		// The cast assumes the head image holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.person_head_img)).getDrawable()).getBitmap();
	}

	@Test
	public void renameRefusesEmptyAndNonChineseThenPosts() throws IOException {
		MainActivity main = myself("张三");
		click(main, R.id.person_nickname_rl);
		// The rename intent is kept so its result can be handed back to main later.
		Intent forRename = shadowOf(main).getNextStartedActivity();
		Activity rename = open(MyNicknameActivity.class, forRename);
		assertEquals("张三", text(rename, R.id.nick_et));

		// A single space is refused with the empty-name toast, so spaces alone do not count as a
		// name.
		type(rename, R.id.nick_et, " ");
		click(rename, R.id.nick_sure);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// "Tom" is refused because the name must be Chinese characters.
		type(rename, R.id.nick_et, "Tom");
		click(rename, R.id.nick_sure);
		assertEquals("姓名必须为汉字", ShadowToast.getTextOfLatestToast());
		type(rename, R.id.nick_et, "王五");
		click(rename, R.id.nick_sure);
		waitFor(rename::isFinishing);
		assertEquals(1001, shadowOf(rename).getResultCode());
		// The two activities were built separately, so the rename result is relayed to main by
		// hand, with code 1001 and the rename screen's result intent.
		shadowOf(main).receiveResult(forRename, 1001, shadowOf(rename).getResultIntent());
		assertEquals("王五", text(main, R.id.person_nickname_tv));

		closeAll();
		// After closeAll(), the new name can only come from the server, so this shows that the
		// rename was stored there.
		myself("王五");
	}

	@Test
	public void emptyRepliesCloseTheWaitDialogs() throws Exception {
		MainActivity main = myself("张三");
		click(main, R.id.person_nickname_rl);
		Activity rename = open(MyNicknameActivity.class, shadowOf(main).getNextStartedActivity());
		// Both screens are open before reroute(true, 200) is set, so both requests below meet it.
		Activity amend = open(AmendPasswordActivity.class, null);
		reroute(true, 200);
		type(rename, R.id.nick_et, "王五");
		click(rename, R.id.nick_sure);
		loadingUntilReplies(rename);
		assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());

		type(amend, R.id.et_oldpwd, "abc123");
		type(amend, R.id.et_pwd, "new789");
		type(amend, R.id.et_pwd_agian, "new789");
		click(amend, R.id.amendpassword_sure);
		// The wait dialog is captured right after the click, so it must already be showing before
		// any reply arrives.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		waitForReplies();
		// The reply is empty, yet the dialog must still be dismissed.
		assertFalse(wait.isShowing());
	}

	@Test
	public void passwordChangeRefusesMismatchAndBadThenLogsInWithNew() throws IOException {
		signIn();
		Activity amend = open(AmendPasswordActivity.class, null);
		// With every field empty, the empty-password check comes first.
		click(amend, R.id.amendpassword_sure);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(amend, R.id.et_oldpwd, "abc123");
		type(amend, R.id.et_pwd, "new789");
		type(amend, R.id.et_pwd_agian, "new788");
		click(amend, R.id.amendpassword_sure);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// "123456" matches in both fields but has no letters, so the 6-12 digit-and-letter rule
		// refuses it.
		type(amend, R.id.et_pwd, "123456");
		type(amend, R.id.et_pwd_agian, "123456");
		click(amend, R.id.amendpassword_sure);
		assertEquals("密码须为6-12位数字和字母的组合", ShadowToast.getTextOfLatestToast());
		// abc124 passes every local check. The server rejects it as the wrong old password, and
		// the screen stays open.
		type(amend, R.id.et_oldpwd, "abc124");
		type(amend, R.id.et_pwd, "new789");
		type(amend, R.id.et_pwd_agian, "new789");
		click(amend, R.id.amendpassword_sure);
		waitForToast("原密码不正确");
		assertFalse(amend.isFinishing());

		// Only the old password is retyped. The new fields still hold new789.
		type(amend, R.id.et_oldpwd, "abc123");
		click(amend, R.id.amendpassword_sure);
		waitFor(amend::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Signing in with the new password shows that the server now holds it.
		signIn("13800000000", "new789");
	}

	@Test
	public void settingsSurviveReopening() {
		// No sign-in is needed: these settings live in local preferences.
		Activity set = open(MySetActivity.class, null);
		assertFalse(checked(set, R.id.toogle_push));
		assertEquals(View.GONE, set.findViewById(R.id.sound_lineay).getVisibility());
		click(set, R.id.toogle_push);
		// Choosing shake clears sound, so the two modes act as a single choice.
		click(set, R.id.mode_sharke);
		assertFalse(checked(set, R.id.mode_sound));

		// A fresh instance must show the saved state: push on, the shake row visible and shake
		// chosen.
		Activity again = open(MySetActivity.class, null);
		assertTrue(checked(again, R.id.toogle_push));
		assertEquals(View.VISIBLE, again.findViewById(R.id.shacke_liean).getVisibility());
		assertTrue(checked(again, R.id.mode_sharke));
		assertFalse(checked(again, R.id.mode_sound));
		click(again, R.id.toogle_push);

		Activity third = open(MySetActivity.class, null);
		assertFalse(checked(third, R.id.toogle_push));
		assertEquals(View.GONE, third.findViewById(R.id.sound_lineay).getVisibility());
		// The sound setting stays stored as false after push is turned off again, so the false
		// read here is the stored value, not the default true.
		assertFalse(MyApplication.preferences.getBoolean("sound", true));
	}

	private static boolean checked(Activity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void aboutShowsVersionAnswersUpdateAndOpensPages() {
		Activity about = open(AboutActivity.class, null);
		// With no served version, the check reports that the app is up to date and shows no
		// dialog.
		assertEquals("当前版本: V1.0", text(about, R.id.tv_version));
		click(about, R.id.update_rl);
		waitForToast("已是最新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ConnectivityManager network = about.getSystemService(ConnectivityManager.class);
		// A null active network means there is no connection, so the check stops with the
		// no-network toast.
		shadowOf(network).setActiveNetworkInfo(null);
		click(about, R.id.update_rl);
		waitForToast("网络无法连接");
		// A connected Wi-Fi network is restored so the next check reaches the update lookup.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// Version 1.1 is newer than the current V1.0, so the update dialog appears, naming V1.1.
		UmengUpdateAgent.setServedVersion("1.1");
		click(about, R.id.update_rl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("最新版本: V1.1", shadowOf(dialog).getMessage().toString());

		// Each row holds the button id, the screen it should start and that screen's title.
		Object[][] pages = {{R.id.feedback_rl, FeedBackActivity.class, "用户反馈"},
				{R.id.connection_rl, ConnectionWeActivity.class, "联系我们"}, {R.id.tv_serverterm, ServerTerm.class, "关于"}};
		for (Object[] page : pages) {
			click(about, (Integer) page[0]);
			Intent next = shadowOf(about).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Activity shown = open((Class<Activity>) page[1], next);
			assertEquals(page[2], text(shown, R.id.title_middle_textview));
		}
	}

	@Test
	public void logoutUnbindsPushAndReturnsToLoginWithoutAccount() throws Exception {
		MainActivity main = myself("张三");
		String token = MyApplication.preferences.getString("Token", null);
		// The bind request names this login token as the old value. Its id is the channel the
		// device was given.
		waitFor(() -> binding(token) != null);
		String channel = binding(token).get("id").getAsString();
		// The channel is also written to the BaiduPush preferences, under Token.
		waitFor(() -> channel.equals(main.getSharedPreferences("BaiduPush", Context.MODE_PRIVATE).getString("Token", "")));
		Field cfg = BaiduPushWebApi.class.getDeclaredField("cfg");
		cfg.setAccessible(true);
		cfg.set(null, null); // as in a new process, where no bind has run yet
		// The back button on the myself tab logs out.
		click(main, R.id.person_back_btn);
		waitFor(() -> binding(channel) != null);
		// The unbind request carries the channel as old and an empty id.
		assertEquals("", binding(channel).get("id").getAsString());
		waitForReplies();
		// Once the replies are handled, the stored push token is empty, not missing.
		assertEquals("", main.getSharedPreferences("BaiduPush", Context.MODE_PRIVATE).getString("Token", null));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(MyApplication.preferences.contains("account"));
		assertFalse(MyApplication.preferences.contains("password"));
		// With the account removed, the login screen opens with an empty user name.
		assertEquals("", text(open(LoginActivity.class, next), R.id.et_username));
	}

	@Test
	public void pushBindsAndAlarmMessagePostsNotificationWhenEnabled() throws Exception {
		signIn();
		// The controller is kept so that each push can hand its start to this same MainActivity.
		ActivityController<MainActivity> main = start(MainActivity.class, null);
		String token = MyApplication.preferences.getString("Token", null);
		waitFor(() -> binding(token) != null);
		JsonObject bound = binding(token);
		// u1 is the user the server signed in, carried in the bind request.
		assertEquals("u1", bound.get("UserId").getAsString());
		Application app = RuntimeEnvironment.getApplication();
		String channel = bound.get("id").getAsString();
		waitFor(() -> channel.equals(app.getSharedPreferences("BaiduPush", Context.MODE_PRIVATE).getString("Token", "")));

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		MyApplication.preferences.edit().putString("LicenseNumber", "鲁E12345").commit();
		// With is_push off, the receiver still starts MainActivity, since push() waits for that
		// start, but no notification is posted.
		push(main, false, "鲁E12345 驶出围栏", "进出区域");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		push(main, true, "鲁E12345 主电源掉电", "主电源掉电");
		// This plate differs from the stored LicenseNumber and a notification is still posted, so
		// the plate does not filter notifications.
		push(main, true, "鲁E24680 发生侧翻", "侧翻预警");
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(2, posted.size());
		// The default sound flag is set, matching the sound setting's default of true.
		assertTrue((posted.get(0).defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals("鲁E12345 主电源掉电", shadowOf(posted.get(0)).getContentText().toString());
		Intent detail = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(IndustryDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity alarms = open(IndustryDetailActivity.class, detail);
		waitForReplies();
		// One is subtracted for the extra row the refreshable list adds, leaving the two alarms.
		assertEquals(2, ((PullToRefreshListView) alarms.findViewById(R.id.myexam_listview)).getRefreshableView().getAdapter().getCount() - 1);
		Intent rollover = shadowOf(posted.get(1).contentIntent).getSavedIntent();
		// The rollover message maps to its type code, passed as a string, and to the label 侧翻报警.
		assertEquals("1073741824", rollover.getStringExtra("alarm_type"));
		assertEquals("侧翻报警", rollover.getStringExtra("str_type"));
	}

	/** The push binding the server received with this token as the old one. */
	private static JsonObject binding(String token) {
		// The scan holds server's monitor throughout. It returns the first match in arrival order,
		// or null if none has arrived yet, so callers wrap it in waitFor.
		synchronized (server) {
			for (JsonObject r : server.received) {
				if ("BaiduPush".equals(r.get("kind").getAsString()) && token.equals(r.get("old").getAsString())) {
					return r;
				}
			}
		}
		return null;
	}

	/** Sends an alarm as the push service does; singleTask hands the receiver's start to the running MainActivity. */
	private static void push(ActivityController<MainActivity> main, boolean enabled, String msg, String msgtype) {
		// is_push is written before the broadcast, so the receiver reads the value this call
		// wants.
		MyApplication.preferences.edit().putBoolean("is_push", enabled).commit();
		Application app = RuntimeEnvironment.getApplication();
		// Earlier starts are cleared, so the wait below sees only the start this broadcast causes.
		shadowOf(app).clearNextStartedActivities();
		JsonObject message = new JsonObject();
		message.addProperty("msg", msg);
		message.addProperty("msgtype", msgtype);
		// setPackage limits the broadcast to this app's receiver. The message is JSON with msg and
		// msgtype.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message.toString()));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The captured start goes to the existing controller rather than building a second
		// MainActivity.
		main.newIntent(started);
	}
}
