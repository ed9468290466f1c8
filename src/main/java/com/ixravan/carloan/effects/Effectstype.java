/*
 * Maps each effect name to its BaseEffects subclass. getAnimator builds a fresh instance by
 * reflection on every call, so no effect object and no AnimatorSet is shared between shows.
 */
package com.ixravan.carloan.effects;

/**
 * The entrance effects by name; getAnimator gives a new instance of the effect class.
 */
public enum Effectstype {

	Fadein(FadeIn.class),
	Slideleft(SlideLeft.class),
	Slidetop(SlideTop.class),
	SlideBottom(SlideBottom.class),
	Slideright(SlideRight.class),
	Fall(Fall.class),
	Newspager(NewsPaper.class),
	Fliph(FlipH.class),
	Flipv(FlipV.class),
	RotateBottom(RotateBottom.class),
	RotateLeft(RotateLeft.class),
	Slit(Slit.class),
	Shake(Shake.class),
	Sidefill(SideFall.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> clazz) {
		effectsClazz = clazz;
	}

	public BaseEffects getAnimator() {
		try {
			return effectsClazz.newInstance();
		} catch (Exception e) {
			// A class without a public no-argument constructor fails here with an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}
}
