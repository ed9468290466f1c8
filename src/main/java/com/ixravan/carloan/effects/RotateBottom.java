/*
 * Swings the view up from below: it starts tipped 90 degrees about its X axis and 300 pixels
 * lower, then settles at rest while fading in over mDuration*3/2.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationX",new float[]{90,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationY",new float[]{300,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0,1.0f}).setDuration(mDuration*3/2)
				);
	}

}
