package com.ixravan.carloan.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entrance effect: a subclass puts its animators for the view into the set, start plays them.
 * Each instance is meant to be started once.
 */
public abstract class BaseEffects {

	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public BaseEffects setDuration(long duration) {
		this.mDuration = duration;
		return this;
	}

}
