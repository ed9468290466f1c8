/*
 * Keeps the ViewFlow and its current position. setViewFlow and onSwitched each store the position
 * and ask for a redraw, and onDraw paints the dots from that stored state.
 */
package com.ixravan.carloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.ixravan.carloan.adapter.ImageAdapter;

/**
 * One dot per distinct item of the flow, the current one filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int current;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(density);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		current = view.getSelectedItemPosition();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// The dots change on a switch only.
	}

	/** An endless ImageAdapter repeats its banners, so it gives one dot per banner. */
	private int getRealCount() {
		Adapter adapter = viewFlow.getAdapter();
		return adapter instanceof ImageAdapter ? ((ImageAdapter) adapter).getRealCount()
				: adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before setViewFlow runs there is no adapter to count, so nothing is drawn.
		if (viewFlow == null) {
			return;
		}
		int count = getRealCount();
		float gap = radius * 3;
		// Dot centres are 3 radii apart: with radius 8 px, gap 24 and 3 dots in a 200-px view,
		// left is 76 and the centres fall at 76, 100 and 124.
		float left = (getWidth() - (count - 1) * gap) / 2;
		for (int i = 0; i < count; i++) {
			// The modulo maps an endless position onto a dot, so position 7 with 3 dots fills dot
			// 1; with no items the loop never runs, so it never divides by zero.
			paint.setStyle(i == current % count ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
