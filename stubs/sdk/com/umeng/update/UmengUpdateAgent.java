// Stand-in for Umeng's update SDK: checks the installed version against the newest version
// served, which nothing serves until a caller sets it with setServedVersion.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static String servedVersion;

	/** The newest version the update service offers; null offers none. */
	public static void setServedVersion(String versionName) {
		servedVersion = versionName;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks unless only Wi-Fi is allowed and the active network is not Wi-Fi. */
	public static void update(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (updateOnlyWifi && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)) {
			return;
		}
		check(context);
	}

	/** Checks now, on any network. */
	public static void forceUpdate(Context context) {
		check(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		// Shows only the served version with a single button and starts no download, unlike
		// Umeng's SDK, whose update dialog offers to download the update.
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本: V" + updateInfo.version)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * No request is sent here, unlike Umeng's SDK, which asks its server; the result comes only
	 * from the connection state and the version set with setServedVersion.
	 */
	private static void check(final Context context) {
		final int status;
		final UpdateResponse response;
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			status = 3;
			response = null;
		} else if (servedVersion != null && compare(servedVersion, installedVersion(context)) > 0) {
			status = 0;
			response = new UpdateResponse(servedVersion);
		} else {
			status = 1;
			response = null;
		}
		final UmengUpdateListener listener = updateListener;
		final boolean popup = updateAutoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (popup && status == 0) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static String installedVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	private static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
