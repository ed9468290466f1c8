/*
 * Shows a vehicle's alarm categories, each with a local on/off toggle and a row that opens a
 * detail screen for that alarm code, plus one arming toggle that is sent to the server. Each local
 * toggle state is saved in MyApplication.preferences under its own key, and onResume reads those
 * keys back into the buttons. initData posts an alarm configuration query for the terminal in
 * simid. Clicking the arming toggle posts an Arming payload to "tparam" behind a loading dialog.
 * Server replies come back through onResponsed, which acts only after an arming click has set
 * isGetDate.
 */
package com.ixravan.carloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.Arming;
import com.ixravan.carloan.vo.BaoJingVo;
import com.ixravan.carloan.vo.CmdVidsVo;
import com.ixravan.carloan.vo.GetFortify;
import com.ixravan.carloan.vo.Property;
import com.ixravan.carloan.vo.Rept;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Saved under "is_cut", "is_move", "is_out" and "is_interrupt" respectively, and only on the
	 * device; clicking them sends no request.
	 */
	private ToggleButton tgBtnCut;
	private ToggleButton tgBtnMove;
	private ToggleButton tgBtnOut;
	private ToggleButton tgBtnInterrupt;
	private RelativeLayout layoutCut;
	private RelativeLayout layoutMove;
	private RelativeLayout layoutOut;
	private RelativeLayout layoutInterrupt;
	/**
	 * Badges that setUpVisible shows in place of the toggles when the matching counter is above
	 * zero.
	 */
	private TextView tvCutBaoJingQiPao;
	private TextView tvMoveBaoJingQiPao;
	private TextView tvOutBaoJingQiPao;
	private TextView tvInterruptBaoJingQiPao;
	

	private ImageView  right_set;
	/**
	 * One bundle is reused for every detail launch, so getIntent clears it before filling it.
	 */
	private Bundle bundle = new Bundle();
	private Intent intent;
	private int cutnum;
	private int movenum;
	private int outnum;
	private int interruptnum;
	private String simid;
	private String carname;
	/**
	 * These request objects live as fields and are rewired on every arming click, so each post
	 * carries only the latest values.
	 */
	Arming arming = new Arming();
	CmdVidsVo cmdVidsVo = new CmdVidsVo();
	Rept rept = new Rept();
	private ToggleButton tg_setfortify;
	Property propertyinfo = new Property();
	private boolean checked;
	/**
	 * False until the arming toggle is clicked, so the reply to the configuration query from
	 * initData is not mistaken for an arming reply; nothing shown sets it back to false
	 * afterwards.
	 */
	private boolean isGetDate;

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		// The arming click parses this with Long.valueOf, so it must be a decimal number by then,
		// or that click throws NumberFormatException.
		simid = getIntent().getStringExtra("simid");
		carname = getIntent().getStringExtra("licnumber");
		setContentView(R.layout.baojing_message);
		new TitleBuilder(this).setMiddleTitleText("报警类型")
				.setRightImageRes(R.drawable.setting).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this)
				.setRightTextOrImageListener(this);
		
		tgBtnCut = (ToggleButton) findViewById(R.id.tg_btn_cut);
		tgBtnCut.setOnClickListener(this);
		tgBtnMove = (ToggleButton) findViewById(R.id.tg_btn_move);
		tgBtnMove.setOnClickListener(this);
		tgBtnOut = (ToggleButton) findViewById(R.id.tg_btn_out);
		tgBtnOut.setOnClickListener(this);
		tgBtnInterrupt = (ToggleButton) findViewById(R.id.tg_bgn_interrupt);
		tgBtnInterrupt.setOnClickListener(this);
		tg_setfortify = (ToggleButton) findViewById(R.id.tg_setfortify);
		tg_setfortify.setOnClickListener(this);
		layoutCut = (RelativeLayout) findViewById(R.id.layout_cut);
		layoutMove = (RelativeLayout) findViewById(R.id.layout_move);
		layoutOut = (RelativeLayout) findViewById(R.id.layout_out);
		layoutInterrupt = (RelativeLayout) findViewById(R.id.layout_interrupt);

		layoutCut.setOnClickListener(this);
		layoutMove.setOnClickListener(this);
		layoutOut.setOnClickListener(this);
		layoutInterrupt.setOnClickListener(this);

		tvCutBaoJingQiPao = (TextView) findViewById(R.id.tv_cut_baojing_qipao);
		tvMoveBaoJingQiPao = (TextView) findViewById(R.id.tv_move_baojing_qipao);
		tvOutBaoJingQiPao = (TextView) findViewById(R.id.tv_out_baojing_qipao);
		tvInterruptBaoJingQiPao = (TextView) findViewById(R.id.tv_interrupt_baojing_qipao);
		
		right_set = (ImageView) findViewById(R.id.title_right_imageview);//设置箭头
		right_set.setVisibility(View.VISIBLE);
	}

	private void setUpVisible() {
		// The toggles' visibility decides the mode: visible means switch to the badge view,
		// otherwise switch back to the toggles and hide these three badges.
		if (tgBtnMove.getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			if (movenum > 0) {
				tvMoveBaoJingQiPao.setVisibility(View.VISIBLE);
			} else {
				tvMoveBaoJingQiPao.setVisibility(View.GONE);

			}
			if (outnum > 0) {
				tvOutBaoJingQiPao.setVisibility(View.VISIBLE);
			} else {
				tvOutBaoJingQiPao.setVisibility(View.GONE);
			}
			if (interruptnum > 0) {
				tvInterruptBaoJingQiPao.setVisibility(View.VISIBLE);
			} else {
				tvInterruptBaoJingQiPao.setVisibility(View.GONE);
			}

		} else {
			setVisibility(View.VISIBLE);
			tvMoveBaoJingQiPao.setVisibility(View.GONE);
			tvOutBaoJingQiPao.setVisibility(View.GONE);
			tvInterruptBaoJingQiPao.setVisibility(View.GONE);
		}
	}

	/**
	 * Affects the four alarm toggles only; the arming toggle and the badges keep their visibility.
	 */
	public void setVisibility(int visible) {
		tgBtnCut.setVisibility(visible);
		tgBtnMove.setVisibility(visible);
		tgBtnOut.setVisibility(visible);
		tgBtnInterrupt.setVisibility(visible);
	}

	@Override
	public void initData() {
		// Cleared before the query so that onResponsed skips its reply.
		isGetDate = false;
		getMessageDate();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onResponsed(String result) {
		 // Replies arriving before any fortify click are ignored; a null or empty reply only closes
		 // the loading dialog.
		 if (isGetDate) {
		Loading.getInstance(this).dismiss();
		 }
		 if (result != null && !"".equals(result)&&isGetDate) {
		GetFortify getFortify = new GetFortify();
		getFortify = getFortify.getGetFortifyData(result);
		
			if (getFortify.Success) {
				// onClick stored "ischeck" before posting, so this reads the state that was just
				// requested.
				checked = MyApplication.preferences.getBoolean("ischeck", false);
				if (checked) {
					Toast.makeText(this, R.string.forrityes_succes,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.forrityno_succes,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, getFortify.getError(), Toast.LENGTH_SHORT)
						.show();
				// The refused state is undone.
				tg_setfortify.toggle();
				// The reverted state is saved and the settings icon follows it, keeping
				// preference, button and icon in agreement.
				submitcheck("ischeck", tg_setfortify);
				right_set.setVisibility(tg_setfortify.isChecked() ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores every toggle from preferences each time the screen returns, overriding any
		// unsaved button state.
		checked = MyApplication.preferences.getBoolean("ischeck", false);
		tg_setfortify.setChecked(checked);
		if (checked) {
			right_set.setVisibility(View.VISIBLE);
		}else {
			right_set.setVisibility(View.GONE);
		}
	
		tgBtnCut.setChecked(MyApplication.preferences.getBoolean("is_cut",
				false));
		tgBtnMove.setChecked(MyApplication.preferences.getBoolean("is_move",
				false));
		tgBtnOut.setChecked(MyApplication.preferences.getBoolean("is_out",
				false));
		tgBtnInterrupt.setChecked(MyApplication.preferences.getBoolean(
				"is_interrupt", false));

	}

	/**
	 * This overload takes two strings, so the no-argument getIntent() used in initView still
	 * returns the intent that started this activity.
	 */
	public void getIntent(String alarmType, String typeName) {
		this.intent = new Intent();
		this.intent.setClass(this, IndustryDetailActivity.class);
		bundle.clear();
		bundle.putString("alarm_type", alarmType);
		bundle.putString("str_type", typeName);
		bundle.putString("licnumber", carname);
		this.intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tg_setfortify:
			isGetDate=true;
			cmdVidsVo.setL(carname);
			// Fails with NumberFormatException when simid is null or not numeric, before any state
			// is saved or sent.
			cmdVidsVo.setT(Long.valueOf(simid));
			
			List<CmdVidsVo> cmdVidsList = new ArrayList<CmdVidsVo>();
			cmdVidsList.add(cmdVidsVo);
			
			// The lists hold references, so the field values set on propertyinfo below are still
			// included when arming is serialized at the post.
			List<Property> propertyList = new ArrayList<Property>();
			propertyList.add(propertyinfo);
			
			rept.setReport(propertyList);
			arming.setIds(cmdVidsList);
			arming.setP(rept);
			
			propertyinfo.setChecked(true);
			propertyinfo.setTr(PublicFunctions.getNowTime24hour());
			propertyinfo.setTm(null);
			propertyinfo.setTc("2016-02-25T09:10:40+0800");
			propertyinfo.setId(61456);
			propertyinfo.setGroupId(String.valueOf(3));

			propertyinfo.setDefault(null);
			propertyinfo.setDescription(null);
			propertyinfo.setRefreshed(null);
			// Example: a click that leaves the toggle checked sends value "0" and shows the
			// settings icon; a click that leaves it unchecked sends "2" and hides the icon.
			if (tg_setfortify.isChecked()) {
				
				right_set.setVisibility(View.VISIBLE);
				propertyinfo.setValue(String.valueOf(0));
			} else {
				right_set.setVisibility(View.GONE);
				propertyinfo.setValue(String.valueOf(2));
			}
			
			// Saved optimistically before the server answers; onResponsed toggles it back if the
			// reply reports failure.
			submitcheck("ischeck", tg_setfortify);
			Loading.getInstance(this).show();
			getServerData("post", Globe.URL + "tparam",
					GsonUtils.getGson().toJson(arming));
			break;
		case R.id.layout_cut:
			// Each row opens the detail screen with its own alarm code as a string and its label;
			// the arguments here are "256" and that label.
			getIntent(String.valueOf(256), "断电报警");

			break;
		case R.id.tg_btn_cut:
			submitcheck("is_cut", tgBtnCut);
			break;
		case R.id.layout_out:
			getIntent(String.valueOf(1048576), "进出围栏报警");
			break;
		case R.id.tg_btn_out:
			submitcheck("is_out", tgBtnOut);
			break;

		case R.id.layout_move:
			getIntent(String.valueOf(524288), "超时停车报警");
			break;
		case R.id.tg_btn_move:
			submitcheck("is_move", tgBtnMove);
			break;
		case R.id.layout_interrupt:
			getIntent(String.valueOf(65536), "GPS信号丢失报警");
			break;
		case R.id.tg_bgn_interrupt:
			submitcheck("is_interrupt", tgBtnInterrupt);
			break;
		case R.id.title_back:// 点击左侧按钮返回
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		case R.id.title_right_imageview:
			setUpVisible();
			break;
		default:
			break;
		}
	}

	/**
	 * commit() writes synchronously, so onResume and onResponsed read the new value immediately
	 * afterwards.
	 */
	private void submitcheck(String name, ToggleButton button) {
		MyApplication.preferences.edit().putBoolean(name, button.isChecked())
				.commit();
	}

	private void getMessageDate() {
		BaoJingVo baoJingVo = new BaoJingVo();
		// With a null simid the query is still posted, only without a terminal id or code list.
		if (simid != null) {
			baoJingVo.setTid(simid);
			// Alarm type codes to query for this terminal
			List<Long> alarmValues = new ArrayList<Long>();
			// The codes are written as strings and parsed into Long values, so they serialize as
			// numbers; several exceed the int range, such as 17179869184.
			alarmValues.add(Long.valueOf("1048576"));
			alarmValues.add(Long.valueOf("536870912"));
			alarmValues.add(Long.valueOf("524288"));
			alarmValues.add(Long.valueOf("65536"));
			alarmValues.add(Long.valueOf("17179869184"));
			alarmValues.add(Long.valueOf("4294967296"));
			alarmValues.add(Long.valueOf("1073741824"));
			alarmValues.add(Long.valueOf("256"));
			alarmValues.add(Long.valueOf("4"));
			alarmValues.add(Long.valueOf("2"));
			alarmValues.add(Long.valueOf("8589934592"));
			alarmValues.add(Long.valueOf("34359738368"));
			alarmValues.add(Long.valueOf("128"));
			alarmValues.add(Long.valueOf("1"));
			alarmValues.add(Long.valueOf("0"));

			baoJingVo.setM(alarmValues);
		}
		getServerData("post", Globe.URL + "Msg/config",
				GsonUtils.getGson().toJson(baoJingVo));
	}

}
