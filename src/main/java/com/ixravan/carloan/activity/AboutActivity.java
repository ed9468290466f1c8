/*
 * Shows the about screen: a title bar with a back button, the app version read from the package
 * manager, and rows that open the feedback, contact and terms screens. Another row runs a manual
 * update check through Umeng and reports the result as a dialog or a toast.
 */
package com.ixravan.carloan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.util.TitleBuilder;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout feedback_rl;
	private RelativeLayout connection_rl;
	private RelativeLayout update_rl;
	private TextView tv_version;
	private TextView tv_serverterm;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initView, because requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}
	public void initView(){
		setContentView(R.layout.about_layout);
		TitleBuilder titleBuilder =new TitleBuilder(AboutActivity.this);
		titleBuilder
		.setLeftImageRes(R.drawable.title_btn_back)
		.setLeftTextOrImageListener(this)
		.setMiddleTitleText("关于");
		feedback_rl=(RelativeLayout) findViewById(R.id.feedback_rl);
		feedback_rl.setOnClickListener(this);
		connection_rl =(RelativeLayout) findViewById(R.id.connection_rl);
		connection_rl.setOnClickListener(this);
		update_rl=(RelativeLayout) findViewById(R.id.update_rl);
		update_rl.setOnClickListener(this);
		tv_serverterm=(TextView) findViewById(R.id.tv_serverterm);
		tv_serverterm.setOnClickListener(this);
		tv_version =(TextView) findViewById(R.id.tv_version);
		// Example: a versionName of 1.2 shows as "当前版本: V1.2"; a missing name leaves only the
		// prefix and "V".
		String versionNum=getAppVersionName(this);
		tv_version.setText("当前版本: V"+versionNum);
	}
	// 获取当前版本号
	public static String getAppVersionName(Context context) {
		// Never returns null: a null or empty versionName, or any failure during the lookup,
		// yields the empty string.
		String versionName="";
		try{
			// ---get the package info---
			PackageManager pm =context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName=pi.versionName;
			if(versionName==null || versionName.length()<=0){
				versionName ="";
			}
		}catch (Exception e){
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	@Override
	public void onClick(View v){
		Intent inetn;
		switch (v.getId()) {
		// 获取当前是否是最新版本，如果不是做强制更新
		case R.id.update_rl:
			// Auto-popup is off so the listener below decides what to show. The listener is
			// registered before forceUpdate starts the check so the result reaches it.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(){
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo){
					// Only statuses 0, 1 and 3 are handled; any other status shows nothing.
					switch (updateStatus){
					case 0: // 有更新
						UmengUpdateAgent.showUpdateDialog(AboutActivity.this, updateInfo);
						break;
					case 1: // 无更新
						Toast.makeText(AboutActivity.this,"已是最新版本", Toast.LENGTH_SHORT).show();
						break;
					case 3: // 网络错误
						Toast.makeText(AboutActivity.this, "网络无法连接", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.feedback_rl:
			inetn=new Intent(this, FeedBackActivity.class);
			startActivity(inetn);
			// Child screens slide in from the right, and title_back reverses this with the
			// push_right pair.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.connection_rl:
			inetn =new Intent(this, ConnectionWeActivity.class);
			startActivity(inetn);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.tv_serverterm:
			startActivity(new Intent(this, ServerTerm.class));
			break;
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
			break;
		}
	}
}
