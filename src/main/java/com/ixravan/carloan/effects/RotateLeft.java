/*
 * Mirrors the bottom effect on the other axis: the view turns from 90 degrees about Y and slides
 * in from 300 pixels to the left, fading in over mDuration*3/2.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY",new float[]{90,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX",new float[]{-300,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0,1.0f}).setDuration(mDuration*3/2)
				);
	}

}
