package com.ixravan.carloan.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixravan.carloan.R;

/**
 * Bottom pop-up for choosing the avatar source: camera or gallery go to the caller's listener,
 * cancel closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener listener) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.item_popupwindows, null);
		Button camera = (Button) menuView.findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) menuView.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) menuView.findViewById(R.id.item_popupwindows_cancel);
		camera.setOnClickListener(listener);
		photo.setOnClickListener(listener);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background lets a touch outside the window close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
