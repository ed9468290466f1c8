package com.ixravan.carloan.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixravan.carloan.MainActivity;
import com.ixravan.carloan.net.BaiduPushWebApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the push channel with the server, and hands a pushed alarm ({"msg", "msgtype"}) to
 * MainActivity, which posts the notification.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, String channelId) {
		BaiduPushWebApi.set(channelId);
	}

	@Override
	public void onMessage(Context context, String message) {
		try {
			JSONObject json = new JSONObject(message);
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("result", true);
			intent.putExtra("msg", json.getString("msg"));
			intent.putExtra("msgtype", json.getString("msgtype"));
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
