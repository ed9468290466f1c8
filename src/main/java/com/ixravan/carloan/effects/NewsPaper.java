/*
 * Spins the view three full turns back to upright (1080 down to 0 degrees) while it grows from a
 * tenth of its size to full size and fades in. The fade runs for mDuration*3/2.
 */
package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotation",new float[]{1080F,720F,360f,0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha",new float[]{0f,1.0f}).setDuration(mDuration*3/2),
				ObjectAnimator.ofFloat(view, "scaleX",new float[]{0.1f,0.5f,1.0f}).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY",new float[]{0.1f,0.5f,1.0f}).setDuration(mDuration)
				);
	}

}
