/*
 * Lets the user change the name on their account: it shows the current name from the launching
 * intent, checks the edited text and posts a full user record carrying the new name to the
 * server's "user" endpoint. The reply decides the outcome. On success the new name goes back to
 * the caller with result code 1001 under "amend_nickname" and the screen closes; otherwise the
 * server's error or a network message is shown.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.util.VerifyUtil;
import com.ixravan.carloan.vo.GetBackPwdVo;
import com.ixravan.carloan.vo.PersonResultVo;
import com.ixravan.carloan.vo.PersonVo;

public class MyNicknameActivity extends BaseActivity implements View.OnClickListener {
	private Button nick_sure;
	private EditText nick_et;
	/**
	 * The trimmed name last submitted; onResponsed returns it to the caller, so it is set before
	 * the request goes out.
	 */
	private String nickname;
	private PersonVo personVo;
	/**
	 * Reused for every submit and refilled from personVo each time.
	 */
	PersonResultVo person_amendinfo=new  PersonResultVo();
	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.mynickname_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("修改姓名");
		nick_et=(EditText)findViewById(R.id.nick_et);
		nick_sure=(Button)findViewById(R.id.nick_sure);
		nick_sure.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The intent must carry a Bundle under "bundle" holding the current user as "personVo" and
		// the current name as "nick_name".
		Bundle bundle=this.getIntent().getExtras().getBundle("bundle");
		
		personVo=(PersonVo)bundle.getSerializable("personVo");
		nick_et.setText(bundle.getString("nick_name"));
		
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
		case R.id.nick_sure:
			//获取昵称
			nickname=nick_et.getText().toString().trim();
			// An empty name and one rejected by VerifyUtil.matchRegular are both stopped here with
			// no request; the second also marks the field with an error text asking for Chinese
			// characters.
			if(nickname.equals("")){
				Toast.makeText(this, R.string.nickname_null, Toast.LENGTH_LONG).show();
			}else if(!VerifyUtil.matchRegular(nickname)){
				Toast.makeText(this, R.string.nickname_error, Toast.LENGTH_LONG).show();
				nick_et.setError("姓名必须为汉字");
			}else{
				// Every field is copied from the loaded user so the whole record is sent, with
				// only the name replaced and lockout set to false.
				person_amendinfo.setAccessFailedCount(personVo.getResult().getAccessFailedCount());
				person_amendinfo.setLockout(false);
				person_amendinfo.setLockoutEndDateUtc(personVo.getResult().getLockoutEndDateUtc());
				person_amendinfo.setRoles(personVo.getResult().getRoles());
				person_amendinfo.setDeptid(personVo.getResult().getDeptid());
				person_amendinfo.setDeptrole(personVo.getResult().getDeptrole());
				person_amendinfo.setEmail(personVo.getResult().getEmail());
				person_amendinfo.setId(personVo.getResult().getId());
				person_amendinfo.setName(nickname);
				person_amendinfo.setPhone(personVo.getResult().getPhone());
				person_amendinfo.setPhoto(personVo.getResult().getPhoto());
				person_amendinfo.setPwd(personVo.getResult().getPwd());
				person_amendinfo.setSex(personVo.getResult().getSex());
				person_amendinfo.setUsername(personVo.getResult().getUsername());
				Loading.getInstance(this).show();// 显示loading窗口
				getServerData("post", Globe.URL + "user",
						GsonUtils.getGson().toJson(person_amendinfo));
			}
		break;
		default:
			break;
		}
		
	}

	@Override
	public void onResponsed(String result) {
		// A null or empty reply counts as a network failure; in either branch the loading window
		// is hidden.
		if(result != null && !"".equals(result)){
			Loading.getInstance(this).dismiss();// 隐藏窗口
			GetBackPwdVo getBackPwdVo = new GetBackPwdVo();
			getBackPwdVo = getBackPwdVo.getGetBackPwdVoData(result);
			// Both flags must be true; for example Success true with Result false still shows the
			// server's error text.
			if(getBackPwdVo.Success && getBackPwdVo.Result){
				Toast.makeText(this, R.string.amendusername_succes, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.putExtra("amend_nickname", nickname);
				// Result code 1001 with the trimmed name under "amend_nickname" is how the caller
				// receives the new value.
				setResult(1001, intent);
				finish();
				/*返回到上一个activity*/
			}else{
					String errorString = getBackPwdVo.getError();
					Toast.makeText(MyNicknameActivity.this, errorString,
							Toast.LENGTH_LONG).show();
			}
		}else{
			Loading.getInstance(this).dismiss();
			Toast.makeText(MyNicknameActivity.this, R.string.network_error,
					Toast.LENGTH_LONG).show();// 网络请求失败
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
