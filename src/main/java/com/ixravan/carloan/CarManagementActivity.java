/*
 * Shows the user's vehicles in a pull-to-refresh list with swipe actions for editing and deleting,
 * and a search box that filters rows by license number. initView builds the adapter over
 * detaillist, and initData requests the first page of 20 rows. Replies come back through
 * onResponsed, which uses isGetDelete to tell a list reply from a delete reply. Pull-to-refresh
 * moves through 20-row pages tracked by pagenumber and totleCount. Leaving through the title's
 * back control writes the selected car to shared preferences and, depending on the "here" extra,
 * opens MainActivity.
 */
package com.ixravan.carloan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixravan.carloan.activity.AmendCarActivity;
import com.ixravan.carloan.adapter.CarManagerAdapter;
import com.ixravan.carloan.base.BaseActivity;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.uicomponent.Loading;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.ixravan.carloan.util.PublicEffect;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.CarResultDataVo;
import com.ixravan.carloan.vo.CarVo;
import com.ixravan.carloan.vo.GetBackPwdVo;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class CarManagementActivity extends BaseActivity implements View.OnClickListener{
	
	 private EditText et_search;
	 private PullToRefreshListView mPullRefreshListView;
	 private CarManagerAdapter carmanageadpter;
	 private SwipeMenuListView detailview;
	 /**
	  * Rows of the last list load. The field is static and is replaced by a new empty list in
	  * initView, and the adapter is created over that list.
	  */
	 private static List<CarResultDataVo> detaillist;
	 /**
	  * Rows of detaillist whose license number contains the search text, rebuilt on every text
	  * change.
	  */
	 private List<CarResultDataVo> detaillistnew=new ArrayList<CarResultDataVo>();
	 private List<CarResultDataVo> cardatelist=new ArrayList<CarResultDataVo>();
	 private RequestBody param = null;
	 private RelativeLayout note_date;
	 private String carId;
	 private RequestBody requestBody = null;
	 /**
	  * 1-based page that pull-to-refresh last requested. Pages hold 20 rows.
	  */
	 private int pagenumber=1;
	 /**
	  * Selects the direction of a pull in GetDataTask: true steps back a page, false steps
	  * forward.
	  */
	 private boolean IsRefresh;
	 private Button btnReload;
	 private LinearLayout container;
	 private int index=-1;
	 private Button car_finish;
	 private boolean isSort;
	 /**
	  * The "here" extra. "FirstFragment" opens the list in selection mode, and this value also
	  * picks the type extra sent to MainActivity on exit.
	  */
	 private String strHere;
	 /**
	  * True when the next reply is a list load and false between sending a delete and getting its
	  * reply. onResponsed picks its parser by this flag.
	  */
	 private boolean isGetDelete;
	 private RadioButton lastRadioButton;
	 /**
	  * Total row count on the server, taken from the last successful list reply. It sets how many
	  * pages a pull may reach.
	  */
	 private int totleCount;
	 
	 @Override
	 public boolean debug(){
		 return BuildConfig.DEBUG;
	 }
	 
	@Override
	public void initView() {
		// The starting Intent must carry extras, because the result of getExtras() is used without
		// a null check.
		Bundle bundle=CarManagementActivity.this.getIntent().getExtras();
		strHere=bundle.getString("here");
		
		setContentView(R.layout.carmanage_layout);
		if(strHere!=null&&"FirstFragment".equals(strHere)){
			new TitleBuilder(CarManagementActivity.this)
			.setLeftImageRes(R.drawable.title_btn_back)
			.setLeftTextOrImageListener(CarManagementActivity.this)
			.setRightTextOrImageListener(CarManagementActivity.this)
			.setMiddleTitleText("车辆管理");
		}else{
			   new TitleBuilder(CarManagementActivity.this)
			   .setLeftImageRes(R.drawable.title_btn_back)
			   .setLeftTextOrImageListener(CarManagementActivity.this)
			   .setRightTextOrImageListener(CarManagementActivity.this)
			   .setMiddleTitleText("车辆管理");
		}
		 
		 car_finish=(Button) findViewById(R.id.car_finish);
		 car_finish.setOnClickListener(this);
		 car_finish.setBackgroundDrawable(PublicFunctions.setButtonBord(getResources().getColor(R.color.his_progress),getResources().getColor(R.color.title_color_bg)));
		
		 et_search = (EditText) findViewById(R.id.et_search);
	     mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.carmanage_list);
	     detailview = mPullRefreshListView.getRefreshableView();
	     detaillist = new ArrayList<CarResultDataVo>();
	     carmanageadpter = new CarManagerAdapter(CarManagementActivity.this,detaillist);
	     detailview.setAdapter(carmanageadpter);
	     // Coming from FirstFragment, each row shows its radio button and the finish button is
	     // visible, so the user can pick a car right away.
	     if(strHere!=null&&"FirstFragment".equals(strHere)){
	    	 car_finish.setVisibility(View.VISIBLE);
	    	 carmanageadpter.setRadioBtnShow(View.VISIBLE);
	    	 carmanageadpter.notifyDataSetChanged();
	     }
	    
	     note_date = (RelativeLayout) findViewById(R.id.note_date);
	     creatrightLayout();
	     etSearchListener();
	}

	/*
	 * 搜索车辆
	 */
	private void etSearchListener() {
		et_search.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				detaillistnew.clear();
				int index;
				// Runs on every keystroke as a case-sensitive substring match on the trimmed text,
				// so an empty box matches every car. For example, "A1" keeps "京A123" and drops
				// "沪B456". The no-data note shows when nothing matches.
				String content= et_search.getText().toString().trim();
				if(detaillist!=null){
					for (int i = 0; i < detaillist.size(); i++) {
						String  carnam= detaillist.get(i).getLicenseNumber();
						index = carnam.indexOf(content);
						if(index!=-1){
							detaillistnew.add(detaillist.get(i));
						}
					}
				}
				carmanageadpter.refreshData(detaillistnew);
				if(detaillistnew.size()==0){
					note_date.setVisibility(View.VISIBLE);
				}else{
					note_date.setVisibility(View.GONE);
				}
				carmanageadpter.notifyDataSetChanged();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Gives each row a swipe menu of two 90 dp items. The order they are added sets their menu
	 * indexes: 0 is the edit item and 1 is the delete item.
	 */
	private void creatrightLayout() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

		    @Override
		    public void create(SwipeMenu menu) {
		      
		        // create "open" item
		        SwipeMenuItem openItem = new SwipeMenuItem(
		                getApplicationContext());
		        // set item background
		        openItem.setBackground(new ColorDrawable(Color.rgb(0x27, 0x2B, 0x33)));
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
		        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE8,
		                0x55, 0x4D)));
		        // set item width
		        deleteItem.setWidth(dp2px(90));

		        // set a icon
		        deleteItem.setIcon(R.drawable.ic_delete);
		        // add to menu
		        menu.addMenuItem(deleteItem);

		    }
		};
		// set creator
		detailview.setMenuCreator(creator);
		
		// step 2. listener item click event
		detailview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
		    @Override
		    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		        // These indexes must match the add order in the creator above. Reordering the
		        // items without changing this switch would swap edit and delete.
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
		detailview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

		    @Override
		    public void onSwipeStart(int position) {
		        // swipe start
		    }

		    @Override
		    public void onSwipeEnd(int position) {
		        // swipe end
		    }
		});
		detailview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// A row tap clears that row's radio group and records the position as the
				// adapter's selected index.
				RadioGroup  radiogrp=(RadioGroup) view.findViewById(R.id.radio_grp);
				radiogrp.clearCheck();
               carmanageadpter.setSelectedIndex(position);
			}
		});
		
	}

	@Override
	public void initData() {
		 // Set before loading so that the reply is parsed as a car list.
		 isGetDelete=true;
		 loadServerData();
	}
	
	/**
	 * Returns true only when a request was sent. The request is always page 1 with 20 rows and
	 * shows the loading overlay, which onResponsed dismisses. When offline, the list area is
	 * replaced by the network-error page instead.
	 */
	private boolean loadServerData() {
		boolean isSuccess=false;
		if (MyApplication.getInstance().isNetworkConnected()) {
			isSort = false;
			Loading.getInstance(this).show();
			getServerData("get", Globe.URL + "terminal?"+"p=1&s=20", param);
			isSuccess=true;
		} else {
			setPageNetError();
		}
		return isSuccess;
	}

	/**
	 * Replaces the container's content with the network-error page. Reload retries, and only if a
	 * request actually went out does it put the pull-to-refresh list back into the container.
	 */
	private void setPageNetError() {
		container = (LinearLayout) findViewById(R.id.carmanage_container);
		container.removeAllViews();
		View netLayout = LayoutInflater.from(this).inflate(R.layout.page_store_net_error, null);
		btnReload = (Button) netLayout.findViewById(R.id.reload_btn);
		container.addView(netLayout);
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(loadServerData()){
					container.removeAllViews();
					container.addView(mPullRefreshListView);
				}
			}
		});
	}

	@Override
	public void initEvent (){
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				new GetDataTask().execute();
			}
		});
	}
	
	/**
	 * Handles a pull: it waits two seconds, then requests a neighbouring page unless the adapter
	 * already holds totleCount rows.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<CarResultDataVo>> {

		@Override
		protected List<CarResultDataVo> doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
				if(totleCount==carmanageadpter.getCount()){
					
				}else{
				// 控制刷新时pageindex
				int lastcount;
				// lastcount is the number of 20-row pages, rounded up. For example, 45 rows gives
				// 45/20+1 = 3 pages and 40 rows gives 2.
				if (totleCount % 20 == 0) {
					lastcount = totleCount / 20;
				} else {
					lastcount = totleCount / 20 + 1;
				}

				/**
				 * 如果isRefresh==true则刷新 否则加载更多
				 */
				if (IsRefresh == true) {
					// Refresh steps pagenumber back by one but not below 1. From page 3 of 3 it
					// requests page 2, and from page 1 it requests page 1 again.
					if (pagenumber < lastcount && pagenumber > 1) {
						getServerData(
								"get",
								Globe.URL + "terminal?" + "&p="+ (pagenumber -= 1) + "&s=20",param);
					} else if (pagenumber == lastcount && pagenumber > 1) {
						getServerData(
								"get",
								Globe.URL + "terminal?" + "&p="+ (pagenumber -= 1) + "&s=20",param);
					} else {
						getServerData("get",
								Globe.URL + "terminal?" + "&p="+ (pagenumber) + "&s=20",param);
					}
				} else {
					// Load-more steps forward until the last page and then keeps asking for it.
					// With 3 pages and pagenumber 2, it requests page 3, and later pulls request
					// page 3 again.
					if (pagenumber < lastcount){
						getServerData("get",Globe.URL + "terminal?" + "&p="+ (pagenumber += 1) + "&s=20",
										param);
					} else {
						getServerData("get", Globe.URL + "terminal?" + "&p="+ (lastcount) + "&s=20",param);
					}
				}
			  }
			} catch (InterruptedException e) {
			}

			return detaillist;
		}

		/**
		 * The returned list is not passed to the adapter. This only notifies the adapter of
		 * changes and ends the refresh animation.
		 */
		@Override
		protected void onPostExecute(List<CarResultDataVo> result) {
			try {
				carmanageadpter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception exception) {
			}

			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * position is an adapter position. On confirm, that car is removed from the full and the
	 * filtered list right after the request is sent, without waiting for the reply.
	 */
	private void delete(final int position) {
		final CarResultDataVo carde=carmanageadpter.getItem(position);
		carId =carde.getId();
		PublicEffect.showDialog(CarManagementActivity.this,
				PublicParams.SHAKE, "删除车辆", "请确定是否删除此车辆", "确定",
				"取消");
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before sending, so that onResponsed reads the reply as a delete result
				// and not as a car list.
				isGetDelete=false;
				getServerData("delete",Globe.URL + "terminal?"+"erase=true&id="+carId, requestBody);
				detaillist.remove(carde);
				detaillistnew.remove(carde);
				carmanageadpter.notifyDataSetChanged();
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
	}
	
	/**
	 * Opens the editor for the row, passing its plate, SIM id and adapter position as extras.
	 */
	private void open(int position) {
		// open
			Intent in=new Intent(CarManagementActivity.this,AmendCarActivity.class);
			in.putExtra("licnumber", carmanageadpter.getItem(position).getLicenseNumber());
			in.putExtra("simnumber", carmanageadpter.getItem(position).getSimId());
			in.putExtra("item_check", position);
			startActivity(in);
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
		
	/**
	 * Converts dp to pixels for this screen's density, truncating toward zero. At density 2.0, 90
	 * dp gives 180 px.
	 */
	private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, getResources().getDisplayMetrics());
           }
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_finish:
			// The finish button leaves selection mode by hiding the row radio buttons and itself.
			car_finish.setVisibility(View.GONE);
    	    carmanageadpter.setRadioBtnShow(View.GONE);
    	    carmanageadpter.notifyDataSetChanged();
    	    break;
		case R.id.title_back:
			// Back saves the adapter's current car, if any. Null fields are skipped, so their
			// earlier stored values remain. Log heading and speed are stored truncated to int, and
			// the coordinates are stored as strings.
			CarResultDataVo car= carmanageadpter.getCurrentCarInfo();
			if (car!=null) {
				SharedPreferences.Editor e = MyApplication.preferences.edit();
				if (car.getSimId() != null) {
					e.putString("SimId", car.getSimId());
				}
				if (car.getLicenseNumber() != null) {
					e.putString("LicenseNumber", car.getLicenseNumber());
				}
				if (car.getCreated() != null) {
					e.putString("Created", car.getCreated());
				}
				if (car.getLog() != null) {
					e.putInt("h", (int) car.getLog().getH());
					e.putString("t", car.getLog().getT());
					e.putString("lng", car.getLog().getLng() + "");
					e.putString("lat", car.getLog().getLat() + "");
					e.putInt("ped", (int) car.getLog().getPed());
				}
				e.putBoolean("IsOnline", car.isIsOnline());
				e.commit();
				
				// The "here" extra picks the type extra sent to MainActivity: 1 from FirstFragment
				// and 4 from MySelf. Any other value starts no activity, and the screen finishes
				// in every case.
				if("FirstFragment".equals(strHere)){
					Intent intent=new Intent(CarManagementActivity.this,MainActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
				
			
				if("MySelf".equals(strHere)){
					Intent intent=new Intent(CarManagementActivity.this,MainActivity.class);
					intent.putExtra("type", 4);
					startActivity(intent);
				}
			}
			
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		case R.id.title_right_imageview:
			// The title's right image turns on selection mode.
			carmanageadpter.setRadioBtnShow(View.VISIBLE);
			carmanageadpter.notifyDataSetChanged();
			car_finish.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	 @Override
	 public void onResponsed(String result) {
		 // Dismisses the loading overlay first, then ignores null or empty replies.
		 Loading.getInstance(this).dismiss();
		 if(result!=null&&!"".equals(result)){
		 // A list reply fills the list only when it succeeds and reports totleCount above zero. In
		 // every other case the no-data page is shown.
		 if(isGetDelete){
			 carVo=carVo.getCarVoData(result);
			 if(carVo.isSuccess()){
			 totleCount=carVo.getResult().getTotalCount();
			 if(totleCount>0){
			 updateListView();
			 }else{
				 setPageNoDate();
			 }
			 }else{
				 setPageNoDate();
			 }
		 }else{
		 // A delete reply sets isGetDelete back to true for later loads. Success with Result false
		 // is shown as a successful delete, and any other outcome shows the server's error text.
		 GetBackPwdVo getBackPwdVo=new GetBackPwdVo();
		 getBackPwdVo=getBackPwdVo.getGetBackPwdVoData(result);
		 isGetDelete=true;
		 if(getBackPwdVo.Success==true){
		 if(getBackPwdVo.Result==false){
			 Toast.makeText(this, R.string.deletecar_succes, Toast.LENGTH_SHORT).show();
		 }else{
			 String errorString=getBackPwdVo.getError();
			 Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
		 }
		 }else{
			 String errorString=getBackPwdVo.getError();
			 Toast.makeText(this,errorString, Toast.LENGTH_LONG).show();
		 }
		 }
		 }
		 
	}

	/**
	 * Replaces the whole container with the no-data page, which removes the pull-to-refresh list
	 * from it.
	 */
	private void setPageNoDate() {
		container = (LinearLayout) findViewById(R.id.carmanage_container);
		container.removeAllViews();
		View nodateview=LayoutInflater.from(this).inflate(R.layout.page_no_date, null);
		container.addView(nodateview);
	}

	/**
	 * Last parsed list reply. onResponsed replaces it with the result of getCarVoData, and
	 * updateListView copies rows from it.
	 */
	CarVo carVo=new CarVo();
	 /**
	  * Replaces detaillist with at most PageSize rows from the reply. PageSize 20 with 7 rows
	  * copies 7, and PageSize 20 with 25 rows copies 20. An exception leaves detaillist as far as
	  * it got, and the adapter is still notified.
	  */
	 private void updateListView() {
		try {
			// 接口返回的默认每页的数量
			int PageSize = carVo.getResult().getPageSize();
			int dataSize = carVo.getResult().getData().size();
			
			detaillist.clear();
			
			 for (int i = 0; i < PageSize; i++) {
				//判断如果返回未达最大数则按实际返回数取值
				if (i< dataSize) {
					detaillist.add(carVo.getResult().getData().get(i));
				} else {
				    break;
				}
			} 
		} catch (Exception exception) {
		}
		carmanageadpter.notifyDataSetChanged();
		  
	 }


	
	
	@Override
	protected void onNewIntent(Intent intent) {
	 	super.onNewIntent(intent);
		try {
			// AmendCarActivity hands back a "bundle" extra holding amend_licnumber, amend_simnumber
			// and item_position, the adapter position it was opened from. A missing key throws and
			// is only logged.
			Bundle bundle = intent.getExtras().getBundle("bundle");
			String amend_licnumber = bundle.getString("amend_licnumber");
			String amend_simnumber = bundle.getString("amend_simnumber");
			int item_position = bundle.getInt("item_position");
			// Both values must be non-empty. The adapter's rows are the objects of carVo, so the
			// edit shows in the list after the notify.
			if(!amend_licnumber.equals("")&&!amend_simnumber.equals("")){
			carmanageadpter.getItem(item_position).setLicenseNumber(amend_licnumber);
			carmanageadpter.getItem(item_position).setSimId(amend_simnumber);
			carmanageadpter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
