/*
 * Runs a two-step password reset keyed by a phone number: first request a verification code, then
 * submit the code with a new password. The getFlag field picks which request okhttprequest sends:
 * a GET to Account/FindPwd or a form POST to Account/ResetPwd. Both replies arrive in onResponsed.
 * A successful reset returns result code 101 with the account and password. TimeCount locks the
 * send button for 60 seconds after each code request.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.ClearEditText;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.util.VerifyUtil;
import com.ixravan.carloan.vo.GetBackPwdVo;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.net.URLEncoder;

 public	class GetBackPwdActivity extends BaseActivity implements View.OnClickListener{
			/**
			 * Doubles as the countdown display while TimeCount runs.
			 */
			private Button btnGetBackCode;
			private Button btnSubmit;
			private LinearLayout layoutGetPhone;
			private ClearEditText etGetBackPhone, etGetBackPwd,
					etGetBackNextPwd;
			private EditText etGetBackCode;
			private TimeCount time;
			private String phone, code, pwd, surepwd;
			/**
			 * True for a code request, false for the reset submission; each button click sets it
			 * right before calling okhttprequest.
			 */
			private boolean getFlag = true;
			private RequestBody param=null;

			@Override
			protected void onCreate(Bundle arg0) {
				super.onCreate(arg0);


			}
			/**
			 * Cancels the countdown so that ticks stop updating the button after the activity is
			 * destroyed.
			 */
			@Override
			protected void onDestroy() {
				super.onDestroy();
				time.cancel();
			}
		@Override
		public boolean debug() {
			return false;
		}
		@Override
		public	void initView() {
				setContentView(R.layout.getback_code_layout);

				new TitleBuilder(this).setMiddleTitleText("找回密码")
						.setLeftImageRes(R.drawable.title_btn_back)
						.setLeftTextOrImageListener(this);
				btnGetBackCode = (Button) findViewById(R.id.btn_getback_code);
				btnGetBackCode.setOnClickListener(this);
				btnSubmit = (Button) findViewById(R.id.btn_submit);
				btnSubmit.setOnClickListener(this);
				layoutGetPhone = (LinearLayout) findViewById(R.id.layout_getback_phone);
				etGetBackPhone = (ClearEditText) findViewById(R.id.et_getback_phone);
				etGetBackCode = (EditText) findViewById(R.id.et_getback_code);
				etGetBackPwd = (ClearEditText) findViewById(R.id.et_getback_pwd);
				etGetBackNextPwd = (ClearEditText) findViewById(R.id.et_getback_nextpwd);
				// Counts down 60000 ms with a tick every 1000 ms; the instance is reused by each
				// start() call.
				time = new TimeCount(60000, 1000);
				// Checks the first password field when focus moves to the confirm field, but only
				// if that field is not empty.
				etGetBackNextPwd
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus && !etGetBackPwd.getText().toString().equals("")) {
									if (!VerifyUtil.isPassword(etGetBackPwd
											.getText().toString())) {
										Toast.makeText(GetBackPwdActivity.this,
												R.string.pwd_error,
												Toast.LENGTH_SHORT).show();
										etGetBackPwd.setError("6~12位数字或字母");
									}
								}
							}
						});
			}
		@Override
		public	void initData() {
		}
		@Override
		public	void initEvent() {
			
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.title_back:
			 	finish();
				overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
				break;
			case R.id.btn_getback_code:
					// Checks the mobile-number format before checking for an empty string, so the
					// empty-field message shows only if VerifyUtil accepts an empty value.
					String phoneNum = etGetBackPhone.getText().toString();
					boolean timeFlag = true;
					etGetBackPhone.setError(null);
					if (!VerifyUtil.isMobileNumber(phoneNum)) {
						timeFlag = false;
						Toast.makeText(GetBackPwdActivity.this,
								R.string.phone_error, Toast.LENGTH_SHORT)
								.show();
						etGetBackPhone.setError("以13,15,18开头11位数");
					} else if (phoneNum.equals("")) {
						timeFlag = false;
						Toast.makeText(GetBackPwdActivity.this,
								R.string.phone_null, Toast.LENGTH_SHORT).show();
					}
					if (timeFlag) {
						// The countdown starts before the request is sent; the error branches in
						// onResponsed stop it again.
						time.start();
						phone = phoneNum;
						getFlag = true;
						okhttprequest();
					}
				break;
			case R.id.btn_submit:
					phone = etGetBackPhone.getText().toString().trim();
					code = etGetBackCode.getText().toString().trim();
					pwd = etGetBackPwd.getText().toString().trim();
					surepwd = etGetBackNextPwd.getText().toString().trim();
					// Checks run in order and stop at the first failure: phone, code, password,
					// confirm, confirm format, then match. Only the confirm field is
					// format-checked here; the match check covers the first field.
					if (phone.equals("")) {
						Toast.makeText(GetBackPwdActivity.this,R.string.phone_null,Toast.LENGTH_SHORT).show();
					} else if (code.equals("")) {
						Toast.makeText(GetBackPwdActivity.this,R.string.code_null,Toast.LENGTH_SHORT).show();
					} else if (pwd.equals("")) {
						Toast.makeText(GetBackPwdActivity.this, R.string.pwdname_null, Toast.LENGTH_SHORT).show();
					} else if (surepwd.equals("")) {
						Toast.makeText(GetBackPwdActivity.this, R.string.surepwd_null, Toast.LENGTH_SHORT).show();
					}  else if (!VerifyUtil.isPassword(surepwd)) {
						Toast.makeText(GetBackPwdActivity.this,R.string.pwd_error, Toast.LENGTH_SHORT).show();
						etGetBackNextPwd.setError("不能全部是数字,不能全部是字母,必须数字或字母,6-12个字符");
					} else if (!pwd.equals(surepwd)) {
						Toast.makeText(GetBackPwdActivity.this,R.string.password_again_error, Toast.LENGTH_SHORT).show();
					} else {
						getFlag = false;
						okhttprequest();
					}
				break;
			default:
				break;
			}
		}
		/**
		 * Any exception, including a null phone during URL encoding, is caught and dropped, so no
		 * request goes out and no message is shown.
		 */
		private void okhttprequest() {
			try {
				if (getFlag) {
					// The phone is URL-encoded as UTF-8 because it goes into the query string.
					String url=Globe.URL+"Account/FindPwd"+"?account="+URLEncoder.encode(phone, "UTF-8");
					getServerData("get",url,param);
				} else {
					String url=Globe.URL+"Account/ResetPwd";
					RequestBody formBody=new FormEncodingBuilder().add("account", phone)
							.add("code", code).add("pwd", surepwd).build();
					getServerData("post",url,formBody);
				}
			} catch (Exception e) {
			}
			}
		@Override
		public void onResponsed(String result) {
			if (result==null||"".equals(result)) {
				Toast.makeText(GetBackPwdActivity.this, R.string.network_error,Toast.LENGTH_SHORT).show();

			}else {
				GetBackPwdVo getBackPwdVo = new GetBackPwdVo();
				getBackPwdVo=getBackPwdVo.getGetBackPwdVoData(result);
				// Success with Result false is read as "code sent". The next two branches handle
				// failures, and any other combination, including Success with Result true, counts
				// as a completed reset.
				if (getBackPwdVo.Success&&!getBackPwdVo.Result) {
					Toast.makeText(this,R.string.send_code, Toast.LENGTH_SHORT).show();
				} else if(!getBackPwdVo.Success&&!getBackPwdVo.Result&&getBackPwdVo.Error.equals("不存在")) {
					Toast.makeText(GetBackPwdActivity.this, R.string.no_register, Toast.LENGTH_SHORT).show();
					// Calls onFinish directly to restore the button at once, then cancel stops the
					// remaining ticks.
					time.onFinish();
					time.cancel();
				}else if(!getBackPwdVo.Success&&!getBackPwdVo.Result&&getBackPwdVo.Code==0) {
					Toast.makeText(GetBackPwdActivity.this,  getBackPwdVo.Error, Toast.LENGTH_SHORT).show();
					time.onFinish();
					time.cancel();
				} else {
					Toast.makeText(GetBackPwdActivity.this, R.string.getpwd_succes,Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					data.putExtra("account", phone);
					data.putExtra("password", surepwd);
					// Hands the account and new password back to the calling activity under result
					// code 101.
					setResult(101, data);
					finish();
				} 
			}
		
		}
			/**
			 * Each tick disables the send button and shows the whole seconds left, for example
			 * "45秒" when 45000 ms remain; onFinish re-enables it and sets the text back to "发送".
			 */
			private class TimeCount extends CountDownTimer {
				public TimeCount(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				@Override
				public void onFinish() {
					btnGetBackCode.setText("发送");
					btnGetBackCode.setClickable(true);
				}
				@Override
				public void onTick(long millisUntilFinished) {
					btnGetBackCode.setClickable(false);
					btnGetBackCode.setText(millisUntilFinished / 1000 + "秒");
				}
			}
		}
