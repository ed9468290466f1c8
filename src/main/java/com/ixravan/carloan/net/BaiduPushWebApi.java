/*
 * Registers a push id with the server for the current user, or clears that registration, and keeps
 * the last confirmed user id and token in the "BaiduPush" preferences. set and unset first fill
 * shared static fields: the bind flag, the id, the user id and the preferences. They then send an
 * asynchronous GET to SUB_URL only when something has changed. myHandler reads those same fields
 * when the reply arrives, so a second call made before the first reply overwrites what that reply
 * saves.
 */
package com.ixravan.carloan.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.grobal.Globe;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送
 *
 */
public class BaiduPushWebApi  {

	/**
	 * Set to true by set and false by unset; when a reply reports success, the handler uses it to
	 * choose between saving the pair and clearing it.
	 */
	private static boolean IsBind;

	private static SharedPreferences cfg;

	private static String getresult;

	private static final String SUB_URL = Globe.URL+"BaiduPush";

	/**
	 * Filled only when the application holds a result, so otherwise it keeps the user id from an
	 * earlier call.
	 */
	private static String curUserId = null;

	private static String ids=null;
	/**
	 * CALLBACK_SUCCESSFUL carries the server reply and CALLBACK_FAILED a failed request. Only the
	 * reply is handled, and only a reply whose Success is true changes the stored binding.
	 */
	static Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case PublicParams.CALLBACK_SUCCESSFUL:
				SharedPreferences.Editor editor;
				getresult = msg.getData().get("result").toString();
				if (getresult != null && !"".equals(getresult))
					try {
						JSONObject jsonObject = new JSONObject(msg.getData()
								.get("result").toString());
						if (jsonObject.getBoolean("Success")) {
							editor = cfg.edit();
							if (IsBind) {
								// With no known user the stored UserId is left as it was and only
								// the token is replaced.
								if (curUserId != null)
									editor.putString("UserId", curUserId);
								editor.putString("Token",ids);
							} else {
								editor.putString("UserId", "");
								editor.putString("Token", "");
							}
							editor.commit();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}


				break;
			}

		}
	};



public static boolean set(String id){
	//请求接口
	IsBind=true;
	ids=id;
	 cfg = MyApplication.getInstance().getSharedPreferences("BaiduPush",
				Context.MODE_PRIVATE);
		String oldUserId = cfg.getString("UserId", "");
		String oldId = cfg.getString("Token", "");
		// An empty stored token falls back to the "Token" entry of the application's main
		// preferences, and that value becomes the old id sent to the server.
		if ("".equals(oldId))
			oldId = MyApplication.preferences.getString("Token", "");

		if (MyApplication.getInstance().result != null) {
			curUserId = MyApplication.getInstance().result
					.getUserId();
		}

		// A request is sent when nothing is stored, the user differs from the stored one, or the
		// id differs from the stored token. For example, stored "a" with id "b" sends ?id=b&old=a
		// and returns false, while a full match returns true with no request.
		if (TextUtils.isEmpty(oldUserId) || TextUtils.isEmpty(oldId)
				|| (curUserId != null && !curUserId.equals(oldUserId))
				|| !id.equals(oldId)) {
			String url=SUB_URL+ "?id="+id+  "&old="+oldId;
			OkHttpClientManager.getAsyn(url,
					sendMsgDara());
       return false;
		}
	 return true;
 }

	/**
	 * Replies go through myHandler so the preferences are written on its thread. Errors post
	 * CALLBACK_FAILED, which the handler has no case for.
	 */
	public static OkHttpClientManager.ResultCallback<String> sendMsgDara() {
		return new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				Message msg = myHandler.obtainMessage();
				msg.what = PublicParams.CALLBACK_FAILED;
				myHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(String response) {
				Message msg = myHandler.obtainMessage();
				msg.what = PublicParams.CALLBACK_SUCCESSFUL;
				Bundle bd = new Bundle();
				bd.putString("result", response);
				msg.setData(bd);
				myHandler.sendMessage(msg);
			}
		};
	}

	public static boolean unset(){
		//请求接口
		IsBind=false;
		cfg= MyApplication.getInstance().getSharedPreferences("BaiduPush",
				Context.MODE_PRIVATE);
		String oldUserId = cfg.getString("UserId", "");
		String oldId = cfg.getString("Token", "");
		// Only a stored pair triggers the request, which sends an empty id and the stored token as
		// old.
		if (!TextUtils.isEmpty(oldUserId) && !TextUtils.isEmpty(oldId)) {
			String url=SUB_URL + "?id="+""+  "&old="+oldId;
			OkHttpClientManager.getAsyn(url,
					sendMsgDara());
       return false;
		}
		return false;
	}



}
