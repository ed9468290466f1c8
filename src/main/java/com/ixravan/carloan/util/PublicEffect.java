/*
 * Maps effect codes from PublicParams to Effectstype animations, shows a NiftyDialogBuilder dialog
 * that uses the chosen effect, and shows a drop-down popup that slides in from the top. The chosen
 * effect is kept in a static field that every call to EffectShow shares.
 */
package com.ixravan.carloan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixravan.carloan.R;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.effects.Effectstype;
import com.ixravan.carloan.effects.SlideTop;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;

public class PublicEffect {

	/**
	 * Kept between calls, so a later call sees whatever the last matching call stored.
	 */
	private static Effectstype effect;
	public static Effectstype EffectShow(int index) {

		// Accepted indices are the effect codes in PublicParams; any other maps to nothing.
		switch (index) {
		case PublicParams.FADEIN:
			effect = Effectstype.Fadein;
			break;
		case PublicParams.SLIDELEFT:
			effect = Effectstype.Slideleft;
			break;
		case PublicParams.SLIDETOP:
			effect = Effectstype.Slidetop;
			break;
		case PublicParams.SLIDEBOTTOM:
			effect = Effectstype.SlideBottom;
			break;
		case PublicParams.SLIDERIGHT:
			effect = Effectstype.Slideright;
			break;
		case PublicParams.FALL:
			effect = Effectstype.Fall;
			break;
		case PublicParams.NEWSPAGER:
			effect = Effectstype.Newspager;
			break;
		case PublicParams.FLIPH:
			effect = Effectstype.Fliph;
			break;
		case PublicParams.FLIPV:
			effect = Effectstype.Flipv;
			break;
		case PublicParams.ROTATEBOTTOM:
			effect = Effectstype.RotateBottom;
			break;
		case PublicParams.ROTATELEFT:
			effect = Effectstype.RotateLeft;
			break;
		case PublicParams.SLIT:
			effect = Effectstype.Slit;
			break;
		case PublicParams.SHAKE:
			effect = Effectstype.Shake;
			break;
		case PublicParams.SIDEFILL:
			effect = Effectstype.Sidefill;
			break;

		// An unmatched index leaves the field unchanged, so it returns the effect of the last
		// match, or null if no index has matched yet.
		default:
			break;
		}
		return effect;
	}

	public static void showDialog(Context context, int index, String title, String message, String button,String button2) {
		// The builder comes from getInstance for this context. Button texts are set first, then
		// the chain sets the title, colours, message, icon, custom view and effect before show.
		NiftyDialogBuilder dialogBuilder =NiftyDialogBuilder.getInstance(context) ;
		Effectstype effect =EffectShow(index);
		dialogBuilder.withButton1Text(button);
		dialogBuilder.withButton2Text(button2);
		dialogBuilder.withTitle(title)
				.withTitleColor("#666666")
				.withDividerColor("#11000000")
				.withMessage(message)
				.withMessageColor("#000000")
				.withIcon(context.getResources().getDrawable(R.drawable.icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(1000)
				.withEffect(effect)
				.setCustomView(R.layout.custom_view,context)
				.setButton1Click(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(v.getContext(), "测试",
										Toast.LENGTH_SHORT).show();

							}
						})
				.setButton2Click(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(v.getContext(), "测试",
										Toast.LENGTH_SHORT).show();
							}
						}).show();
	}

	/**
	 * Focusable popup that closes on an outside touch, or on any touch on its own content; that
	 * touch is not consumed. A clickable child takes its touch, so the popup is returned for its
	 * caller to dismiss.
	 */
	public static PopupWindow showPopupWindow(Context context, View clickView, final View layoutView, int width, int height){

		// The last argument makes the popup focusable, so it takes key input while it is open.
		final PopupWindow pw = new PopupWindow(layoutView, width, height,
				true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		layoutView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				pw.dismiss();
				return false;
			}
		});

		// A PopupWindow relies on having a background for outside touches to close it; the null
		// bitmap gives a drawable with no image.
		pw.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		pw.showAsDropDown(clickView);

		// The slide animation starts after showAsDropDown has placed the content just below
		// clickView.
		SlideTop slideTop = new SlideTop();
		slideTop.start(layoutView);
		return pw;
	}
}
