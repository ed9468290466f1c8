// Stands in for the swipe-menu list library's SwipeMenuListView: a ListView whose rows open a menu
// (the creator's items side by side at the row's right) on a left swipe and report a tap on an item.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** position: the row's position in the caller's adapter; index: the item's order of adding. */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	/** The row whose menu is open, and the row under the current gesture. */
	private Row openRow, touchRow;
	private float downX, downY;
	private boolean swiping;
	/** The gesture only closed an open menu; the rest of it is dropped. */
	private boolean eaten;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof Row ? (Row) child : null;
			// A touch anywhere but on the open menu closes it and does nothing else.
			eaten = openRow != null
					&& (openRow != touchRow || downX < openRow.getWidth() - openRow.menuView.getWidth());
			if (eaten) {
				closeOpenRow();
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (eaten) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				eaten = false;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		if (swiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			swiping = false;
			if (action == MotionEvent.ACTION_UP && ev.getX() < downX) {
				touchRow.setOffset(-touchRow.menuView.getWidth());
				openRow = touchRow;
			} else {
				touchRow.setOffset(0);
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeEnd(touchRow.position);
			}
			return true;
		}
		return swiping || super.onTouchEvent(ev);
	}

	/**
	 * Follows a horizontal move of the touched row (left, or right on an open row) once it passes
	 * the touch slop; returns whether the gesture is now a swipe.
	 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		boolean open = touchRow == openRow;
		if (!swiping) {
			if (touchRow == null || touchRow.menuView == null || Math.abs(dx) <= touchSlop
					|| Math.abs(dx) <= Math.abs(ev.getY() - downY) || (dx > 0 && !open)) {
				return false;
			}
			swiping = true;
			// The list stops taking the gesture for a tap or a scroll, and no parent takes it over.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			getParent().requestDisallowInterceptTouchEvent(true);
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeStart(touchRow.position);
			}
		}
		int menuWidth = touchRow.menuView.getWidth();
		touchRow.setOffset((int) Math.max(-menuWidth, Math.min(0, dx + (open ? -menuWidth : 0))));
		return true;
	}

	private void closeOpenRow() {
		if (openRow != null) {
			openRow.setOffset(0);
			openRow = null;
		}
	}

	/** A list row: the caller's row view with the menu to its right, both shifted by the offset. */
	private class Row extends ViewGroup {
		View content;
		LinearLayout menuView;
		SwipeMenu menu;
		int position = INVALID_POSITION;

		Row(Context context) {
			super(context);
		}

		void setContent(View view) {
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		void setMenu(SwipeMenu menu) {
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setBackgroundDrawable(item.background);
				itemView.setImageDrawable(item.icon);
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, Row.this.menu, index);
						}
						if (openRow == Row.this) {
							closeOpenRow();
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
			setOffset(0);
		}

		void setOffset(int offset) {
			content.setTranslationX(offset);
			if (menuView != null) {
				menuView.setTranslationX(offset);
				menuView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			content.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			if (menuView != null) {
				int menuWidth = 0;
				for (SwipeMenuItem item : menu.items) {
					menuWidth += item.width;
				}
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(content.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			if (menuView != null) {
				menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
			}
		}
	}

	/** Wraps each of the caller's row views in a Row; everything else is the caller's adapter. */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.setContent(adapter.getView(position, row.content, parent));
			if (row.menu == null && menuCreator != null) {
				SwipeMenu menu = new SwipeMenu();
				menuCreator.create(menu);
				row.setMenu(menu);
			}
			if (row.position != position) {
				if (openRow == row) {
					closeOpenRow();
				}
				row.position = position;
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
