/*
 * Lists today's alarms of one type, lets the user page through them and opens each on a map. The
 * first load asks the alarm endpoint for page 1 of 24 between the start of today and now.
 * onResponsed stores the total and merges the page into detailList, which the adapter shows. Each
 * pull-to-refresh runs GetDataTask, which after a pause requests the next page using cnt and the
 * stored total, so the list grows by one page per pull. Tapping a row passes its details to
 * IndustryDtailItemMap.
 */
package com.ixravan.carloan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.adapter.BaoJingDetailMsgAdapter;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.IndustryDataVo;
import com.ixravan.carloan.vo.IndustryVo;
import com.squareup.okhttp.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarAlarmActivity extends BaseActivity implements View.OnClickListener{
	private RequestBody param = null;
	private Button btnReload;
	private LinearLayout container;
	private PullToRefreshListView mPullToRefreshListView;
	private SwipeMenuListView detailView;
	/**
	 * Shared with the adapter and changed in place; each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<IndustryDataVo> detailList;
	private BaoJingDetailMsgAdapter detailMsgAdapter;
	private List<ApplicationInfo> mAppList;
	/**
	 * Total alarm count from the last successful reply; GetDataTask compares it with the rows
	 * shown to decide whether to fetch more.
	 */
	private int totleCount;
	/**
	 * One-based number of the last page requested; updateListView uses it to place rows and
	 * GetDataTask advances it.
	 */
	private int cnt = 1;
	private Calendar cal;
	private String starttime,endtime,type,gettime,bjtype,carname;

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public void initView() {
		cal = Calendar.getInstance();
		cal.setTime(new Date());
		setContentView(R.layout.industrydtail_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this).setMiddleTitleText("报警信息");
		// The intent must carry extras. alarm_type goes into every query, and str_type is the
		// label passed to the adapter and the map screen.
		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getString("alarm_type");
		bjtype = bundle.getString("str_type");
		detailList = new ArrayList<IndustryDataVo>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myexam_listview);
		detailView = mPullToRefreshListView.getRefreshableView();
		carname=MyApplication.preferences.getString("LicenseNumber", null);
		detailMsgAdapter = new BaoJingDetailMsgAdapter(detailList,
				this,bjtype,carname);
		detailView.setAdapter(detailMsgAdapter);
		mAppList = getPackageManager().getInstalledApplications(0);
		container = (LinearLayout) findViewById(R.id.industrydtail_container);
	}

	@Override
	public void initData() {
		loadServerData();
	}

	/**
	 * Returns true when the request was sent; when offline it swaps in the error page and returns
	 * false, which the reload button relies on.
	 */
	private boolean loadServerData() {
		boolean isLoaded = false;
		if (MyApplication.getInstance().isNetworkConnected()) {
			gettime=PublicFunctions.getyearNowTime();
			// Start is the date from getyearNowTime with a literal midnight suffix; end is the
			// current time.
			starttime = gettime+"+00:00:00";
			endtime=PublicFunctions.getNowTime24hour();
			Loading.getInstance(CarAlarmActivity.this).show();
			getServerData(
					"get",
					Globe.URL + "alarm?" +"end="+endtime+"&p=1&s=24"
							+"&start=" + starttime+"&type="+type,
					param);
			isLoaded = true;
		} else {
			setPageNetError();
		}
		return isLoaded;
	}

	private void setPageNetError() {
		container.removeAllViews();
		View netError = LayoutInflater.from(this).inflate(
				R.layout.page_store_net_error, null);
		btnReload = (Button) netError.findViewById(R.id.reload_btn);
		container.addView(netError);
		// A retry that goes out restores the list in place of the error view; offline, it just
		// rebuilds the error page.
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (loadServerData()) {
					container.removeAllViews();
					container.addView(mPullToRefreshListView);
				}
			}
		});
	}

	@Override
	@SuppressLint({ "ParserError", "SimpleDateFormat" })
	public void initEvent() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						String date = format.format(new Date());
						String label = "上次刷新时间：" + date;

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						refreshView.getLoadingLayoutProxy().setPullLabel(
								"下拉刷新数据");
						refreshView.getLoadingLayoutProxy().setRefreshingLabel(
								"正在载入中");
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"松开刷新数据");
						refreshView
								.getLoadingLayoutProxy()
								.setLoadingDrawable(
										getResources().getDrawable(
												R.drawable.listview_down));

						// The task only requests data; the rows arrive later through onResponsed,
						// so this notify does not show them yet.
						new GetDataTask().execute();
						detailMsgAdapter.notifyDataSetChanged();
					}
				});
		// 底部刷新监听器
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});

		// item的监听器
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long l) {
				// Position is offset by one against detailList, so position 1 opens the first
				// alarm.
				detailItemShowMap(detailList.get(position - 1));
			}
		});

		registerForContextMenu(detailView);
		detailView.setAdapter(detailMsgAdapter);
	}

	private void detailItemShowMap(IndustryDataVo vo) {

		// With CLEAR_TOP, a map screen already in the task is brought forward and the screens
		// above it are closed.
		Intent intentindetail = new Intent(this, IndustryDtailItemMap.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundledetail = new Bundle();
		bundledetail.putString("detail_time",vo.getT());
		bundledetail.putString("detail_carname",vo.getL());
		bundledetail.putString("detail_type",bjtype);
		bundledetail.putInt("detail_speed",vo.getPed());
		bundledetail.putDouble("detail_lng",vo.getLng());
		bundledetail.putDouble("detail_lat",vo.getLat());
		intentindetail.putExtras(bundledetail);
		startActivity(intentindetail);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int, R.anim.push_right_out);
			break;
		default:
			break;

		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResponsed(String result) {
		Loading.getInstance(CarAlarmActivity.this).dismiss();
		if (result != null && !"".equals(result)) {
			IndustryVo inVo = new IndustryVo();
			inVo = inVo.getIndustryVoData(result);
			
			// A failed reply and a zero total both show the no-data page instead of the list.
			if (inVo.isSuccess()) {
				totleCount = inVo.getResult().getTotalCount();
				if (totleCount > 0) {
					updateListView(inVo);
				} else {
					setPageNoDate();
				}
			} else {
				setPageNoDate();
			}
		}
	}

	private void setPageNoDate() {
		LinearLayout container = (LinearLayout) findViewById(R.id.industrydtail_container);
		container.removeAllViews();
		View noDate = LayoutInflater.from(this).inflate(R.layout.page_no_date,
				null);
		container.addView(noDate);

	}

	/**
	 * Page rows start at index (cnt - 1) * 24. With cnt 2 and 24 rows held, nothing is cleared and
	 * up to pageSize rows are appended. If page 2 is fetched again while 30 rows are held, rows 24
	 * to 29 are dropped first and replaced.
	 */
	private void updateListView(IndustryVo inVo) {
		int pageSize = inVo.getResult().getPageSize();
		int dataSize = inVo.getResult().getData().size();
		// Each reply replaces the rows from its page's place on, capped at pageSize, so the
		// earlier pages stay and the next page is appended.
		detailList.subList(Math.min((cnt - 1) * 24, detailList.size()), detailList.size()).clear();
		// Takes at most pageSize rows, even if the reply holds more.
		for (int i = 0; i < pageSize && i < dataSize; i++) {
			detailList.add(inVo.getResult().getData().get(i));
		}
		detailMsgAdapter.notifyDataSetChanged();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<IndustryDataVo>> {

		@Override
		protected List<IndustryDataVo> doInBackground(Void... params) {
			try {
				// Pauses two seconds on the background thread before deciding.
				Thread.sleep(2000);
				// lastcount is the page count rounded up: a total of 50 gives 50 / 24 = 2 with a
				// remainder, so 3 pages. Below the last page the next page is requested; at or
				// past it, the last page is asked for again. These follow-up queries carry no end
				// time.
				if (totleCount != detailMsgAdapter.getCount()) {
					int lastcount = 0;
					if (totleCount % 24 == 0) {
						lastcount = totleCount / 24;
					} else {
						lastcount = totleCount / 24 + 1;
					}
					if (cnt < lastcount) {
						getServerData("get", Globe.URL + "alarm?"
								+ "p=" + (++cnt)+"&s=24"+ "&start=" + starttime+"&type="+type, param);
					} else {
						getServerData("get", Globe.URL + "alarm?"
								+ "p=" + lastcount+"&s=24"+"&start=" + starttime+"&type="+type, param);
					}
				}
			} catch (InterruptedException e) {
			}
			// Returns the shared list, which onPostExecute does not read.
			return detailList;
		}

		@Override
		protected void onPostExecute(List<IndustryDataVo> result) {
			// Stops the refresh animation on the UI thread whether or not the requested page has
			// come back.
			detailMsgAdapter.notifyDataSetChanged();
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
