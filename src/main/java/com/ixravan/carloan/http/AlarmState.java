/*
 * Loads the server's enum tables into the static jsonObject and turns them into code-to-text maps.
 * getResult must succeed first; until then each getter returns an empty map. The three getters
 * read TerminalAlarmType, TerminalStatusType and OBDAlarmEnum under Result, and getState decodes a
 * bitmask against any of those maps.
 */
package com.ixravan.carloan.http;

import android.content.Intent;

import cn.bridabex.vehicle.http.response.StringConverter;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.activity.LoginActivity;
import com.ixravan.carloan.grobal.Globe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AlarmState{
		
	/**
	 * Null until a getResult succeeds; a failed fetch leaves the previous value in place.
	 */
	public static JSONObject jsonObject;
	
	/*
	 * 从服务器获取枚举json数据并保存到jsonObject。出现异常时打印异常详情，
	 * jsonObject保持原值。
	 */
	public static void getResult(){
        try {

			String result;

			URL myUrl = new URL(Globe.URL+"static/Enums");
			HttpURLConnection conn = (HttpURLConnection) myUrl
					.openConnection();
			conn.setInstanceFollowRedirects(true);
			conn.setDoInput(true);
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Charsert", "UTF-8");

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Encoding", "gzip");

			// The saved Token goes into Authorization as stored, or as an empty string when there
			// is none.
			conn.setRequestProperty("Authorization", MyApplication.preferences.getString("Token",""));
			//判断授权的时候，不要少了这个
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// 设置通用的请求属性


			int status=conn.getResponseCode();

			// 200 and 304 are accepted. Any other status throws an IOException, which the catch
			// below prints, so jsonObject keeps its old value.
			if (status != 200 && status != 304) {
				// 未授权时跳转到登录界面
				if(status== 401){
					Intent intentTem = new Intent(MyApplication.getInstance(), LoginActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is needed because the login screen is started from
					// the application context, not from an activity.
					intentTem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentTem.setAction(Intent.ACTION_DIAL);
					MyApplication.getInstance().startActivity(intentTem);
				}
				throw new IOException("Post failed with error code " + status);
			}

			InputStream inputStream = conn.getInputStream();
			// The Accept-Encoding set by hand above leaves a gzip reply compressed.
			if ("gzip".equals(conn.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}

			result = StringConverter.convertStreamToString(inputStream);

			JSONTokener jsonTokener = new JSONTokener(result);
			// If the body is not a JSON object, the cast throws ClassCastException, which the
			// generic catch handles.
			jsonObject = (JSONObject) jsonTokener.nextValue();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}

    }
	
	
	/**
	 * 返回终端报警类型对应的信息。
	 */
	public static Map<Long, String>  getAlarmStateMap(){
		Map<Long, String> map = new HashMap<Long, String>();
		
		try {
			// Reads the enum tables only when Success reads as "true"; in any other case the map
			// comes back empty.
			if(jsonObject != null && jsonObject.getString("Success").equals("true")){
				JSONObject terminalAlarmType = jsonObject.getJSONObject("Result")
						.getJSONObject("TerminalAlarmType");
				Iterator<String> keys = terminalAlarmType.keys();//取出所有的键
				while(keys.hasNext()){
					String key = keys.next();
					// Each key must be a decimal number string; its text becomes the map value.
					long keyLong = Long.parseLong(key);
					map.put(keyLong, terminalAlarmType.getString(key));
				}
				
				return map;
			}	
		
		} catch (JSONException e) {
			// On a JSONException the entries added so far are still returned.
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/**
	 * 返回终端状态类型对应的信息。
	 */
	public static Map<Long, String> getTerminalStateMap(){
		Map<Long, String> map = new HashMap<Long, String>();
		try {
			if(jsonObject != null && jsonObject.getString("Success").equals("true")){
				JSONObject terminalStatusType = jsonObject.getJSONObject("Result")
						.getJSONObject("TerminalStatusType");
				Iterator<String> keys = terminalStatusType.keys();//取出所有的键
				while(keys.hasNext()){
					String key = keys.next();
					long keyLong = Long.parseLong(key);
					map.put(keyLong, terminalStatusType.getString(key));
				}
				return map;
			}	

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/**
	 * 返回OBD报警类型对应的信息。
	 */
	public static Map<Long, String> getObdEnumType(){
		Map<Long, String> map = new HashMap<Long, String>();
		try {
			if(jsonObject != null && jsonObject.getString("Success").equals("true")){
				JSONObject obdAlarmEnum = jsonObject.getJSONObject("Result")
						.getJSONObject("OBDAlarmEnum");
				Iterator<String> keys = obdAlarmEnum.keys();//取出所有的键
				while(keys.hasNext()){
					String key = keys.next();
					long keyLong = Long.parseLong(key);
					map.put(keyLong, obdAlarmEnum.getString(key));
				}
				return map;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/*
	 * 将十进制数字字符串按位与map中的每个键比较，返回所有匹配位对应含义，
	 * 各含义前以空格分隔；没有匹配时返回空串。
	 */
	public static String getState(Map<Long, String> map, String stateStr){
		String str = "";
		Set<Long> set = map.keySet();
		Iterator<Long> iter=set.iterator(); 
		while(iter.hasNext()){
			Long bit = iter.next();
			// Example: with keys 1 and 4 and stateStr "5", both 5&1==1 and 5&4==4 match, giving
			// two space-led names in HashMap order. A key of 0 always matches.
			if((Long.parseLong(stateStr) & bit) == bit){
				str+=" ";
				str+=map.get(bit);
			}
		}
		return str;
	}
	
	

}
