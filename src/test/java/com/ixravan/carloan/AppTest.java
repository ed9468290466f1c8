package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixravan.carloan.net.OkHttpClientManager;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * Base of the tests: the server stand-in on loopback, reached as the HTTP proxy as the app's hosts
 * resolve nowhere here, reloaded from its seed before each test. All tests share one sandbox
 * (real graphics, so screens and bitmaps draw), hence one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected static StubServer server;
	private static int port;
	private static HttpServer rerouted;

	@Before
	public void startServer() throws IOException {
		stopRerouted();
		if (server == null) {
			// Android's HttpURLConnection is OkHttp's; the JVM's refuses AlarmState's GET in chunked mode.
			URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
			server = new StubServer(seed());
			port = server.start(0);
		} else {
			server.load(seed());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Sends the app's requests to a server that, after delayMs, answers each with an empty body, or
	 * (answer false) hangs up unanswered: a request that fails. Until the next test starts.
	 */
	protected static void reroute(final boolean answer, final long delayMs) throws IOException {
		stopRerouted();
		rerouted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		rerouted.createContext("/", exchange -> {
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (answer) {
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		rerouted.setExecutor(Executors.newCachedThreadPool());
		rerouted.start();
		System.setProperty("http.proxyPort", String.valueOf(rerouted.getAddress().getPort()));
		ConnectionPool.getDefault().evictAll();
	}

	private static void stopRerouted() {
		if (rerouted != null) {
			rerouted.stop(0);
			rerouted = null;
		}
		ConnectionPool.getDefault().evictAll();
	}

	/** Whether the shared loading dialog is up. */
	protected static boolean loading(Activity activity) {
		return Loading.getInstance(activity).isShowing();
	}

	/** The loading dialog is up until the app's requests are answered, then closed. */
	protected static void loadingUntilReplies(Activity activity) throws Exception {
		assertTrue(loading(activity));
		waitForReplies();
		assertFalse(loading(activity));
	}

	/** The seed a test runs on; a test may change it before the server loads it. */
	protected JsonObject seed() throws IOException {
		return StubServer.readSeed("stubs/server/seed.json");
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a toast with this text was shown. */
	protected static void waitForToast(final String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Signs the seeded user in as LoginActivity does, storing what it stores. */
	protected static void signIn(String account, String password) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://auth.example:666/Token").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("grant_type=password&username=" + account + "&password=" + password)
					.getBytes(StandardCharsets.UTF_8));
		}
		String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		com.ixravan.carloan.vo.LoginVO vo = new com.ixravan.carloan.vo.LoginVO().getLoginVOData(reply);
		MyApplication.preferences.edit().putString("Token", vo.getAccess_token())
				.putString("UserId", vo.getUserId()).putString("DepartmentId", vo.deptid)
				.putString("account", account).commit();
		MyApplication.getInstance().result = vo;
	}

	protected static void signIn() throws IOException {
		signIn("13800000000", "abc123");
	}

	/** Waits until every request the app sent is answered and its reply handled. */
	protected static void waitForReplies() throws Exception {
		Field instance = OkHttpClientManager.class.getDeclaredField("instance");
		Field client = OkHttpClientManager.class.getDeclaredField("client");
		instance.setAccessible(true);
		client.setAccessible(true);
		waitFor(() -> {
			Object manager = instance.get(null);
			Dispatcher d = manager == null ? null : ((OkHttpClient) client.get(manager)).getDispatcher();
			return d == null || d.getRunningCallCount() + d.getQueuedCallCount() == 0;
		});
	}

	protected static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Swipes a data row of a swipe list left as a finger would and taps its menu item (0 edit, 1 delete). */
	protected static void swipeMenu(ListView list, int row, int item) {
		ViewGroup r = (ViewGroup) list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		float y = r.getTop() + r.getHeight() / 2f, x = list.getWidth() * 0.9f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
		touch(list, MotionEvent.ACTION_MOVE, x / 3, y);
		touch(list, MotionEvent.ACTION_UP, x / 3, y);
		ViewGroup menu = (ViewGroup) r.getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the list down from its top as a finger would and lets go. */
	protected static void pull(View list) {
		float x = list.getWidth() / 2f;
		for (int y : new int[] {5, 40, 60, 300, 600}) {
			touch(list, y == 5 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, x, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static void dialogButton(Activity activity, int id) {
		NiftyDialogBuilder.getInstance(activity).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a person sees on the screen, one per line. */
	protected static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
