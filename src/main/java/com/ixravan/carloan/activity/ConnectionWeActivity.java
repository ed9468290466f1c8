/*
 * Shows a static contact page built on a plain Activity rather than the app's base class. Tapping
 * the web text opens a fixed site, and tapping the phone text opens the dialer with the shown
 * number. The title back button closes the page with a slide-out animation.
 */
package com.ixravan.carloan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixravan.carloan.R;
import com.ixravan.carloan.util.TitleBuilder;

public class ConnectionWeActivity extends Activity implements View.OnClickListener{
	private TextView company_web;
	private TextView company_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initView, or the framework rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}
	
	public void initView(){
		setContentView(R.layout.connectionwe_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("联系我们");
		company_web = (TextView) findViewById(R.id.company_web);
		company_web.setOnClickListener(this);
		company_phone = (TextView) findViewById(R.id.company_phone);
		company_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_web:
			String str = "http://www.vendor.example";
			Uri uri = Uri.parse(str);
			Intent intents = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intents);
			break;
		case R.id.company_phone:
			String phoneno = company_phone.getText().toString(); // 号码
			// ACTION_DIAL only fills in the dialer; the user still places the call, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneno)); // 通过intent启动拨号界面
			startActivity(intent);
			break;
		
		// 返回键
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		default:
			break;
		}

	};

	
	
	
}
