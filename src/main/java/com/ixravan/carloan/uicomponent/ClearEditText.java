/*
 * Takes the right compound drawable set in the layout as the clear icon, then shows or hides it by
 * swapping that slot. Focus changes and text changes both recompute whether it shows, and a touch
 * released on the icon's strip empties the field. shakeAnimation is separate and works on any
 * view.
 */
package com.ixravan.carloan.uicomponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText whose right drawable (from the layout) shows while it has focus and text, and clears
 * the text when tapped.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable clearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The icon must be read before setClearIconVisible(false) blanks the slot. After that,
		// index 2 holds either null or the icon, depending on visibility.
		clearDrawable = getCompoundDrawables()[2];
		setClearIconVisible(false);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon lies between the right padding and the total right padding (padding plus
		// drawable and gap). Only a release inside that strip clears the text, and the event is
		// still passed to EditText either way.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Without focus the icon stays hidden, even when text is set from code.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
				visible ? clearDrawable : null, drawables[3]);
	}

	/**
	 * Shakes the given view sideways, to point at a field that needs input.
	 */
	public void shakeAnimation(View view) {
		// With CycleInterpolator(5), the view swings between +10 and -10 px five times within the
		// 1000 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(1000);
		view.startAnimation(animation);
	}
}
