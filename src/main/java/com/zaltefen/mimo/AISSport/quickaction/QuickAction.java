package com.zaltefen.mimo.AISSport.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltefen.mimo.AISSport.R;

/**
 * Popup pointing at a view, with an arrow on the side of the anchor. Callers fill it with
 * addView and show it below the anchor (showFilter), above it (showBPLLineUp) or where there is
 * more room (show).
 */
public class QuickAction extends PopupWindows {

	/** Popup types, each with its own layout: channel filter, reminder, line-up player info */
	public static final int FILTER = 0;
	public static final int REMINDER = 1;
	public static final int LINEUP = 2;

	private ViewGroup mTrack;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private boolean isDim;

	/**
	 * @param isDim whether the screen behind the popup is dimmed
	 * @param type FILTER, REMINDER or LINEUP
	 */
	public QuickAction(Context context, boolean isDim, int type) {
		super(context);
		this.isDim = isDim;
		int layout;
		if (type == FILTER) {
			layout = R.layout.qa_popup_horizontal;
		} else if (type == LINEUP) {
			layout = R.layout.qa_popup_lineup;
		} else {
			layout = R.layout.qa_popup_horizontal_reminder;
		}
		// The root is inflated without a parent, so its layout params are set by hand below before
		// it becomes the content view.
		View root = LayoutInflater.from(context).inflate(layout, null);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);
		mArrowUp = (ImageView) root.findViewById(R.id.arrow_up);
		mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public void addView(View view) {
		mTrack.addView(view);
	}

	/**
	 * Takes out every view added, so they can be added to another popup.
	 */
	public void removeView() {
		mTrack.removeAllViews();
	}

	public void showFilter(View anchor) {
		show(anchor, false);
	}

	public void showBPLLineUp(View anchor) {
		show(anchor, true);
	}

	/**
	 * Shows the popup above the anchor when there is more room above it, otherwise below.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		// For example, a 1920 px screen with an anchor whose top is at 1500 and height is 100
		// leaves 320 px below, so 1500 > 320 puts the popup on top.
		int roomBelow = screenHeight - location[1] - anchor.getHeight();
		show(anchor, location[1] > roomBelow);
	}

	private void show(View anchor, boolean onTop) {
		preShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		// Above the anchor the popup's bottom faces it, so the down arrow is used; below, the up
		// arrow.
		ImageView arrow = onTop ? mArrowDown : mArrowUp;
		mArrowUp.setVisibility(onTop ? View.GONE : View.VISIBLE);
		mArrowDown.setVisibility(onTop ? View.VISIBLE : View.GONE);
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measured before showing, because the position needs the popup's size while it is still
		// off screen.
		mRootView.measure(unspecified, unspecified);
		int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();

		// Centred on the anchor, but kept on the screen
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// For example, an anchor centred at x 50 with a 300 px popup gives 50 - 150 = -100,
		// clamped to 0; on a 1080 px screen a centre at 1000 gives 850, clamped to 780.
		int xPos = Math.max(0, Math.min(anchorRect.centerX() - rootWidth / 2, dm.widthPixels - rootWidth));
		int yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

		// The arrow points at the anchor's centre.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// The margin counts from the popup's left edge, which may have been clamped away from the
		// anchor's centre; it never goes below 0.
		params.leftMargin = Math.max(0, anchorRect.centerX() - xPos - arrow.getMeasuredWidth() / 2);
		arrow.setLayoutParams(params);

		showBackground(anchor, isDim);
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
