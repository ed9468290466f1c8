/*
 * The package's launch intent must resolve to LoginActivity. The screen built from it must show
 * the login title and the stored account, with the password empty. print() then lays the screen
 * out at 480 by 800, saves it as a PNG and prints its text.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixravan.carloan.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app starts: the launcher opens LoginActivity with its title and the stored account. Run
 * alone (README), it prints that screen and draws it into target/start-screen.png.
 */
public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginWithStoredAccount() throws IOException {
		// The account is stored before the screen is built, so the user name field is filled when
		// the screen is created.
		MyApplication.preferences.edit().putString("account", "13800000000").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixravan.carloan");
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("登录", text(login, R.id.title_middle_textview));
		assertEquals("13800000000", text(login, R.id.et_username));
		assertEquals("", text(login, R.id.et_password));
		print(login);
	}

	static void print(Activity activity) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The window has no real display, so the decor view is measured and laid out at exactly
		// 480 by 800 before it can be drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist.
		// try-with-resources closes the stream even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- " + activity.getClass().getSimpleName() + " ----\n" + screenText(root));
	}
}
