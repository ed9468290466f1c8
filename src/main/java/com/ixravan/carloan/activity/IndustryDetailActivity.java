/*
 * Shows a paged list of alarm records for one vehicle and alarm type, fetched from the server 24
 * at a time for a window that starts at 00:00:00 on the date from getyearNowTime and ends at the
 * current time. initView reads the intent extras and binds the list view to an adapter backed by
 * detailList. initData then requests page 1, and onResponsed either merges the parsed page into
 * detailList or swaps the container for a no-data page. Pull-to-refresh runs GetDataTask, which
 * requests the next page; it shares cnt and totleCount with updateListView, which uses them to
 * place the rows. Tapping a row, or the first swipe button, opens the map screen; the second swipe
 * button removes the row after confirmation, and with no network an error page with a reload
 * button replaces the list.
 */
package com.ixravan.carloan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.adapter.BaoJingDetailMsgAdapter;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.ixravan.carloan.util.PublicEffect;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.IndustryDataVo;
import com.ixravan.carloan.vo.IndustryVo;
import com.squareup.okhttp.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预警详细信息界面
 */
@SuppressWarnings("deprecation")
public class IndustryDetailActivity extends BaseActivity implements View.OnClickListener{
	private RequestBody param = null;
	private List<IndustryDataVo> detailList;
	private SwipeMenuListView detailView;
	private BaoJingDetailMsgAdapter detailMsgAdapter;
	private String gettime,starttime,endtime;
	/**
	 * totleCount holds the total reported by the last successful response; cnt is the 1-based
	 * number of the page last requested, and it only grows.
	 */
	private int totleCount,cnt = 1;
	private String type,bjtype,carname;
	private Calendar cal;
	private PullToRefreshListView mPullToRefreshListView;
	private LinearLayout container;
	private Button btnReload;
	
	@Override
	public boolean debug() {
		return false;
	}
	@Override
	public void initView() {
		cal = Calendar.getInstance();  
		cal.setTime(new Date());  
		setContentView(R.layout.industrydtail_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back).setLeftTextOrImageListener(this).setMiddleTitleText("报警信息");
		Bundle bundle = getIntent().getExtras();
		// These extras are required: getExtras returns null when the intent carries none, and the
		// getString calls would then throw.
		type = bundle.getString("alarm_type");
		bjtype = bundle.getString("str_type");
		carname = bundle.getString("licnumber");
		
		detailList = new ArrayList<IndustryDataVo>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myexam_listview);
		detailView = mPullToRefreshListView.getRefreshableView();
		
