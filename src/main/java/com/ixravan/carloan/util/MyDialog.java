/*
 * Confirm/cancel dialog with a title that shows either a caller's custom view or a text message.
 * The constructor only stores its arguments, and the views are built in onCreate when the dialog
 * is first shown. The EditText is never placed in the layout; it is only held so that getEditView
 * can return it.
 */
package com.ixravan.carloan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravan.carloan.R;

public class MyDialog extends Dialog {

	Context context;
	String title;
	String message;
	View view;
	View.OnClickListener onClickListener;
	EditText startTimes;

	public MyDialog(Context context, String title, View view,
			EditText startTimesEditText, View.OnClickListener onClickListener, String message) {
		super(context, R.style.myAlertDialog);
		this.context = context;
		this.title = title;
		this.view = view;//自定义添加内容
		this.onClickListener = onClickListener;
		this.message = message;//文字内容
		startTimes = startTimesEditText;

	}

	public EditText getEditView() {
		return startTimes;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_alert_dialog);
		Button btn_confir = (Button) findViewById(R.id.btn_confir);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		TextView textv_title = (TextView) findViewById(R.id.alertTitle);
		textv_title.setText(title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.contentPanel);

		// A custom view replaces every child of the content panel, and the message is then never
		// set. The view must not already have a parent, or addView throws.
		if (view != null) {
			mainLayout.removeAllViews();
			mainLayout.addView(view);

			LinearLayout.LayoutParams dateparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dateparams.gravity = Gravity.CENTER;
			// These wrap-content, centred params go on the panel itself, not on the added view.
			mainLayout.setLayoutParams(dateparams);
		} else {
			TextView message = (TextView) findViewById(R.id.message);
			message.setText(this.message);
		}
		// The caller's listener does not dismiss the dialog, so it must call dismiss itself if it
		// wants the dialog closed.
		btn_confir.setOnClickListener(onClickListener);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyDialog.this.dismiss();

			}
		});
	}

}
