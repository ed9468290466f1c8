/*
 * Changes the account password. Save checks the three fields locally, then posts them as a form to
 * Account/ChangePassword while a progress dialog shows. onResponsed dismisses the dialog and maps
 * the parsed reply to a toast, closing the screen only on full success.
 */
package com.ixravan.carloan.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class AmendPasswordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Created in Save just before the request is sent and dismissed in onResponsed, which relies
	 * on Save having set it.
	 */
	private ProgressDialog dialog;
	private EditText et_oldpwd;
	private ClearEditText et_pwd,et_pwd_agian;
	private Button amendpassword_sure;
	private RequestBody param = null;
	@Override
	public boolean debug(){
		return false;
	}
	@Override
	public void initView(){
		setContentView(R.layout.amendpassword_layout);
		TitleBuilder titleBuilder =new TitleBuilder(AmendPasswordActivity.this);
		titleBuilder
		.setLeftImageRes(R.drawable.title_btn_back)
		.setLeftTextOrImageListener(this)
		.setMiddleTitleText("修改密码");
		et_oldpwd=(EditText) findViewById(R.id.et_oldpwd); // 旧密码
		et_pwd=(ClearEditText) findViewById(R.id.et_pwd); // 新密码
		et_pwd_agian=(ClearEditText) findViewById(R.id.et_pwd_agian); // 重复新密码
		amendpassword_sure =(Button) findViewById(R.id.amendpassword_sure);
		amendpassword_sure.setOnClickListener(this);
	}
	
	// 验证密码是否是数字加字母。6-12字符
	public void Save(){
		String oldpassword=et_oldpwd.getText().toString().trim();
		String password =et_pwd.getText().toString().trim();
		String againPassword=et_pwd_agian.getText().toString().trim();
		// Any empty field gives a single toast. Only when all three are filled do the match check
		// and then the format check run, in that order.
		if(!"".equals(password)&&!"".equals(againPassword)&&!"".equals(oldpassword)){
			if(!password.equals(againPassword)){
				Toast.makeText(this, R.string.password_again_error, Toast.LENGTH_SHORT).show();
			}else if(!VerifyUtil.isPassword(password)){
				Toast.makeText(this, R.string.pwd_error, Toast.LENGTH_SHORT).show();
				// The format error is also shown on the new-password field itself, not only in the
				// toast.
				et_pwd.setError("数字和字母,6-12个字符");
			}else{
				dialog=ProgressDialog.show(AmendPasswordActivity.this, null, "密码修改中，请稍后..");
				String url=Globe.URL+"Account/ChangePassword";
				// The repeated password is sent as ConfirmPassword even though it has already been
				// checked equal to the new password here.
				RequestBody formBody=new FormEncodingBuilder()
				.add("OldPassword", oldpassword)
				.add("NewPassword", password)
				.add("ConfirmPassword", againPassword).build();
				getServerData("post", url, formBody);
			}
		}else{
			Toast.makeText(AmendPasswordActivity.this, R.string.pwdname_null, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void initData(){}
	@Override
	public void initEvent(){}
	@Override
	public void onClick(View v){
	switch (v.getId()){
	case R.id.amendpassword_sure:
		Save();
		break;
	case R.id.title_back:
		finish();
		overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
		break;
	}
	}
	@Override
	public void onResponsed(String result){
		if(result==null||"".equals(result)){
			dialog.dismiss();
			Toast.makeText(this, R.string.network_error,Toast.LENGTH_LONG).show();
			return;
		}
		dialog.dismiss();
		GetBackPwdVo getBackPwdVo=new GetBackPwdVo();
		getBackPwdVo=getBackPwdVo.getGetBackPwdVoData(result);
		// Success and Result are two booleans. Both true means the password changed; Success alone
		// gives the send_code text. Neither true, with the error equal to the fixed not-found
		// text, gives no_register; anything else shows the server's own error text.
		if(getBackPwdVo.Success&& getBackPwdVo.Result){
			Toast.makeText(AmendPasswordActivity.this, R.string.amendpwd_succes,Toast.LENGTH_LONG).show();
			finish();
		}else if(getBackPwdVo.Success&& !getBackPwdVo.Result){
			Toast.makeText(AmendPasswordActivity.this, R.string.send_code,Toast.LENGTH_LONG).show();
		}else if(!getBackPwdVo.Success&& !getBackPwdVo.Result&& getBackPwdVo.Error.equals("不存在")){
			Toast.makeText(AmendPasswordActivity.this, R.string.no_register,Toast.LENGTH_LONG).show();
		}else{
			String errorString=getBackPwdVo.getError();
			Toast.makeText(AmendPasswordActivity.this, errorString,Toast.LENGTH_LONG).show();
		}
	}
}
