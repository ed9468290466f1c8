package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideTop extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		// The view drops in from 300 px above its place. The fade runs 1.5 times mDuration.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationY",new float[]{-300f,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration*3/2)
				);
	}

}
