package com.zaltefen.mimo.AISSport.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the quick action popups: one window holding the root view, and behind it a full screen
 * background window shared by all popups. The popup window is a MyPopupWindow, so closing it
 * (also by a touch outside) closes the background too.
 */
public class PopupWindows {
	protected Context mContext;
	protected PopupWindow mWindow;
	protected View mRootView;

	/**
	 * Static, so one background is shared by all popups and outlives any single one.
	 */
	public static PopupWindow BackGroundPopupWindow;

	public PopupWindows(Context context) {
		mContext = context;
		mWindow = new MyPopupWindow(context);
		// MyPopupWindow.dismiss always closes the background, so there is one from the start.
		if (BackGroundPopupWindow == null) {
			BackGroundPopupWindow = new PopupWindow(context);
		}
	}

	/**
	 * Readies the popup window before it is shown: it wraps the root view, takes the focus and
	 * closes on a touch outside it.
	 */
	protected void preShow() {
		// A background is needed for the window to close on a touch outside it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		// As a focusable window, the popup takes key input, and the back key closes it.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		// mRootView comes from setContentView, which must run before preShow.
		mWindow.setContentView(mRootView);
	}

	/**
	 * Shows the background window over the whole screen of the anchor, dimmed or clear. It takes
	 * the touches outside the popup, so they do not reach the screen below.
	 */
	protected void showBackground(View anchor, boolean isDim) {
		// Closed before the reference is replaced; otherwise the old window would stay on screen
		// with nothing left to close it.
		if (BackGroundPopupWindow.isShowing()) {
			BackGroundPopupWindow.dismiss();
		}
		View shade = new View(mContext);
		// An alpha of 0x99 is 153 of 255, about 60% opaque black.
		shade.setBackgroundColor(isDim ? 0x99000000 : Color.TRANSPARENT);
		BackGroundPopupWindow = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The anchor gives only the window token; 0,0 with no gravity puts the full-screen shade
		// at the top left.
		BackGroundPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
	}

	public void setContentView(View root) {
		mRootView = root;
		mWindow.setContentView(root);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
