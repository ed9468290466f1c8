package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeIn extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		// The view fades in from fully transparent over mDuration.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration)
				);
	}

}
