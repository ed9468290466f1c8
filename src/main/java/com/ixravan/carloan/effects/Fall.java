/*
 * Makes the view fall into place: it shrinks from double size through 1.5 to normal while fading
 * in from transparent. The fade runs half as long again as the scaling, so 700 becomes 1050.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",new float[]{2f,1.5f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY",new float[]{2f,1.5f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration*3/2));
	}

}
