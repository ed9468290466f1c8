/*
 * Holds process-wide state for the app. onCreate stores the instance and opens the private shared
 * preferences that other code reads through the static field, so both are null until onCreate has
 * run. The public result field and the three Long-to-String maps are plain slots that other code
 * fills and reads. isNetworkConnected reports whether there is a connected active network.
 */
package com.ixravan.carloan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.vo.LoginVO;

import java.util.Map;

/**
 * The app's process: its shared preferences, the signed-in account and the enum maps loaded after
 * login.
 */
public class MyApplication extends Application {

	public static SharedPreferences preferences;
	private static MyApplication instance;
	public LoginVO result;
	public Map<Long, String> alarmMap;
	public Map<Long, String> typeMap;
	public Map<Long, String> obdEnumMap;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences(Globe.sharedPreferencesName, Context.MODE_PRIVATE);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, which counts as not connected.
		return info != null && info.isConnected();
	}
}
