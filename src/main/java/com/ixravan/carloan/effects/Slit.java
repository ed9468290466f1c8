/*
 * Opens the view like a slit. It turns from edge-on (90 degrees about Y), pauses near 88 degrees
 * for one keyframe step, then turns flat while it scales up from zero and fades in through four
 * alpha steps.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY",new float[]{90f,88f,88f,45f,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,0.4f,0.8f,1.0f}).setDuration(mDuration*3/2),
				ObjectAnimator.ofFloat(view, "scaleX",new float[]{0f,0.5f,0.9f,0.9f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY",new float[]{0f,0.5f,0.9f,0.9f,1.0f}).setDuration(mDuration)
				
				);
	}

}
