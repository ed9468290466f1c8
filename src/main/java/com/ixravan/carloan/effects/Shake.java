/*
 * Shakes the view sideways with a single translationX animator. Its 14 keyframes are spaced evenly
 * over mDuration and swing between -25 and 25, with near-zero stops between, ending at 0.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX",new float[]{0f,0.1f,-25f,0.26f,25f,0.42f,-25f,0.58f,25f,0.74f,-25f,0.9f,1.0f,0f}).setDuration(mDuration));
	}

}
