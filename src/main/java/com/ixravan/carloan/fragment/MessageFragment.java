package com.ixravan.carloan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.activity.IndustryDetailActivity;
import com.ixravan.carloan.base.BaseFragment;
import com.ixravan.carloan.util.TitleBuilder;

/**
 * Message tab: the alarm categories of the car saved by car management. A row opens that car's
 * alarms of its type in IndustryDetailActivity.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvCar;
	private String carname;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message_page, null);
		new TitleBuilder(v).setMiddleTitleText("消息");
		tvCar = (TextView) v.findViewById(R.id.message_car);
		v.findViewById(R.id.layout_cut).setOnClickListener(this);
		v.findViewById(R.id.layout_out).setOnClickListener(this);
		v.findViewById(R.id.layout_move).setOnClickListener(this);
		v.findViewById(R.id.layout_interrupt).setOnClickListener(this);
		return v;
	}

	@Override
	public void initData() {
		// Read each time the view is made, so a car picked meanwhile shows.
		carname = MyApplication.preferences.getString("LicenseNumber", null);
		tvCar.setText(carname != null ? "当前车辆：" + carname : "当前未绑定车辆");
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onResponsed(String result) {
	}

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cut:
			getIntent(String.valueOf(256), "断电报警");
			break;
		case R.id.layout_out:
			getIntent(String.valueOf(1048576), "进出围栏报警");
			break;
		case R.id.layout_move:
			getIntent(String.valueOf(524288), "超时停车报警");
			break;
		case R.id.layout_interrupt:
			getIntent(String.valueOf(65536), "GPS信号丢失报警");
			break;
		}
	}

	/**
	 * Same extras as MessageActivity's rows: alarm type as a decimal string, its name and the
	 * licence.
	 */
	private void getIntent(String alarmType, String typeName) {
		Intent intent = new Intent(getActivity(), IndustryDetailActivity.class);
		intent.putExtra("alarm_type", alarmType);
		intent.putExtra("str_type", typeName);
		intent.putExtra("licnumber", carname);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
