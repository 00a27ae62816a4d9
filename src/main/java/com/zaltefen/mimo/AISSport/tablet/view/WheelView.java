/*
 * Keeps the current item index plus a pixel scrollingOffset, and draws item views around the
 * centre from those two values. Finger drags and the Scroller both feed doScroll, which turns each
 * whole item height of offset into a change of current item; computeScroll runs flings and snaps
 * frame by frame, and a fling that stops starts a snap through justify. Item views are built once
 * per index and cached until the adapter reports a change.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.tablet.adapter.WheelViewAdapter;
import com.zaltefen.mimo.AISSport.tablet.listener.OnWheelChangedListener;
import com.zaltefen.mimo.AISSport.tablet.listener.OnWheelClickedListener;
import com.zaltefen.mimo.AISSport.tablet.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the adapter's item views, the current item in the middle on the
 * wheel_val band. It scrolls by touch and fling, cannot pass the first or last item and always
 * comes to rest on an item.
 */
public class WheelView extends View {

	// Duration of a snap to an item and of an animated setCurrentItem
	private static final int SCROLLING_DURATION = 400;
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Taken from the first item in onMeasure; 0 until then or with no items, and moving, touching
	 * and drawing all wait for it.
	 */
	private int itemHeight = 0;
	// Pixels the items are moved down from their rest place, less than one item height
	private int scrollingOffset = 0;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Scroller y already applied; reset to 0 before each scroller start, since the scroller counts
	 * from 0.
	 */
	private int lastScrollY;
	/**
	 * True from the first movement until finishScrolling, so scrolling listeners hear each run
	 * once.
	 */
	private boolean isScrollingPerformed;
	private boolean isAnimating;
	/**
	 * True while the scroller runs a snap, which ends the run instead of starting another snap.
	 */
	private boolean isJustifying;

	// Parent handed to the adapter when it builds item views; the views are drawn, not added
	private LinearLayout itemsParent;
	private SparseArray<View> itemViews = new SparseArray<View>();
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		itemsParent = new LinearLayout(context);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Moves the observer from the old adapter to the new one, so only the adapter shown can reset
	 * the items.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateItems();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Sets how many items the wheel is high when its layout leaves the height open.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item, scrolling to it when animated. An index outside the items is
	 * moved to the nearest one.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		// Animating needs a measured item height; otherwise the jump is made at once.
		if (animated && itemHeight > 0) {
			scroller.forceFinished(true);
			startScrolling();
			lastScrollY = 0;
			// Marked as a snap, so when the scroller stops computeScroll finishes the run without
			// snapping again.
			isJustifying = true;
			isAnimating = true;
			// Distance from where the items are drawn now. Example: current 2, index 5, item
			// height 40, offset 10 gives -130; the offset ends at -120, which doScroll turns into
			// three steps to item 5 with offset 0.
			scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset,
					SCROLLING_DURATION);
			invalidate();
		} else {
			scrollingOffset = 0;
			changeCurrentItem(index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems() {
		itemViews.clear();
		// Clamps the current item into the new count; an empty adapter leaves it at 0.
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			// A null convertView makes the adapter build a fresh view for each index.
			view = viewAdapter.getItem(index, null, itemsParent);
			itemViews.put(index, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		itemHeight = 0;
		// Every row takes the first item's size.
		if (getItemsCount() > 0) {
			View first = getItemView(0);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			first.measure(unspecified, unspecified);
			itemWidth = first.getMeasuredWidth();
			itemHeight = first.getMeasuredHeight();
		}
		int width = resolveSize(Math.max(itemWidth + getPaddingLeft() + getPaddingRight(),
				getSuggestedMinimumWidth()), widthMeasureSpec);
		// Example: 40 px items and 5 visible ask for 200 px, which the parent's spec may cap or
		// fix.
		int height = resolveSize(Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight()),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int width = getWidth();
		// Example: 200 px high with 40 px items puts the band from 80 to 120.
		int centerTop = (getHeight() - itemHeight) / 2;
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);

		// One item more on each side, for the part that scrolls in
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = getItemView(i);
			if (view.getWidth() != width || view.getHeight() != itemHeight) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
			}
			canvas.save();
			// Each item sits one item height per index away from the centre, shifted by the scroll
			// offset.
			canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when nothing can scroll.
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		// The detector runs first, so a fling on this UP has already set isAnimating and the snap
		// is left to computeScroll.
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isAnimating) {
			if (!justify()) {
				finishScrolling();
			}
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a fling or snap where it is.
			scroller.forceFinished(true);
			isAnimating = false;
			isJustifying = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous y minus the new one, so it is negated: dragging down gives
			// a positive delta and moves items down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			isAnimating = true;
			int max = getItemsCount() * itemHeight;
			// The fling range is the whole list either way; doScroll stops it earlier at an end
			// item.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The lift at the end of a drag is not a click.
			if (isScrollingPerformed) {
				return false;
			}
			// Example: view 200 px, items 40 px, offset 0, tap at y 150 gives round(50 / 40) = 1,
			// the item just below the current one.
			int index = currentItem
					+ Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
			if (index >= 0 && index < getItemsCount()) {
				for (OnWheelClickedListener listener : clickingListeners) {
					listener.onItemClicked(WheelView.this, index);
				}
			}
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels (down when positive); each full item height passed changes
	 * the current item. The first and last item cannot be passed.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero, keeping the offset within one item height.
		// Example: item height 40, current 3, offset 0, delta 90 gives 2 steps, item 1 and offset
		// 10.
		int steps = scrollingOffset / itemHeight;
		// The new item is clamped; steps is then recomputed so only the steps really taken come
		// off the offset.
		int pos = Math.max(0, Math.min(currentItem - steps, count - 1));
		steps = currentItem - pos;
		scrollingOffset -= steps * itemHeight;
		changeCurrentItem(pos);
		// Past the first item downward or the last upward, the offset is dropped and any fling
		// stopped, so the wheel halts at the end.
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * Starts the snap to the nearest item; false when the wheel already rests on one.
	 */
	private boolean justify() {
		if (scrollingOffset == 0 || itemHeight == 0) {
			return false;
		}
		int delta;
		// Example: with 40 px items an offset of 25 is over half, so delta 15 carries it to 40,
		// which doScroll turns into one item back; an offset of 10 gets delta -10 instead.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		} else {
			delta = -scrollingOffset;
		}
		lastScrollY = 0;
		isJustifying = true;
		isAnimating = true;
		scroller.startScroll(0, 0, 0, delta, SCROLLING_DURATION);
		invalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		if (!isAnimating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			// The scroller gives the total since its start, so only the change since the last
			// frame is applied.
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else {
			isAnimating = false;
			// A fling ends with a snap; a snap ends the scrolling.
			if (isJustifying || !justify()) {
				isJustifying = false;
				finishScrolling();
			}
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
