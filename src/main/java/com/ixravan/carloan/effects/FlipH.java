package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipH extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		// The view turns about its vertical axis from edge-on (-90°) to flat. The fade runs 1.5
		// times mDuration.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY",new float[]{-90f,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration*3/2)
				);
	}

}
