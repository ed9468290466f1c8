/*
 * Keeps one cached dialog in static fields and builds a new one only when getInstance receives a
 * different context than last time. For the same context, the texts, listeners, effect and
 * duration set earlier are all still in place. The with and set methods write straight to the
 * views found in the constructor and return this for chaining. show displays the dialog and, if an
 * effect was chosen, gets a fresh effect and plays it on the main container.
 */
package com.ixravan.carloan.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravan.carloan.R;
import com.ixravan.carloan.effects.BaseEffects;
import com.ixravan.carloan.effects.Effectstype;

/**
 * Dialog with icon, title, message, a custom view and two buttons, played in with an entrance
 * effect when shown. One per context: getInstance gives the same dialog again for the same
 * context, so a caller can show it and then set its button listeners.
 */
public class NiftyDialogBuilder extends Dialog {

	/**
	 * This static reference holds the dialog, and through it the context it was built with, until
	 * a different context replaces it.
	 */
	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private View mMain;
	private ImageView mIcon;
	private TextView mTitle;
	private View mDivider;
	private TextView mMessage;
	private FrameLayout mCustomView;
	private Button mButton1;
	private Button mButton2;
	private Effectstype type;
	/** -1 keeps the effect's own duration. */
	private long mDuration = -1;

	public static NiftyDialogBuilder getInstance(Context context) {
		// Contexts are compared by identity, so another activity, or the same activity after
		// recreation, gets a new dialog.
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	private NiftyDialogBuilder(Context context) {
		super(context, R.style.myAlertDialog);
		setContentView(R.layout.dialog_layout);
		mMain = findViewById(R.id.dialog_main);
		mIcon = (ImageView) findViewById(R.id.dialog_icon);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mDivider = findViewById(R.id.dialog_divider);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mCustomView = (FrameLayout) findViewById(R.id.dialog_custom);
		mButton1 = (Button) findViewById(R.id.button1);
		mButton2 = (Button) findViewById(R.id.button2);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String colorString) {
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String colorString) {
		mMessage.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

	/**
	 * Only the exact value -1 means unset. Any other number, 0 included, overrides the effect's
	 * default of 700 ms.
	 */
	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	/** A null effect shows the dialog without animation. */
	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	/** Replaces the custom view shown between the message and the buttons. */
	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		mCustomView.removeAllViews();
		// The layout is inflated with attachToRoot set to true, so its views go straight into the
		// container cleared above, using the given context.
		LayoutInflater.from(context).inflate(resId, mCustomView, true);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void show() {
		// super.show() runs first so that the views are attached before the animation starts on
		// them.
		super.show();
		if (type != null) {
			// A new effect is made for each show because each BaseEffects owns one AnimatorSet
			// that keeps the animators added to it earlier.
			BaseEffects effect = type.getAnimator();
			if (mDuration != -1) {
				// For example, withDuration(300) with a slide effect moves the view in 300 ms and
				// fades it in over 450 ms.
				effect.setDuration(mDuration);
			}
			effect.start(mMain);
		}
	}
}
