/*
 * Settings screen for push notifications, saved in MyApplication.preferences. "is_push" (default
 * false) turns notifications on and shows the sound and vibrate rows. "sound" (default true) picks
 * sound when true and vibration when false. The two check boxes act as one choice: exactly one
 * stays checked, and the listener writes "sound" to match. Each change is committed as soon as it
 * is made, with no separate save step.
 */
package com.ixravan.carloan.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.R;
import com.ixravan.carloan.util.TitleBuilder;

public class MySetActivity extends Activity  implements View.OnClickListener{
	private LinearLayout shacke_liean;
	private LinearLayout sound_lineay;
	private ToggleButton toogle_distr;
	private ToggleButton toogle_push;
	private CheckBox mode_sound;
	private CheckBox mode_sharke;
	private LinearLayout distrubers;
	private MediaPlayer mediaPlayer=null;
	private static final long VIBRATE_DURATION = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in initView, because Android refuses window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
			
	}

	public void initView() {
		setContentView(R.layout.myset_layout);
		new TitleBuilder(this).setLeftImageRes(R.drawable.title_btn_back)
		.setLeftTextOrImageListener(this).setMiddleTitleText("我的设置");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);//音量键控制媒体音量
		toogle_push=(ToggleButton)findViewById(R.id.toogle_push);
		toogle_push.setOnClickListener(this);
		sound_lineay=(LinearLayout)findViewById(R.id.sound_lineay);
    	shacke_liean=(LinearLayout)findViewById(R.id.shacke_liean);

    	mode_sound=(CheckBox)findViewById(R.id.mode_sound);
    	// Listeners are attached before the saved state is applied, so checking a box below fires
    	// the listener and writes the same "sound" value back.
    	mode_sound.setOnCheckedChangeListener(onCheckedChangeListener);
    	mode_sharke=(CheckBox)findViewById(R.id.mode_sharke);
    	mode_sharke.setOnCheckedChangeListener(onCheckedChangeListener);
    	boolean PushSet=MyApplication.preferences.getBoolean("sound", true);
    	boolean ToogelSet=MyApplication.preferences.getBoolean("is_push", false);
    	// With push off, the mode boxes are left unset and hidden; the saved "sound" value is kept
    	// for when push is turned on again.
    	if(ToogelSet){
    		toogle_push.setChecked(true);
    		sound_lineay.setVisibility(View.VISIBLE);
    		shacke_liean.setVisibility(View.VISIBLE);
    		if(PushSet){
    			mode_sound.setChecked(true);
    			mode_sharke.setChecked(false);
    		}else{
    			mode_sharke.setChecked(true);
    			mode_sound.setChecked(false);
    		}
    	}else{
    		toogle_push.setChecked(false);
    		sound_lineay.setVisibility(View.GONE);
    		shacke_liean.setVisibility(View.GONE);
    	}
	}
	
	@Override
	public void onClick(View v) {
		
        switch (v.getId()) {
		case R.id.title_back:
			finish();
			overridePendingTransition(R.anim.push_right_int,
					R.anim.push_right_out);
			break;
		case R.id.toogle_push:
			
			// The toggle has already flipped when the click arrives, so isChecked gives the new
			// state.
			if (toogle_push.isChecked()) {
				sound_lineay.setVisibility(View.VISIBLE);
				shacke_liean.setVisibility(View.VISIBLE);
				MyApplication.preferences.edit().putBoolean("is_push", true).commit();
			} else {
				sound_lineay.setVisibility(View.GONE);
				shacke_liean.setVisibility(View.GONE);
				MyApplication.preferences.edit().putBoolean("is_push", false).commit();
			}
			break;
		
		default:
			break;
		}
	}
	
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Unchecking either box checks the other, which fires this listener again for that box
			// and writes "sound". For example, unchecking sound checks vibrate, and that call
			// stores false. setChecked with an unchanged value fires nothing, so the calls do not
			// loop.
			switch (buttonView.getId()) {
			case R.id.mode_sound:
				 if(!isChecked){
					mode_sound.setChecked(false);
					mode_sharke.setChecked(true);
				}else{
					if(mode_sharke.isChecked()){
						mode_sharke.setChecked(false);
					}
					mode_sound.setChecked(true);
					MyApplication.preferences.edit().putBoolean("sound", true).commit();
				}
				break;
			case R.id.mode_sharke:
				 if(!isChecked){
					mode_sound.setChecked(true);
					mode_sharke.setChecked(false);
				}else{
					if(mode_sound.isChecked()){
						mode_sound.setChecked(false);
					}
					mode_sharke.setChecked(true);
					MyApplication.preferences.edit().putBoolean("sound", false).commit();
				}
				break;
			default:
				break;
			}
			
		}
	};
}
