/*
 * Every request goes through enqueue. The static helpers build a GET, a POST with a raw body or a
 * JSON string, or a DELETE, and one lazily created instance adds the Authorization header and
 * queues the call on its single OkHttpClient. OkHttp runs its callbacks on a background thread, so
 * each result is posted through a main-looper Handler before the ResultCallback sees it.
 */
package com.ixravan.carloan.net;

import android.os.Handler;
import android.os.Looper;

import com.ixravan.carloan.MyApplication;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends the app's requests asynchronously, with the stored token in Authorization, and hands the
 * reply body (whatever its status) or the failure to the callback on the main thread.
 */
public class OkHttpClientManager {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClientManager instance;
	private final OkHttpClient client = new OkHttpClient();
	private final Handler delivery = new Handler(Looper.getMainLooper());

	/**
	 * The method is synchronized so that two threads calling at the same time cannot each create
	 * an instance.
	 */
	private static synchronized OkHttpClientManager getInstance() {
		if (instance == null) {
			instance = new OkHttpClientManager();
		}
		return instance;
	}

	public static void getAsyn(String url, ResultCallback<String> callback) {
		getInstance().enqueue(new Request.Builder().url(url), callback);
	}

	public static void postAsyn(String url, RequestBody body, ResultCallback<String> callback) {
		getInstance().enqueue(new Request.Builder().url(url).post(body), callback);
	}

	public static void postAsyn(String url, String json, ResultCallback<String> callback) {
		postAsyn(url, RequestBody.create(JSON, json), callback);
	}

	public static void deleteAsyn(String url, ResultCallback<String> callback) {
		getInstance().enqueue(new Request.Builder().url(url).delete(), callback);
	}

	private void enqueue(Request.Builder builder, final ResultCallback<String> callback) {
		final Request request = builder
				.header("Authorization", MyApplication.preferences.getString("Token", "")).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request failed, final IOException e) {
				delivery.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(failed, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				try {
					// string() reads the whole body and can throw while reading. That case is sent
					// to onFailure, so the callback still hears about the call exactly once.
					final String body = response.body().string();
					delivery.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					onFailure(request, e);
				}
			}
		});
	}

	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
