/*
 * Shows the personal-center screen: a head picture, a nickname, and rows that open the password,
 * vehicle, binding, settings, about and logout actions. Every click, including the camera and
 * album buttons of the picture popup, goes through onClick. A new head picture goes from the
 * camera or the gallery into a square crop, and the cropped bitmap is stored as base64 under
 * head_img, so the next view creation shows it again. Results from the nickname and vehicle-name
 * screens update the static nickname and the stored LicenseNumber. Several views and the nickname
 * are static; onDestroy sets them back to null.
 */
package com.ixravan.carloan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravan.carloan.CarManagementActivity;
import com.ixravan.carloan.MainActivity;
import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.activity.AboutActivity;
import com.ixravan.carloan.activity.AmendPasswordActivity;
import com.ixravan.carloan.activity.AmendVehicleNameActivity;
import com.ixravan.carloan.activity.BindCarActivity;
import com.ixravan.carloan.activity.LoginActivity;
import com.ixravan.carloan.activity.MyNicknameActivity;
import com.ixravan.carloan.activity.MySetActivity;
import com.ixravan.carloan.activity.SelectPicPopupWindow;
import com.ixravan.carloan.base.BaseFragment;
import com.ixravan.carloan.common.CircularImageView;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.grobal.Globe;
import com.ixravan.carloan.net.BaiduPushWebApi;
import com.ixravan.carloan.util.TitleBuilder;
import com.ixravan.carloan.vo.PersonVo;
import com.squareup.okhttp.RequestBody;

import java.io.File;

/**
 * 个人中心页面
 */
public class MyselfDetialFragment extends BaseFragment implements OnClickListener {
	
	/**
	 * Host activity, set only on the first onAttach while it is null and cleared in onDestroy;
	 * crop starts the crop screen through it.
	 */
	private static MainActivity aminActivity = null;
	public FragmentManager fragmentManager;
	
	/**
	 * Static, so every instance of this fragment shares the picture view; onDestroy sets it back
	 * to null.
	 */
	private static CircularImageView person_head_img = null;
	private RelativeLayout head=null;
	private RelativeLayout nickname;
	private static Bundle args;
	private static TextView person_nickname_tv = null;
	/**
	 * Static nickname that outlives the view. While it and the text view are both set,
	 * initUserOfNameData shows it instead of asking the server.
	 */
	private static String username =null;
	private Bitmap bitmap = null;
	private RelativeLayout password;
	private RelativeLayout set;
	private RelativeLayout about;
	private Button person_back_btn;
	
	/**
	 * Request codes for the picture flow; the nickname and vehicle-name screens use 1000 and 2000,
	 * with result codes 1001 and 2001.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Name of the file in the external storage root that the camera writes to and that the camera
	 * result reads back.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	
	public String curFragmentTag = ""; // 当前显示的fragment

	/**
	 * SimId is reread on every resume and deptid on every view creation; both are passed to the
	 * vehicle-name screen.
	 */
	private String SimId,deptid;
	
	/**
	 * Stays null, so the User/self GET is sent with no body.
	 */
	private RequestBody requestBody=null;
	
