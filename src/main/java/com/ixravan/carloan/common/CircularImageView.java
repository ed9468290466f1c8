/*
 * Paints the drawable as a disc. onDraw turns the drawable into a bitmap, scales it so it covers
 * the padded content box, centres it, and draws a circle the width of the box's shorter side with
 * a clamped BitmapShader. toBitmap uses a BitmapDrawable's own bitmap and rasterises any other
 * drawable at its intrinsic size.
 */
package com.ixravan.carloan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a circle, scaled to fill the view.
 */
public class CircularImageView extends ImageView {

	/**
	 * This paint is reused on every draw, and its shader is replaced each time.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when there is no drawable, when the drawable cannot be rasterised, or
		// when the content box has no area.
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		// Centre-crop the bitmap onto the view, then paint it inside the circle.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		// For example, a 200×100 bitmap in a 100×100 box gives scale max(0.5, 1) = 1, and the x
		// offset is (100 - 200) / 2 = -50, so the middle of the bitmap lies under the circle.
		matrix.setScale(scale, scale);
		matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so in a box that is not square the circle touches
		// the two shorter edges and stays centred.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A drawable that reports no intrinsic size cannot be rasterised here, so it draws
		// nothing.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// A new bitmap is made on every draw for drawables that are not BitmapDrawables.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
