/*
 * Shows a static screen with no window title, built from the server_term layout, whose title bar
 * back button closes the activity with a slide-right transition.
 */
package com.ixravan.carloan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixravan.carloan.R;
import com.ixravan.carloan.util.TitleBuilder;

public class ServerTerm extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的标题栏，这句代码要写在setContentView上方
		initView();
	}
	
	public void initView(){
		setContentView(R.layout.server_term);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
		.setLeftTextOrImageListener(this).setMiddleTitleText("关于");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back://返回
			finish();
			// Called right after finish() so the closing uses the push-right animations in place
			// of the default window transition.
			overridePendingTransition(R.anim.push_right_int, R.anim.push_right_out);
			break;

		default:
			break;
		}
	}
}
