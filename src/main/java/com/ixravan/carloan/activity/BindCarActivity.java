/*
 * Adds a vehicle to the user's department. initData reads DepartmentId from the app preferences
 * and fetches that department so its name can be shown. Confirm validates the plate, phone and
 * device fields and posts them as a form to terminal. isGetDate tells onResponsed whether a reply
 * is the department lookup or the bind result, and a successful bind closes the screen.
 */
package com.ixravan.carloan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.AmendCarResponseVo;
import com.ixravan.carloan.vo.DepartmentVo;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class BindCarActivity extends BaseActivity implements View.OnClickListener{
	private Button bind_sure;
	private TextView bind_depart;
	private EditText bind_imei,bind_licnumber,bind_call;
	private RequestBody requestBody=null;
	private String deptid;
	/**
	 * True while the department lookup is awaited; cleared on the first confirm tap.
	 */
	private boolean isGetDate;
	DepartmentVo departmentVo=new DepartmentVo();
	AmendCarResponseVo  responseVo=new AmendCarResponseVo();
	
	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.bindcar_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("添加车辆");
		bind_depart=(TextView)findViewById(R.id.bind_depart);
		bind_imei=(EditText)findViewById(R.id.bind_imei);
		bind_licnumber=(EditText)findViewById(R.id.bind_licnumber);
		bind_call=(EditText)findViewById(R.id.bind_call);
		
		bind_sure=(Button)findViewById(R.id.bind_sure);
		bind_sure.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// With no stored DepartmentId, deptid is null and the query is built with the text "null".
		deptid=MyApplication.preferences.getString("DepartmentId", null);
		isGetDate=true;
		getServerData("get", Globe.URL+"dept?id="+deptid, requestBody);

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
		case R.id.bind_sure:
			// Cleared before validation, so it stays false even when a field is empty and nothing
			// is sent.
			isGetDate=false;
			
			String licnumber=bind_licnumber.getText().toString().trim();
			String call=bind_call.getText().toString().trim();
			String imei=bind_imei.getText().toString().trim();
			
			// Fields are checked in the order plate, phone, device; only the first empty one is
			// reported.
			if(licnumber.equals("")){
				Toast.makeText(this, R.string.licnumber_null, Toast.LENGTH_LONG).show();
				break;
			}else if(call.equals("")){
				Toast.makeText(this, R.string.call_null, Toast.LENGTH_LONG).show();
				break;
			}else if(imei.equals("")){
				Toast.makeText(this, R.string.device_null, Toast.LENGTH_LONG).show();
				break;
			}
			
			Loading.getInstance(BindCarActivity.this).show();
			// SimId takes the phone field and DeviceId the IMEI field; Expried is sent as fixed
			// text.
			RequestBody formBody = new FormEncodingBuilder()
					.add("DeptId", deptid)
					.add("DeviceId", imei)
					.add("Expried", "undefinedT00:00:00+0800")
					.add("LicenseNumber", licnumber)
					.add("SimId", call)
					.build();

			getServerData("post", Globe.URL+"terminal", formBody);
			
			
			
			break;
		default:
			break;

		}
		
		
	}

	@Override
	public void onResponsed(String result) {
		// The spinner is shown only for the bind post, but it is dismissed for every reply.
		Loading.getInstance(BindCarActivity.this).dismiss();
		if (result != null && !"".equals(result)) {
			if(isGetDate){
				departmentVo=departmentVo.getDepartVoData(result);
				// The name is shown only when the reply carries a department.
				if(departmentVo.getResult()!=null){
					bind_depart.setText(departmentVo.getResult().getName());
				}
			}else{
				responseVo=responseVo.getCarResponseVoData(result);
				// A refusal shows the server's error and keeps the screen open.
				if(responseVo.isSuccess()&&responseVo.getResult()!=null){
					Toast.makeText(this, R.string.bindcar_succes, Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, responseVo.getError(), Toast.LENGTH_LONG).show();
				}
			}
			
			
		}
	}

}
