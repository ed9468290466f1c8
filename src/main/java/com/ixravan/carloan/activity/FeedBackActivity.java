/*
 * Feedback form with a live character counter out of 300. The watcher rewrites the counter on each
 * edit and warns when the text reaches 300 characters. Submit shows the success message and closes
 * the screen with the slide-out animation.
 */
package com.ixravan.carloan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.util.TitleBuilder;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	private TextView feed_tv;
	private EditText feed_et;
	private Button submit_btn;
	
	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.feedback_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("用户反馈");
		feed_et=(EditText)findViewById(R.id.feed_et);
		feed_tv=(TextView)findViewById(R.id.feed_tv);
		submit_btn=(Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		feed_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; both hold the current text, so 12 characters
				// shows "12/300".
				String content = feed_et.getText().toString();
				feed_tv.setText(content.length() + "/" + 300);
				// Fires on every edit that leaves exactly 300 characters, not only the first such
				// edit.
				if (content.length() == 300) {
					Toast.makeText(FeedBackActivity.this, "已输入最大字数！", Toast.LENGTH_SHORT).show();
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		case R.id.submit_btn:
			Toast.makeText(FeedBackActivity.this, R.string.feedsucces, Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Left empty because this screen sends no server request.
	 */
	@Override
	public void onResponsed(String result) {
	}

}
