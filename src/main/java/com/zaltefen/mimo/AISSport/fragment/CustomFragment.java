/*
 * Empty abstract base over the platform Fragment class for app fragments.
 */
package com.zaltefen.mimo.AISSport.fragment;

import android.app.Fragment;

public abstract class CustomFragment extends Fragment {
}
