package com.ixravan.carloan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages an adapter's views horizontally, one page per width. Only the current page's view and up
 * to mSideBuffer views on each side of it are children. A drag of more than a quarter of the width
 * moves one page; the auto-flow timer moves to the next page every time span.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	/** Adapter position of the first loaded view. */
	private int mFirstIndex;
	private ArrayList<View> mLoadedViews = new ArrayList<View>();
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownX;
	private float mLastMotionX;
	private boolean mDragging;

	private Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			if (mCurrentAdapterIndex < mAdapter.getCount() - 1) {
				snapToPage(mCurrentAdapterIndex + 1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mLoadedViews.clear();
		setSelection(0);
	}

	/** Views kept loaded on each side of the current one, from the next page change on. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** Moves to the next page every time span until the view is detached. */
	public void startAutoFlowTimer() {
		removeCallbacks(mAutoFlow);
		postDelayed(mAutoFlow, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mAutoFlow);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mCurrentAdapterIndex = position;
		fillBuffer();
		scrollTo((mCurrentAdapterIndex - mFirstIndex) * getWidth(), 0);
		notifySwitched();
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentAdapterIndex - mFirstIndex);
	}

	/**
	 * Loads the views from mSideBuffer before to mSideBuffer after the current position, keeping
	 * those already loaded and handing the others to the adapter for reuse.
	 */
	private void fillBuffer() {
		int start = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
		int end = Math.min(mAdapter.getCount() - 1, mCurrentAdapterIndex + mSideBuffer);
		ArrayList<View> spare = new ArrayList<View>();
		for (int i = 0; i < mLoadedViews.size(); i++) {
			if (mFirstIndex + i < start || mFirstIndex + i > end) {
				spare.add(mLoadedViews.get(i));
			}
		}
		ArrayList<View> views = new ArrayList<View>();
		for (int position = start; position <= end; position++) {
			int old = position - mFirstIndex;
			if (old >= 0 && old < mLoadedViews.size()) {
				views.add(mLoadedViews.get(old));
			} else {
				views.add(mAdapter.getView(position, spare.isEmpty() ? null : spare.remove(0), this));
			}
		}
		removeAllViewsInLayout();
		for (View view : views) {
			addViewInLayout(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT), true);
		}
		mLoadedViews = views;
		mFirstIndex = start;
		requestLayout();
	}

	/**
	 * Makes position the current page and scrolls it into place from what is on screen now.
	 * position is the current page or one beside it.
	 */
	private void snapToPage(int position) {
		int width = getWidth();
		int offset = getScrollX() - (mCurrentAdapterIndex - mFirstIndex) * width;
		int shift = position - mCurrentAdapterIndex;
		mCurrentAdapterIndex = position;
		if (shift != 0) {
			fillBuffer();
		}
		int target = (mCurrentAdapterIndex - mFirstIndex) * width;
		int start = target - shift * width + offset;
		scrollTo(start, 0);
		mScroller.startScroll(start, 0, target - start, 0, 400);
		invalidate();
		if (shift != 0) {
			notifySwitched();
		}
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrentAdapterIndex - mFirstIndex) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from a child once it moves sideways beyond the touch slop.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastMotionX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			float dx = x - mDownX;
			if (dx < -getWidth() / 4 && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
				snapToPage(mCurrentAdapterIndex + 1);
			} else if (dx > getWidth() / 4 && mCurrentAdapterIndex > 0) {
				snapToPage(mCurrentAdapterIndex - 1);
			} else {
				snapToPage(mCurrentAdapterIndex);
			}
			break;
		}
		return true;
	}
}
