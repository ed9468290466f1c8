/*
 * Renames a vehicle's license number in two server round trips. initData reads the department id,
 * SIM number and current name from the intent, shows the name and looks up the matching terminal;
 * the submit button then posts the edited record. onResponsed uses isGetDate to tell which request
 * a reply belongs to. The lookup reply yields carid, and the save reply returns the new name to
 * the caller and closes the screen.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.AmendCarInfoVo;
import com.ixravan.carloan.vo.AmendCarResponseVo;
import com.ixravan.carloan.vo.TerminaCarVo;
import com.squareup.okhttp.RequestBody;

public class AmendVehicleNameActivity extends BaseActivity implements
	 View.OnClickListener{
	private EditText carname_et;
	private Button carname_sure;
	private String deptid,simnumber,licnumber,carid;
	/**
	 * True while the awaited reply is the terminal lookup; set false just before the save is
	 * posted.
	 */
	private boolean isGetDate;
	/**
	 * Stays null; it is the empty body of the lookup GET.
	 */
	private RequestBody requestBody=null;
	TerminaCarVo terminaCarVo=new TerminaCarVo();
	AmendCarResponseVo responseVo=new AmendCarResponseVo();
	AmendCarInfoVo amendCarInfoVo=new AmendCarInfoVo();
	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.vehiclename_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("修改名称");
		carname_et=(EditText)findViewById(R.id.carname_et);
		carname_sure=(Button)findViewById(R.id.carname_sure);
		carname_sure.setOnClickListener(this);
		
		
	}

	@Override
	public void initData() {
		// The starting intent must carry extras, because getExtras() returns null otherwise and
		// these calls would throw.
		deptid=getIntent().getExtras().getString("deptid");
		simnumber=getIntent().getExtras().getString("SimId");
		licnumber=getIntent().getExtras().getString("carname");
		isGetDate=true;
		
		// The lookup runs only when both extras are present; otherwise carid stays null and
		// confirm posts nothing.
		if(licnumber!=null&&simnumber!=null){
			carname_et.setText(licnumber);
			// Asks for page 1, with a page size of 20, of terminals matching the current name.
			getServerData("get", Globe.URL+"terminal?lic="+licnumber+"&p=1&s=20", requestBody);
			
		}
		
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			
			finish();
			overridePendingTransition(R.anim.push_right_int, R.anim.push_right_out);
			break;
		case R.id.carname_sure:
			String licString=carname_et.getText().toString().trim();
			
			if(licString.equals("")){
				Toast.makeText(this, R.string.username_null, Toast.LENGTH_LONG).show();
				break;
			}
			// The save waits for the lookup's reply, which gives carid. Once it is sent, any reply
			// is parsed as the save response, not the lookup.
			if(carid==null){
				break;
			}
			// Must change before the post so that onResponsed parses the next reply as the save
			// response.
			isGetDate=false;
			// City, province, duration and state go out as zero, and both DeviceId and SimId take
			// the SIM number from the intent.
			amendCarInfoVo.setCityId(0);
			amendCarInfoVo.setCreated(PublicFunctions.getNowTime24hour());
			amendCarInfoVo.setDeptId(deptid);
			amendCarInfoVo.setDeviceId(simnumber);
			amendCarInfoVo.setDurationday(0);
			amendCarInfoVo.setExpried("null"+"T"+"00:00:00+0800");
			amendCarInfoVo.setId(carid);
			amendCarInfoVo.setIsOnline(false);
			amendCarInfoVo.setLicenseNumber(licString);
			amendCarInfoVo.setProvinceId(0);
			amendCarInfoVo.setSimId(simnumber);
			amendCarInfoVo.setState(String.valueOf(0));
			
			Loading.getInstance(AmendVehicleNameActivity.this).show();
			// The record is sent as its Gson JSON text.
			getServerData("post", Globe.URL+"terminal", GsonUtils.getGson().toJson(amendCarInfoVo));
		
			break;
		default:
			break;

		}
	}

	@Override
	public void onResponsed(String result) {
		// Dismissed on every reply, including the lookup, for which no spinner was shown.
		Loading.getInstance(AmendVehicleNameActivity.this).dismiss();
		if (result != null && !"".equals(result)) {
			if(isGetDate){
				terminaCarVo=terminaCarVo.getTerminaVoData(result);
				// Takes the id of the first terminal on the lookup page, if the page has one.
				if(!terminaCarVo.getResult().getData().isEmpty())
				carid=terminaCarVo.getResult().getData().get(0).getId();
				}else{
					responseVo=responseVo.getCarResponseVoData(result);
					// A refused save shows nothing and leaves the screen open.
					if(responseVo.isSuccess()&&responseVo.getResult()!=null){
						Toast.makeText(this, R.string.carinfo_succes, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						intent.putExtra("amend_vehiclename",responseVo.getResult().getLicenseNumber());
						// The caller gets result code 2001 and, under amend_vehiclename, the name
						// the server stored.
						setResult(2001,intent);
						finish();
					}
				}
			
			
		}
	}

}