		// The adapter keeps a reference to detailList, so every change to the list must be
		// followed by notifyDataSetChanged.
		detailMsgAdapter = new BaoJingDetailMsgAdapter(detailList,this,bjtype,carname);
		detailView.setAdapter(detailMsgAdapter);
		container = (LinearLayout) findViewById(R.id.industrydtail_container);
		creatrightLayout();
	}
	/**
	 * 列表每次的一条的右滑动的按钮布局
	 */
	private void creatrightLayout() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(39, 43,
						51)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.ic_update);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(232, 85,
						77)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		detailView.setMenuCreator(creator);
		// step 2. listener item click event
		detailView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The index follows the order of addMenuItem calls in create: 0 is the
						// update-icon item and 1 is the delete-icon item.
						switch (index) {
						case 0:
							open(position);
							break;
						case 1:
							delete(position);
							break;
						}
					}
				});

		// set SwipeListener
		detailView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}

	private void open(int position) {
		// The position here is the adapter's, with no header offset, unlike the row-click handler
		// in initEvent.
		detailItemShowMap(detailList.get(position));
	}

	// 确认后删除列表中的这条消息
	private void delete(final int position) {
		PublicEffect.showDialog(this, PublicParams.SHAKE,
				 "删除消息", "请确定是否删除此消息", "确定", "取消");
		final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
		 // The confirm button removes the row at the position captured when the menu item was
		 // clicked, and only from the in-memory list; no server request is sent.
		 dialog.setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				detailList.remove(position);
				detailMsgAdapter.notifyDataSetChanged();
				Toast.makeText(IndustryDetailActivity.this, "消息删除成功！", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		dialog.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private int dp2px(int dp) {
		// applyDimension multiplies dip by the screen density and the cast truncates, so 90 dp at
		// density 2.0 gives 180 px and at 1.5 gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	@Override
	public void initData() {
		loadServerData();
	}
	private boolean loadServerData(){
		// It returns true whenever the network is up, even when there is no plate to query, so the
		// reload button restores the list view in that case too.
		if (MyApplication.getInstance().isNetworkConnected()) {
			gettime = PublicFunctions.getyearNowTime();
			starttime = gettime+"+00:00:00";
			endtime = PublicFunctions.getNowTime24hour();
			if(carname !=null){
				Loading.getInstance(IndustryDetailActivity.this).show();
				// Always asks for page 1 with 24 rows; the same end, start and type values are
				// reused later by GetDataTask for the following pages.
				getServerData("get", Globe.URL+"alarm?"+"end="+endtime+"&lic="+carname+"&p=1&s=24"+"&start="+starttime+"&type="+type, param);
			}else{
				// With no licence plate there is nothing to query, so the no-data page is shown
				// without a request.
				setPageNoDate();
			}
			return true;
		} else {
			setPageNetError();
			return false;
		}
	}
	private void setPageNetError() {
		// Removing all views also detaches mPullToRefreshListView, which is why the reload handler
		// adds it back after a successful load.
		container.removeAllViews();
		LayoutInflater factory = LayoutInflater.from(this);
		View myPage = factory.inflate(R.layout.page_store_net_error, null);
		btnReload = (Button) myPage.findViewById(R.id.reload_btn);
		container.addView(myPage);
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (loadServerData()) {
					container.removeAllViews();
					container.addView(mPullToRefreshListView);
				}
			}
		});
	}

	@Override
	public void initEvent() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@SuppressLint("SimpleDateFormat")
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String date = sdf.format(new Date());
				String label = "上次刷新时间："+date;
				// 显示上次刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉 和上来时候，显示的文字
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新数据");
				// 正在刷新显示的文字
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入中");
				//松开后显示的文字
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
				
				//自定义下拉箭头
				refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.listview_down));
				// 后台加载下一页数据
				new GetDataTask().execute();
				// This runs right after execute returns, before the task has finished; the list is
				// refreshed again in onPostExecute.
				detailMsgAdapter.notifyDataSetChanged();
			}
		});
		
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// 列表头部占一个位置
				detailItemShowMap(detailList.get(position-1));
			}
		});
		registerForContextMenu(detailView);
		detailView.setAdapter(detailMsgAdapter);
	}
	/**
	 * 显示此条数据在地图的详细位置。
	 * @param industryDataVo
	 */
	private void detailItemShowMap(IndustryDataVo industryDataVo) {
		// The extra keys set below must match those read in IndustryDtailItemMap.initView.
		Intent intentindetail = new Intent(this,IndustryDtailItemMap.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundledetail=new Bundle();
		bundledetail.putString("detail_time", industryDataVo.getT());
		bundledetail.putString("detail_carname", industryDataVo.getL());
		bundledetail.putString("detail_type", bjtype);
		bundledetail.putInt("detail_speed", industryDataVo.getPed());
		bundledetail.putDouble("detail_lng", industryDataVo.getLng());
		bundledetail.putDouble("detail_lat", industryDataVo.getLat());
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

	@Override
	public void onResponsed(String result) {
		// A null or empty result only closes the loading indicator, and the list is left as it is.
		Loading.getInstance(IndustryDetailActivity.this).dismiss();
		if (result != null && !"".equals(result)) {
			IndustryVo inVo = new IndustryVo();
			inVo = inVo.getIndustryVoData(result);
			// An unsuccessful reply or a total of zero replaces the list with the no-data page; a
			// positive total is stored for GetDataTask's page arithmetic.
			if(inVo.isSuccess()){
				totleCount = inVo.getResult().getTotalCount();
				if(totleCount > 0){
					updateListView(inVo);
				}else{
					setPageNoDate();
				}
			}else {
				setPageNoDate();
			}
		}
	}
	/**
	 *  没有预警数据
	 */
	private void setPageNoDate() {
		// The container is looked up again here rather than taken from the field, and its
		// children, including the list, are replaced with the no-data page.
		LinearLayout container = (LinearLayout)findViewById(R.id.industrydtail_container) ;
		container.removeAllViews();
		LayoutInflater factory = LayoutInflater.from(this);
			View myPage = factory.inflate(R.layout.page_no_date, null);
			container.addView(myPage);
	}
	private void updateListView(IndustryVo inVo) {
		int pageSize = inVo.getResult().getPageSize();
		// For example, with cnt 2 and 30 rows already held, rows from index 24 on are dropped and
		// page 2's rows are appended after the first 24.
		int dataSize = inVo.getResult().getData().size();
		// This replaces the rows from the page's place on, so the earlier pages stay and the next
		// one is appended. It adds at most min(pageSize, dataSize) rows, e.g. pageSize 24 and 10
		// rows of data give 10.
		detailList.subList(Math.min((cnt - 1) * 24, detailList.size()), detailList.size()).clear();
		for (int i = 0; i < pageSize&&i<dataSize; i++) {
			detailList.add(inVo.getResult().getData().get(i));
		}
		detailMsgAdapter.notifyDataSetChanged();
	}
	private class GetDataTask extends AsyncTask<Void, Void, List<IndustryDataVo>>{
		@Override
		protected List<IndustryDataVo> doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
				// When the adapter already shows as many rows as the total, no request is sent and
				// the refresh only ends.
				if(totleCount != detailMsgAdapter.getCount()){
					// 每页24条，计算最后一页的页码
					int lastcount = totleCount%24==0?totleCount/24:totleCount/24+1;
				
					// For example, a total of 50 gives 50 % 24 = 2, so lastcount is 50 / 24 + 1 =
					// 3; with cnt 1 the next request asks for page 2, and once cnt reaches 3, page
					// 3 is requested again.
					if(cnt < lastcount){
						getServerData("get", Globe.URL+"alarm?"+"end="+endtime+"&lic="+carname+"&p="+(++cnt)+"&s=24"+"&start="+starttime+"&type="+type, param);
					}else{
						getServerData("get", Globe.URL+"alarm?"+"end="+endtime+"&lic="+carname+"&p="+lastcount+"&s=24"+"&start="+starttime+"&type="+type, param);
					}
					
				}
				
			} catch (InterruptedException e) {
			}
			// The returned list is the shared detailList itself; rows arrive later through
			// onResponsed, not through this result.
			return detailList;
		}
		/**
		 * 在doInBackground执行完成后，onPostExecute方法将被UI线程调用
		 */
		@Override
		protected void onPostExecute(List<IndustryDataVo> result) {
			detailMsgAdapter.notifyDataSetChanged();
			// 调用加载完成方法，控件去除加载提示。
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
