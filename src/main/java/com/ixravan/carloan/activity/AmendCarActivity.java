/*
 * Edits a vehicle's license number and SIM number. On start it fetches the department name by the
 * stored department id. When the launching intent carries both numbers, it also looks up the
 * terminal to learn its id. Both GET replies arrive in onResponsed, which tells them apart by
 * whether terminal data parses. The confirm button validates the fields and posts the edited
 * terminal as JSON; on success the new values and the row position are sent to
 * CarManagementActivity.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.CarManagementActivity;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.AmendCarInfoVo;
import com.ixravan.carloan.vo.AmendCarResponseVo;
import com.ixravan.carloan.vo.DepartmentVo;
import com.ixravan.carloan.vo.TerminaCarVo;
import com.squareup.okhttp.RequestBody;

// 修改车辆信息activity
public class AmendCarActivity extends BaseActivity implements View.OnClickListener{

	private String deptid,carid;
	private RequestBody requestBody =null;
	/**
	 * Selects how onResponsed parses a reply: true for the two lookups, false once a submit has
	 * been sent.
	 */
	private boolean isGetDate;
	private String licnumber,simnumber;
	/**
	 * List position of the edited car from the launching intent, default 0, sent back as
	 * item_position.
	 */
	private int item_check;
	private Button amendcar_sure;
	private EditText amend_carname,amend_imei;
	private TextView amend_depart;
	DepartmentVo departmentVo=new DepartmentVo();
	AmendCarInfoVo amendCarInfoVo=new AmendCarInfoVo();
	TerminaCarVo terminaCarVo=new TerminaCarVo();
	AmendCarResponseVo responseVo=new AmendCarResponseVo();
	@Override
	public boolean debug(){
		return false;
	}
	@Override
	public void initView(){
		setContentView(R.layout.amendcar_layout);
		TitleBuilder titleBuilder =new TitleBuilder(AmendCarActivity.this);
		titleBuilder
		.setLeftImageRes(R.drawable.title_btn_back)
		.setLeftTextOrImageListener(this)
		.setMiddleTitleText("修改车辆");
		// Both numbers must be present for the form to be prefilled and the terminal lookup to
		// run; otherwise this screen never sets carid.
		licnumber=this.getIntent().getStringExtra("licnumber");
		simnumber=this.getIntent().getStringExtra("simnumber");
		item_check=this.getIntent().getIntExtra("item_check", 0);
		deptid=MyApplication.preferences.getString("DepartmentId", null);
		amend_depart=(TextView) findViewById(R.id.amend_depart);
		amend_carname=(EditText) findViewById(R.id.amend_carname);
		amend_imei=(EditText) findViewById(R.id.amend_imei);
		amendcar_sure =(Button) findViewById(R.id.amendcar_sure);
		amendcar_sure.setOnClickListener(this);
		isGetDate=true;
		if(licnumber!=null&&simnumber!=null){
		amend_carname.setText(licnumber);
		amend_imei.setText(simnumber);
		// Example: license A1 builds Globe.URL + "terminal?lic=A1&p=1&s=20".
		String url=Globe.URL+"terminal?lic="+licnumber+"&p="+1+"&s="+20;
		getServerData("get", url, requestBody);
		}
	}
	@Override
	public void initData(){
		isGetDate=true;
		getServerData("get", Globe.URL+"dept?id="+deptid, requestBody);
	}
	@Override
	public void initEvent(){}
	@Override
	public void onResponsed(String result){
		Loading.getInstance(AmendCarActivity.this).dismiss();
		// The loading overlay is dismissed on every reply, including empty ones, which are then
		// ignored.
		if(result==null||"".equals(result))return;
		// 根据数据表示判断是获取数据还是提交数据
		if(isGetDate){
			terminaCarVo=terminaCarVo.getTerminaVoData(result);
			// A reply whose terminal data is null is taken as the department reply. A terminal
			// reply with an empty list sets nothing.
			if(terminaCarVo.getResult().getData()!=null){
			// Takes the id of the first matching terminal, if any matches.
			if(!terminaCarVo.getResult().getData().isEmpty())
			carid=terminaCarVo.getResult().getData().get(0).getId();
			}else{
			departmentVo=departmentVo.getDepartVoData(result);
			if(departmentVo.getResult()!=null){
			amend_depart.setText(departmentVo.getResult().getName());
			}
			}
		}else{
			responseVo=responseVo.getCarResponseVoData(result);
			if(responseVo.isSuccess()&&responseVo.getResult()!=null){
			Toast.makeText(this, R.string.carinfo_succes, Toast.LENGTH_SHORT).show();
			// The list (singleTask) comes back to the top and shows the edit in its row.
			Bundle bundle=new Bundle();
			bundle.putString("amend_licnumber", responseVo.getResult().getLicenseNumber());
			bundle.putString("amend_simnumber", responseVo.getResult().getSimId());
			bundle.putInt("item_position", item_check);
			// The values travel inside a single extra named "bundle", so the receiver has to read
			// them through that key.
			startActivity(new Intent(this,CarManagementActivity.class).putExtra("bundle", bundle));
			overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
			}
		}
	}
	// 修改车辆信息
	@Override
	public void onClick(View v){
	switch(v.getId()){
	case R.id.amendcar_sure:
		String licString=amend_carname.getText().toString().trim();
		String simString=amend_imei.getText().toString().trim();
		// Fields are trimmed first, so whitespace-only input counts as empty. The license is
		// checked before the SIM, giving one toast at a time.
		if(licString.equals("")){
			Toast.makeText(this, R.string.carname_null, Toast.LENGTH_LONG).show();
		}else if(simString.equals("")){
			Toast.makeText(this, R.string.sim_null, Toast.LENGTH_LONG).show();
		} else{
			// Set when the submit is sent. Any response that arrives after this is treated as a
			// submit result.
			isGetDate=false;
			// Fixed values fill the fields this screen does not edit. The entered SIM text goes
			// into both DeviceId and SimId, and the id is whatever the terminal lookup found.
			amendCarInfoVo.setCityId(0);
			amendCarInfoVo.setCreated(PublicFunctions.getNowTime24hour());
			amendCarInfoVo.setDeptId(deptid);
			amendCarInfoVo.setDeviceId(simString);
			amendCarInfoVo.setDurationday(0);
			amendCarInfoVo.setExpried("nullT00:00:00+0800");
			amendCarInfoVo.setId(carid);
			amendCarInfoVo.setIsOnline(false);
			amendCarInfoVo.setLicenseNumber(licString);
			amendCarInfoVo.setProvinceId(0);
			amendCarInfoVo.setSimId(simString);
			amendCarInfoVo.setState(String.valueOf(0));
			Loading.getInstance(this).show();
			getServerData("post", Globe.URL+"terminal", GsonUtils.getGson().toJson(amendCarInfoVo));
		}
		break;
	case R.id.title_back:
		finish();
		overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
		break;
	}
	}
}
