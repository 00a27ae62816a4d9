package com.zaltefen.mimo.AISSport.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;

/**
 * Back as Android handles it: the activity's fragment back stack is popped first, and the activity
 * finishes only when there is nothing to pop. Robolectric's own activity always finishes.
 */
@Implements(Activity.class)
public class ShadowBackActivity extends ShadowActivity {

	@Implementation
	protected void onBackPressed() {
		// popBackStackImmediate throws once state is saved, so that case finishes without trying
		// to pop.
		if (realActivity.getFragmentManager().isStateSaved() || !realActivity.getFragmentManager().popBackStackImmediate()) {
			realActivity.finish();
		}
	}
}
