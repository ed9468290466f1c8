/*
 * Makes the view fall in from the side. It shrinks from double size to normal, untilts from 25
 * degrees and slides 80 pixels leftward into place, all over mDuration. It fades in over half as
 * long again.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",new float[]{2f,1.5f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY",new float[]{2f,1.5f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "rotation",new float[]{25f,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX",new float[]{80F,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration*3/2)
				);
	}

}
