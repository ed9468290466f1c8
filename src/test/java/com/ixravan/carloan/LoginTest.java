/*
 * Drives LoginActivity and GetBackPwdActivity through Robolectric against the server that AppTest
 * provides. Input goes in through the type and click helpers. Local validation shows its toast at
 * once, while server replies are awaited with waitFor or waitForToast. A successful login is
 * judged by the next started activity, the values saved in MyApplication.preferences and the
 * alarm, type and OBD maps held by MyApplication.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixravan.carloan.activity.GetBackPwdActivity;
import com.ixravan.carloan.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Each call builds a fresh, fully set-up login screen.
	 */
	private Activity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void seededAccountReachesMainWithTokenAndAlarmMaps() {
		final Activity login = login();
		type(login, R.id.et_username, "13800000000");
		type(login, R.id.et_password, "abc123");
		click(login, R.id.btn_login);

		// Peek leaves the intent queued, so the getNextStartedActivity on the next line can still
		// take it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// After login, the token, department and account are saved, but the password is not.
		assertFalse(MyApplication.preferences.getString("Token", "").isEmpty());
		assertEquals("d1", MyApplication.preferences.getString("DepartmentId", null));
		assertEquals("13800000000", MyApplication.preferences.getString("account", null));
		assertNull(MyApplication.preferences.getString("password", null));
		// The three enum maps are filled from the server during login, keyed by bit or code.
		assertEquals("断电报警", MyApplication.getInstance().alarmMap.get(256L));
		assertEquals("已定位", MyApplication.getInstance().typeMap.get(2L));
		assertEquals("水温过高", MyApplication.getInstance().obdEnumMap.get(1L));
	}

	@Test
	public void wrongPasswordShowsServerError() {
		Activity login = login();
		type(login, R.id.et_username, "13800000000");
		type(login, R.id.et_password, "wrong1");
		click(login, R.id.btn_login);

		// The server rejects the password, and its message reaches the user as a toast; no token
		// is saved.
		waitForToast("用户名或密码不正确。");
		assertTrue(MyApplication.preferences.getString("Token", "").isEmpty());
	}

	@Test
	public void emptyReplyClosesLoading() throws Exception {
		Activity login = login();
		// After reroute, the test expects the loading dialog to close and no next screen to start.
		reroute(true, 200);
		type(login, R.id.et_username, "13800000000");
		type(login, R.id.et_password, "abc123");
		click(login, R.id.btn_login);
		loadingUntilReplies(login);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsShakeAndWarn() {
		Activity login = login();
		type(login, R.id.et_username, "");
		type(login, R.id.et_password, "abc123");
		// performClick is used directly, so each check shows the local validation toast at once.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// A non-null animation on the field's layout shows that the empty field was shaken.
		assertNotNull(login.findViewById(R.id.layout_user).getAnimation());

		type(login, R.id.et_username, "13800000000");
		// A single space counts as an empty password, as with the whitespace rule in
		// PublicFunctions.isEmpty.
		type(login, R.id.et_password, " ");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(login.findViewById(R.id.layout_pwd).getAnimation());
	}

	@Test
	public void resetPasswordThenLoginWithIt() {
		final Activity login = login();
		click(login, R.id.tv_getbackpwd);
		Intent forReset = shadowOf(login).getNextStartedActivity();
		Activity reset = Robolectric.buildActivity(GetBackPwdActivity.class, forReset).setup().get();

		// A ten-digit number fails the local format check, so the toast appears without any server
		// call.
		type(reset, R.id.et_getback_phone, "1380000000");
		click(reset, R.id.btn_getback_code);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_getback_phone, "13900000000");
		click(reset, R.id.btn_getback_code);
		// A well-formed number the server does not know is refused by the server.
		waitForToast("该手机号尚未注册");

		type(reset, R.id.et_getback_phone, "13800000000");
		click(reset, R.id.btn_getback_code);
		waitForToast("验证码已发送,请注意查收");
		// Reads the code that the server issued for this phone.
		String code = server.resetCode("13800000000");

		click(reset, R.id.btn_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_getback_code, code);
		type(reset, R.id.et_getback_pwd, "new456");
		// Digits alone break the 6-12 letters-and-digits rule. The format check runs before the
		// check that both passwords match.
		type(reset, R.id.et_getback_nextpwd, "123456");
		click(reset, R.id.btn_submit);
		assertEquals("密码须为6-12位数字和字母的组合", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_getback_nextpwd, "new457");
		click(reset, R.id.btn_submit);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Chooses a code that is surely different from the issued one, so the server must answer
		// with its wrong-code reply.
		type(reset, R.id.et_getback_code, "000000".equals(code) ? "111111" : "000000");
		type(reset, R.id.et_getback_nextpwd, "new456");
		click(reset, R.id.btn_submit);
		waitForToast("验证码错误");

		type(reset, R.id.et_getback_code, code);
		click(reset, R.id.btn_submit);
		waitFor(reset::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// Feeds the reset screen's result back to login, which is expected to fill in the phone
		// and the new password.
		shadowOf(login).receiveResult(forReset, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		assertEquals("13800000000", text(login, R.id.et_username));
		assertEquals("new456", text(login, R.id.et_password));

		// Logging in with the pre-filled new password reaches MainActivity, which shows that the
		// server stored it.
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
