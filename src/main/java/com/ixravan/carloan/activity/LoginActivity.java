/*
 * Runs a login screen. It checks that both fields are filled, posts the credentials as a
 * password-grant form through getServerData, and reads the reply in onResponsed. A token reply is
 * stored in shared preferences and in the application object. AlarmThread then loads the alarm and
 * state maps on the pool, and handler switches back to the main thread to open MainActivity and
 * close this screen.
 */
package com.ixravan.carloan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.AppManager;
import com.ixravan.carloan.MainActivity;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.AlarmState;
import com.ixravan.carloan.uicomponent.ClearEditText;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.ErrorData;
import com.ixravan.carloan.vo.LoginVO;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LoginActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private ClearEditText etUser;
	private ClearEditText etPwd;
	private TextView tvGetBackPwd;
	private String user, pwd;
	private Button btnLogin;
	private LinearLayout layoutUser, layoutPwd;
	public static final int GET_THRED_OK = 1;
	/**
	 * Runs AlarmThread off the UI thread so the network fetch does not block the screen; onDestroy
	 * shuts it down and nulls it.
	 */
	private ScheduledExecutorService pool = Executors.newScheduledThreadPool(2);;
	private TextView tvRegister,tvLookNow;
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	public void initView() {
		setContentView(R.layout.login_layout);
		AppManager.getAppManager().addActivity(this);
		new TitleBuilder(this).setMiddleTitleText("登录");

		tvGetBackPwd = (TextView) findViewById(R.id.tv_getbackpwd);
		tvGetBackPwd.setOnClickListener(LoginActivity.this);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(LoginActivity.this);
		etUser = (ClearEditText) findViewById(R.id.et_username);
		etPwd = (ClearEditText) findViewById(R.id.et_password);
		layoutUser = (LinearLayout) findViewById(R.id.layout_user);
		layoutPwd = (LinearLayout) findViewById(R.id.layout_pwd);
		
		// Prefills both fields from preferences. After a successful login only "account" is left,
		// because onResponsed removes "password".
		etUser.setText(MyApplication.getInstance().preferences.getString("account", null));
		etPwd.setText(MyApplication.getInstance().preferences.getString("password", null));
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public boolean debug() {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// When there is no network connection, only a toast is shown and no request is built.
			if (MyApplication.getInstance().isNetworkConnected()) {

				Login();

			} else {
				Toast.makeText(LoginActivity.this, "网络数据连接失败,请查看网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_getbackpwd:
			Intent intent=new Intent(this,GetBackPwdActivity.class);
			// Request code 100 is the one onActivityResult checks, and it also requires result
			// code 101.
			startActivityForResult(intent,100);
			break;
		default:
			break;
		}
	}

	private void Login() {
		// Both values are trimmed, so whitespace-only input counts as empty. The user name is
		// checked first, so only the first empty field shakes.
		user = etUser.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		if (user.equals("")) {
			etUser.shakeAnimation(layoutUser);
			Toast.makeText(LoginActivity.this, R.string.username_null, Toast.LENGTH_SHORT).show();
		} else if (pwd.equals("")) {
			etPwd.shakeAnimation(layoutPwd);
			Toast.makeText(LoginActivity.this, R.string.pwdname_null, Toast.LENGTH_SHORT).show();
		} else if (user.equals("") || pwd.equals("")) {
			etUser.shakeAnimation(layoutUser);
			etPwd.shakeAnimation(layoutPwd);
			Toast.makeText(LoginActivity.this, R.string.login_note, Toast.LENGTH_SHORT).show();
		} else {
			if (LoginActivity.this != null) {
				// onResponsed dismisses this loading dialog as its first step.
				Loading.getInstance(LoginActivity.this).show();
				String url = "http://auth.example:666/Token";
				// Form fields are grant_type=password plus the trimmed user name and password.
				RequestBody formBody = new FormEncodingBuilder().add("grant_type", "password").add("username", user)
						.add("password", pwd).build();
				getServerData("post", url, formBody);
			}
		}
	}

	@Override
	public void onResponsed(String result) {

		Loading.getInstance(LoginActivity.this).dismiss();
		// A null or empty reply does nothing beyond dismissing the loading dialog.
		if (result != null) {
			if (!"".equals(result)) {
			LoginVO loginvo = new LoginVO();
			try {
				// If parsing throws, loginvo stays the freshly constructed object, and the token
				// check below decides the outcome.
				loginvo = loginvo.getLoginVOData(result);
			} catch (Exception e) {
			}
			// With no token, the toast shows the message ErrorData extracts from the raw reply. An
			// empty token matches neither branch, so nothing more happens.
			if (loginvo.getAccess_token() == null) {
				Toast.makeText(LoginActivity.this, ErrorData.getErrorData(result), Toast.LENGTH_SHORT).show();
			} else if (!"".equals(loginvo.getAccess_token())) {
				SharedPreferences.Editor sharedata = MyApplication.getInstance().preferences.edit();
				sharedata.putString("Token", loginvo.getAccess_token());
				sharedata.putString("UserId", loginvo.getUserId());
				// Stores the token type and token joined by a space, e.g. type "t" and token "abc"
				// give "t abc".
				sharedata.putString("cookie", loginvo.token_type + " " + loginvo.access_token);
				sharedata.putString("DepartmentId", loginvo.deptid);
				sharedata.putString("account", user);
				sharedata.remove("password");
				sharedata.commit();
				// The token is also kept in Globe.Au, and the whole parsed result in
				// MyApplication.
				Globe.Au = loginvo.getAccess_token();
				MyApplication.getInstance().result = loginvo;
				// Started once the token is stored: AlarmState sends it.
				pool.execute(new AlarmThread());

			}
			}
		}
	}

	/**
	 * This handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and can start MainActivity and finish this screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_THRED_OK:
				Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(mainIntent);
				LoginActivity.this.finish();
				
				break;
			}
		};
	};

	// 获取报警等状态
	private class AlarmThread implements Runnable {
		@Override
		public void run() {
			// Runs on a pool thread. It fetches the states, copies the three maps into
			// MyApplication, and only then posts GET_THRED_OK, so MainActivity opens with the maps
			// already filled.
			AlarmState.getResult();
			MyApplication.getInstance().alarmMap = AlarmState.getAlarmStateMap();
			MyApplication.getInstance().typeMap = AlarmState.getTerminalStateMap();
			MyApplication.getInstance().obdEnumMap = AlarmState.getObdEnumType();
			handler.sendEmptyMessage(GET_THRED_OK);

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    super.onActivityResult(requestCode, resultCode, data); 
	    // Fills both fields from the account and password extras that GetBackPwdActivity returns.
	    if(requestCode==100&&resultCode==101){
	    	etUser.setText(data.getStringExtra("account"));
	    	etPwd.setText(data.getStringExtra("password"));
	    }
	}

}
