/*
 * Shows the geofences of one vehicle, identified by the simid, licnumber and departid intent
 * extras, in a pull-to-refresh swipe list whose rows offer edit and delete. initView builds the
 * list and swipe menu, initData asks the server for the fences, and every server reply comes back
 * through onResponsed. The isGetDelete flag tells onResponsed whether the reply is a fence list or
 * a delete result, and deletePosition records which row to drop. When a fence arrives back through
 * onNewIntent, it replaces the whole list.
 */
package com.ixravan.carloan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import com.ixravan.carloan.adapter.FenceDetailMsgAdapter;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.ixravan.carloan.util.PublicEffect;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.FenceResultVo;
import com.ixravan.carloan.vo.FenceVo;
import com.ixravan.carloan.vo.GetBackPwdVo;
import com.squareup.okhttp.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Assumes BaseActivity calls initView before initData and initEvent, because both later steps use
 * the list view and adapter built in initView.
 */
public class FenceActivity extends BaseActivity implements View.OnClickListener {
	private SwipeMenuListView detailview;
	private FenceDetailMsgAdapter detailMsgAdapter;
	private Button btnReload; // 点击从新刷新数据

	private LinearLayout container;
	private List<ApplicationInfo> mAppList;
	/**
	 * Backs detailMsgAdapter directly, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<FenceResultVo>detaillist;
	private RequestBody requestBody=null;
	/**
	 * Shared by every open() call, so extras from an earlier edit stay in it until they are
	 * overwritten.
	 */
	Bundle bundle=new Bundle();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * True means the next response is parsed as a fence list (FenceVo); false means it is parsed
	 * as a delete result (GetBackPwdVo).
	 */
	private boolean isGetDelete;
	private int fenceId;
	private int deletePosition;
	private String simid, licnumber, departid;
	/**
	 * Starts false and becomes true once a non-empty fence list has loaded; the add button passes
	 * it on to PostEnclosureActivity.
	 */
	private boolean carHeadFence; 

	@Override
	public boolean debug() {
		return false;
	}