	/**
	 * Replaced by the parsed server reply in onResponsed and handed to the nickname screen.
	 */
	PersonVo personVo=new PersonVo();
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myself,null);
		TitleBuilder titleBuilder = new TitleBuilder(view);
		titleBuilder.setMiddleTitleText("个人中心");
		head = (RelativeLayout)view.findViewById(R.id.person_head_rl);
		nickname = (RelativeLayout)view.findViewById(R.id.person_nickname_rl);
		password =(RelativeLayout)view.findViewById(R.id.person_password_rl);
		set =(RelativeLayout)view.findViewById(R.id.person_set_rl);
		about = (RelativeLayout)view.findViewById(R.id.person_about_rl);
		person_back_btn = (Button)view.findViewById(R.id.person_back_btn);
		
		person_nickname_tv = (TextView)view.findViewById(R.id.person_nickname_tv);
		person_head_img = (CircularImageView)view.findViewById(R.id.person_head_img);
		// The picture and its whole row both open the same photo popup.
		person_head_img.setOnClickListener(this);
		
		head.setOnClickListener(this);
		nickname.setOnClickListener(this);
		password.setOnClickListener(this);
		set.setOnClickListener(this);
		about.setOnClickListener(this);
		person_back_btn.setOnClickListener(this);
		view.findViewById(R.id.person_car_rl).setOnClickListener(this);
		view.findViewById(R.id.person_carname_rl).setOnClickListener(this);
		view.findViewById(R.id.person_bindcar_rl).setOnClickListener(this);
		
		// Fills the nickname first, then the head picture from stored data.
		initUserOfNameData();
		
		getSharedPreferences();
		return view;
	}

	// 获取sharedpreferences存储的数据，并显示在页面上
	private void getSharedPreferences(){
		// Returns an empty string when no cropped picture has been stored yet.
		String head_img = MyApplication.preferences.getString("head_img", "");
		deptid = MyApplication.preferences.getString("DepartmentId", null);
		Bitmap bmap = PublicFunctions.base64ToBitmap(head_img);
		// The placeholder drawable is used whenever decoding gives no bitmap.
		if(bmap != null && !bmap.equals("")){
			person_head_img.setImageBitmap(bmap);
		}else{
			person_head_img.setImageResource(R.drawable.self_img);
		}
	}
	
	// 从图库
	public void gallery(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Started through the host activity, so the result comes back to that activity's
		// onActivityResult.
		getActivity().startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	//拍照
	public void camera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output path is set only when external storage is mounted, and the camera result
		// reads back that same path.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		getActivity().startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public boolean debug() {
		return false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (aminActivity == null) {
			aminActivity = (MainActivity) activity;
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick returns the picked image's URI in the data intent, and that URI goes
		// straight to crop.
		if(requestCode==PHOTO_REQUEST_GALLERY ){
			if (data != null && resultCode==Activity.RESULT_OK ) {
				Uri uri = data.getData();
				crop(uri);// 对图片进行裁剪处理
			}
			
		}
		else if(requestCode == PHOTO_REQUEST_CAMERA){
			if (hasSdcard()) {
				if(resultCode==Activity.RESULT_OK ){
					// The camera wrote to the file named in EXTRA_OUTPUT, so the image is read
					// from that path and not from the result intent.
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				}
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		}
		
		else if(requestCode == PHOTO_REQUEST_CUT){
			if (data != null && resultCode==Activity.RESULT_OK ) {
				// Because crop asks for return-data, the 150x150 bitmap comes back as the data
				// extra. It is saved as base64 so getSharedPreferences can restore it later.
				bitmap = data.getParcelableExtra("data");
				person_head_img.setImageBitmap(bitmap);
				SharedPreferences.Editor editor = MyApplication.preferences.edit();
				editor.putString("head_img", PublicFunctions.bitmapToBase64(bitmap));
				editor.commit();
			}
		}else if(requestCode == 1000 && resultCode == 1001){
			// 修改昵称的code
			username = data.getStringExtra("amend_nickname");
			// The name comes back as amend_nickname; keeping it in the static field lets
			// initUserOfNameData reuse it without a new request.
			if(username != null){
				if(person_nickname_tv != null){
					person_nickname_tv.setText(username);
				}
			}
		}else if(requestCode == 2000 && resultCode == 2001){
			// 修改车辆名称的code
			MyApplication.preferences.edit().putString("LicenseNumber", data.getStringExtra("amend_vehiclename")).commit();
		}
	}
	
	// 裁剪，获取的数据传给PHOTO_REQUEST_CUT
	private void crop(Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150 JPEG and returned inside the result intent, which
		// keeps the image small enough to carry as an extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		// Uses the activity captured in onAttach when there is one, and the current activity
		// otherwise.
		if(null != aminActivity){
			aminActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
		}else{
			getActivity().startActivityForResult(intent, PHOTO_REQUEST_CUT);
		}
	}
	
	private boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		// MEDIA_MOUNTED means the storage can be both read and written.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化例如当前账户等数据
	public void initUserOfNameData(){
		// If either static field is null, for example after onDestroy cleared them, the user's own
		// record is requested with a GET to User/self.
		if(null != username && null != person_nickname_tv){
			person_nickname_tv.setText(username);
		}else{
			getServerData("get", Globe.URL+"User/self", requestBody);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read on each resume so the vehicle-name screen gets the current value.
		SimId=MyApplication.preferences.getString("SimId",null);		
	}
	
	//显示选择头像图片的弹出框
	private void getphoto(){
		//实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(getActivity(),this);
		//显示窗口
		menuWindow.showAtLocation((View) getActivity().findViewById(R.id.person_set_rl), 
		Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResponsed(String result) {
		// A null or empty reply is treated as a network failure and shows a toast.
		if(result != null && !"".equals(result)){
			// The parsed object replaces personVo. The nickname changes only when the reply has a
			// result with a non-null name.
			personVo = personVo.getPersonVoData(result);
			if(personVo.getResult() != null){
				username = personVo.getResult().getName();
				if(username != null){
					if(person_nickname_tv != null){
						person_nickname_tv.setText(username);
					}
				}
			}
		}else{
			Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any click first closes the popup, so choosing camera or album also hides it.
		if(null !=menuWindow){
			menuWindow.dismiss();
		}
		
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:   // 拍照
			camera();
			break;
		case R.id.item_popupwindows_Photo:   // 从相册中选择
			gallery();
			break;
		case R.id.person_head_img:    // 头像
			getphoto();
			break;
		case R.id.person_head_rl:    // 头像
			getphoto();
			break;
		case R.id.person_nickname_rl:   // 昵称
			Intent nickIntent = new Intent(getActivity(),MyNicknameActivity.class);
			Bundle nickbundle = new Bundle();
			// The nickname screen gets the current record and name; its reply comes back under
			// request code 1000.
			nickbundle.putSerializable("personVo", personVo);
			nickbundle.putString("nick_name", username);
			nickIntent.putExtra("bundle", nickbundle);
			getActivity().startActivityForResult(nickIntent, 1000);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_password_rl:   // 密码
			startActivity(new Intent(getActivity(),AmendPasswordActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;	
		case R.id.person_car_rl:    // 车辆管理
			startActivity(new Intent(getActivity(),CarManagementActivity.class).putExtra("here", "MySelf"));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_carname_rl:    // 修改车辆名称
			Intent carnameIntent = new Intent(getActivity(),AmendVehicleNameActivity.class);
			carnameIntent.putExtra("deptid", deptid);
			carnameIntent.putExtra("SimId", SimId);
			// Passes the license number that the 2000/2001 result keeps up to date.
			carnameIntent.putExtra("carname", MyApplication.preferences.getString("LicenseNumber", null));
			getActivity().startActivityForResult(carnameIntent, 2000);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_bindcar_rl:    // 添加车辆
			startActivity(new Intent(getActivity(),BindCarActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_set_rl:    //设置
			startActivity(new Intent(getActivity(),MySetActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_about_rl:   // 关于
			startActivity(new Intent(getActivity(),AboutActivity.class));
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.person_back_btn:   // 退出登录
			// Removes the saved account and password, unbinds push, opens the login screen and
			// finishes the host activity.
			MyApplication.preferences.edit().remove("account").commit();
			MyApplication.preferences.edit().remove("password").commit();
			// 解除推送绑定
			BaiduPushWebApi.unset();
			//退出登录之后跳转到登录界面
			startActivity(new Intent(getActivity(),LoginActivity.class));
			getActivity().finish();
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears the static references so they don't keep this fragment's views after it is
		// destroyed. With the nickname cleared, the next view creation fetches it again.
		if(null != aminActivity){
			aminActivity = null;
		}
		if(null != person_head_img){
			person_head_img = null;
		}
		if(null != person_nickname_tv){
			person_nickname_tv = null;
		}
		if(null != username){
			username = null;
		}
		if(null != args){
			args = null;
		}

	}

}
