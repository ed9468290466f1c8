/*
 * Fluent helper for a title bar found by the id title_bar in an activity or a view; that bar must
 * exist, or the constructors throw. Setters show or hide each part depending on whether content is
 * given, and build returns the bar. Listener setters check the current visibility, so the image
 * and text setters must run first. Otherwise a hidden part gets no listener, and a part shown
 * later stays without one.
 */
package com.ixravan.carloan.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravan.carloan.R;

public class TitleBuilder {

	private View titleView;
	private ImageView left_imageview,right_imageview;
	private TextView middle_textview,right_textview;

	private RelativeLayout title_back;

	public TitleBuilder(Activity context) {
		titleView = context.findViewById(R.id.title_bar);
		left_imageview = (ImageView) titleView.findViewById(R.id.title_left_imageview);
		middle_textview = (TextView) titleView.findViewById(R.id.title_middle_textview);
		right_textview = (TextView) titleView.findViewById(R.id.title_right_textview);
		right_imageview = (ImageView) titleView.findViewById(R.id.title_right_imageview);
		title_back = (RelativeLayout) titleView.findViewById(R.id.title_back);

	}

	public TitleBuilder(View context) {
		titleView = context.findViewById(R.id.title_bar);
		left_imageview = (ImageView) titleView.findViewById(R.id.title_left_imageview);
		middle_textview = (TextView) titleView.findViewById(R.id.title_middle_textview);
		right_textview = (TextView) titleView.findViewById(R.id.title_right_textview);
		right_imageview = (ImageView) titleView.findViewById(R.id.title_right_imageview);
		title_back = (RelativeLayout) titleView.findViewById(R.id.title_back);

	}

	public TitleBuilder setMiddleTitleBgRes(int resid) {
		middle_textview.setBackgroundResource(resid);
		return this;
	}

	public TitleBuilder setMiddleTitleText(String text) {
		// Null or empty text hides the title.
		middle_textview.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		middle_textview.setText(text);
		return this;
	}

	public TitleBuilder setLeftImageRes(int resId) {
		// A resource id of 0 or less hides the whole back area, though the image is still set.
		title_back.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
		left_imageview.setImageResource(resId);
		return this;
	}

	/**
	 * The listener attaches only if the back area is visible at this moment.
	 */
	public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener) {
		if (title_back.getVisibility() == View.VISIBLE) {
			title_back.setOnClickListener(listener);
		}
		return this;
	}
	public TitleBuilder setRightImageRes(int resId) {
		right_imageview.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
		right_imageview.setImageResource(resId);
		return this;
	}

	public TitleBuilder setRightText(String text) {
		right_textview.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		right_textview.setText(text);
		return this;
	}

	/**
	 * The right image wins when both are visible; the text gets the listener only when the image
	 * is hidden.
	 */
	public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener) {
		if (right_imageview.getVisibility() == View.VISIBLE) {
			right_imageview.setOnClickListener(listener);
		} else if (right_textview.getVisibility() == View.VISIBLE) {
			right_textview.setOnClickListener(listener);
		}
		return this;
	}


	public View build() {
		return titleView;
	}
}
