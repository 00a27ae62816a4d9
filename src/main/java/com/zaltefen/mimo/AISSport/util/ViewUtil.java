package com.zaltefen.mimo.AISSport.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * View helpers.
 */
public class ViewUtil {

	/**
	 * Frees a view tree before it is dropped: drawable callbacks, images and click listeners of
	 * every view in it, so the old tree holds no bitmaps or the screen that owned it.
	 */
	public static void unbindViews(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// A drawable's callback points back at its view, so a drawable kept elsewhere would
			// otherwise keep the whole tree.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Each child is freed the same way, depth first.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindViews(group.getChildAt(i));
			}
		}
		// AdapterView refuses click listeners, even null ones.
		if (!(view instanceof AdapterView)) {
			view.setOnClickListener(null);
		}
	}
}
