/*
 * Dismissing this popup also dismisses the static PopupWindows.BackGroundPopupWindow, so both
 * close together.
 */
package com.zaltefen.mimo.AISSport.quickaction;

import android.content.Context;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow{

	public MyPopupWindow(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		PopupWindows.BackGroundPopupWindow.dismiss();
	}
}