	@Override
	public	void initView() {
		Intent intent=getIntent();
		simid = intent.getStringExtra("simid");
		licnumber = intent.getStringExtra("licnumber");
		departid = intent.getStringExtra("departid");
		setContentView(R.layout.fence_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
				.setLeftTextOrImageListener(this)
				.setMiddleTitleText("围栏信息")
				.setRightImageRes(R.drawable.first_page_add)
				.setRightTextOrImageListener(this);
		detaillist=new ArrayList<FenceResultVo>();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.fence_list);
		detailview = mPullRefreshListView.getRefreshableView();
		detailMsgAdapter=new FenceDetailMsgAdapter(detaillist,FenceActivity.this);
		detailview.setAdapter(detailMsgAdapter);
		mAppList = getPackageManager()
				.getInstalledApplications(0);
		container = (LinearLayout) findViewById(R.id.fence_container);
		creatrightLayout();

	}
	/**
	 * Builds two 80dp swipe buttons per row, edit first and delete second; menu index 0 and 1 in
	 * the click listener depend on this order.
	 */
	private void creatrightLayout() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem;
					// create "open" item
					openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(
							0x27, 0x2B, 0x33)));
					// set item width
					openItem.setWidth(dp2px(80));
					// add to menu
					openItem.setIcon(R.drawable.ic_update);
					menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xE8, 0x55, 0x4D)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator


		detailview.setMenuCreator(creator);

		// listener item click event
		detailview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						// Index is the button's position in the menu the creator built: 0 edits
						// the fence, 1 asks to delete it.
						switch (index) {
							case 0:

								open(position);
								break;
							case 1:
								delete(position);
								// delete
								break;

						}

					}
				});

		// set SwipeListener
		detailview
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});
		detailview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						// Returning false leaves the long press unconsumed, so the context menu
						// registered in initEvent can still open.
						return false;
					}
				});

	}
	@Override
	public void initData() {
		// Marks the upcoming response as a list fetch before the request goes out.
		isGetDelete=true;
		loadServerData();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any failure here, such as missing extras or a created value without a
		// whitespace-separated time part, is swallowed and leaves the list as it was.
		try {
			Bundle bundle = intent.getExtras().getBundle("bundle");
			FenceResultVo fenceResultVo=(FenceResultVo) bundle.getSerializable("fenceVo"); 
			if (fenceResultVo!=null) {
				String string = fenceResultVo.getCreated();
				// Reformats the created timestamp by splitting on whitespace and joining the first
				// two tokens with "T" plus "+0800"; for example "a b" becomes "aTb+0800".
				String subStr=string.split("\\s+")[0];
				String subString=string.split("\\s+")[1];
				string=subStr+"T"+subString+"+0800";
				fenceResultVo.setCreated(string);
				detaillist.clear();
				detaillist.add(fenceResultVo);
					System.out.println(new Date(System.currentTimeMillis()));
					detailMsgAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns true whenever the network is up, even when simid is null and only the no-data page
	 * is shown; the reload button relies on that value to decide whether to restore the list.
	 */
	private boolean loadServerData() {
		if (MyApplication.getInstance().isNetworkConnected()) {
			RequestBody param = null;
			if (simid != null) {
				Loading.getInstance(this).show();
				String url = Globe.URL + "fence/fences?tid=" + simid;
				getServerData("get",url,param);
			} else  {
				setPageNoDate();
			}
			return true;
		} else {
			setPageNetError();
			return false;
		}
	}

	/**
	 * Replaces the container content with an error page whose reload button retries; on success it
	 * puts the pull-to-refresh list back into the container.
	 */
	private void setPageNetError() {
		container.removeAllViews();
		View view = LayoutInflater.from(this).inflate(
				R.layout.page_store_net_error, null);
		btnReload = (Button) view.findViewById(R.id.reload_btn);
		container.addView(view);
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (loadServerData()) {
					container.removeAllViews();
					container.addView(mPullRefreshListView);
				}
			}
		});
	}

	/**
	 * The fence id is read as soon as the dialog opens, but the row position and the isGetDelete
	 * switch are recorded only when the user confirms, so a cancel leaves the list-fetch mode
	 * unchanged.
	 */
	private void delete(final int position) {
		FenceResultVo fenceResultVo = detailMsgAdapter.getItem(position);
		fenceId = fenceResultVo.getFenceId();
		PublicEffect.showDialog(FenceActivity.this,PublicParams.SHAKE,
				"删除围栏", "请确定是否删除此围栏", "确定", "取消");
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(FenceActivity.this);
		dialogBuilder.setButton1Click(new View.OnClickListener() {
			public void onClick(View v) {
				isGetDelete=false;
				deletePosition=position;
				// Sends a "delete" request to fence/{id} with the shared requestBody field as the
				// body.
				String url = Globe.URL + "fence/" + fenceId;
				getServerData("delete",url,requestBody);
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
			}
		});
	}

	/**
	 * Starts PostEnclosureActivity in edit mode with the tapped row's fence id; carHeadFence is
	 * forced to false for edits.
	 */
	private void open(int position) {
		Intent intent = new Intent(FenceActivity.this,PostEnclosureActivity.class);
		bundle.putBoolean("carHeadFence",false);
		intent.putExtra("EditorFence","Editor");
		int fenceId=detailMsgAdapter.getItem(position).getFenceId();
		intent.putExtra("fenceId", fenceId);
		bundle.putString("simid", simid);
		bundle.putString("licnumber", licnumber);
		bundle.putString("departid", departid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public	void initEvent() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
						// Stamps the pull header with the current time, for example "上次刷新时间："
						// followed by a yyyy-MM-dd HH:mm value.
						SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String date = format.format(new Date());
						String label="上次刷新时间：" + date;
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新数据");
						refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入中");
						refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
						refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.listview_down));
						new GetDataTask().execute();
					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
					}
				});
		registerForContextMenu(detailview);
		detailview.setAdapter(detailMsgAdapter);
	}
	/**
	 * Waits about two seconds off the main thread, returns the list the screen already holds and
	 * re-notifies the adapter; it sends no server request. onRefreshComplete then closes the pull
	 * header.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<FenceResultVo>> {

		@Override
		protected List<FenceResultVo> doInBackground(Void... params) {
			try { 
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return detaillist;
		}

		@Override
		protected void onPostExecute(List<FenceResultVo> result) {
			detailMsgAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Converts dp to pixels with the display density, truncating; for example 80dp at a density of
	 * 2.0 gives 160 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int,R.anim.push_right_out);
			break;
		case R.id.title_right_imageview:
			Intent intent = new Intent(FenceActivity.this,PostEnclosureActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("simid", simid);
			bundle.putString("licnumber", licnumber);
			bundle.putString("departid", departid);
			bundle.putBoolean("carHeadFence", carHeadFence);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResponsed(String result) {
		// An empty or null reply only hides the loading indicator and leaves the list and pages
		// unchanged.
		if (result==null||"".equals(result)) {
			Loading.getInstance(this).dismiss();
		}else {
			if(isGetDelete){
				Loading.getInstance(this).dismiss();
				FenceVo fenceVo = new FenceVo();
				fenceVo=fenceVo.getFenceVo(result);
				if (fenceVo.isSuccess()) {
					List<FenceResultVo> list=fenceVo.getResult();
					// A successful reply with zero fences falls through to the no-data page, the
					// same as a failed reply.
					if (list.size()>0) {
						detaillist.clear();
						for(int i=0;i<list.size();i++){
							detaillist.add(list.get(i));
						}
						carHeadFence=true;
						detailMsgAdapter.notifyDataSetChanged();
					}else {
						setPageNoDate();
					}
				}else {
					setPageNoDate();
				}
				
			}else {
			GetBackPwdVo getBackPwdVo = new GetBackPwdVo();
			getBackPwdVo=getBackPwdVo.getGetBackPwdVoData(result);
			if (getBackPwdVo.Success&&getBackPwdVo.Result) {
				// Removes the row saved in deletePosition when the dialog was confirmed, so it
				// relies on the list not having been reordered since then.
				detaillist.remove(deletePosition);
				detailMsgAdapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.deletefence_succes,Toast.LENGTH_SHORT).show();
			} else {
				String errorString = getBackPwdVo.getError();
				Toast.makeText(this,errorString,Toast.LENGTH_LONG).show();
			} 
			}
		}
	
	
	}
	/**
	 * Replaces everything in the container with the no-data layout, which hides the list until a
	 * reload puts it back.
	 */
	private void setPageNoDate() {
		container.removeAllViews();
		View view = LayoutInflater.from(this).inflate(
				R.layout.page_no_date, null);
		container.addView(view);
	}
}
