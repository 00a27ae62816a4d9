/*
 * Builds a horizontal tab bar from Constants.TAB_NAMES and Constants.TAB_ICONS, with a 2-pixel
 * divider before the first tab and after each tab, and restyles the tabs to mark one as selected.
 * initView must run before updateUI or updateText, because both walk the children it adds and
 * expect tabs at odd child indexes. Each tab's view id is its index in the name and icon arrays.
 * setSelection also asks AIS.ais to show the fragment for that position.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

public class AisMainNav extends LinearLayout {

	// ---------------------------------------------------------------------------------------------------------

	private Context context;
	/**
	 * Created in initView, so it stays null until initView has run.
	 */
	private LayoutInflater infalter;
	/**
	 * -1 matches no tab id, so updateUI greys every tab until a position below 5 is selected.
	 */
	private int selectedPosition = -1;

	// ---------------------------------------------------------------------------------------------------------

	public AisMainNav(Context context) {
		super(context);
		this.context = context;
	}

	public AisMainNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AisMainNav(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// ---------------------------------------------------------------------------------------------------------

	public void initView(OnClickListener listener) {

		// Clearing first means a second call to initView rebuilds the bar instead of adding a
		// second set of tabs.
		this.removeAllViews();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View line5 = new View(context);
		// These params give a divider 2 px wide at full bar height, and the same object is reused
		// for every divider added in the loop.
		LinearLayout.LayoutParams layoutParams_line5 = new LinearLayout.LayoutParams(
				2, LayoutParams.MATCH_PARENT);
		line5.setLayoutParams(layoutParams_line5);
		AisMainNav.this.addView(line5);

		// TAB_ICONS is indexed with the same i, so it needs at least as many entries as TAB_NAMES.
		for (int i = 0; i < Constants.TAB_NAMES.length; i++) {

			View v = infalter.inflate(R.layout.action_bar_tab, null);
			ActionBarHolder holder = new ActionBarHolder();
			// A fixed width of 140 dip, converted to pixels for the device, at full bar height.
			LinearLayout.LayoutParams itemWidth = new LinearLayout.LayoutParams(
					DeviceUtil.dip2px(context, 140.0F),
					LayoutParams.MATCH_PARENT);
			v.setLayoutParams(itemWidth);
			// The id is the array index. updateUI compares it with selectedPosition, and the
			// shared click listener can read it to tell which tab was tapped.
			v.setId(i);
			v.setOnClickListener(listener);

			holder.text = (TextView) v.findViewById(R.id.tab_text);
			holder.actionbar_pic = (ImageView) v
					.findViewById(R.id.actionbar_pic);

			holder.text.setText(Constants.TAB_NAMES[i]);
			holder.actionbar_pic.setImageResource(Constants.TAB_ICONS[i]);
			// The holder is kept in the tag so updateUI can restyle the tab without looking up its
			// views again.
			v.setTag(holder);
			AisMainNav.this.addView(v);

			View line = new View(context);

			line.setLayoutParams(layoutParams_line5);
			AisMainNav.this.addView(line);

		}

	}

	// ---------------------------------------------------------------------------------------------------------

	public void setSelection(int position) {
		// check if button then change it
		if (position < 5) {
			// Only positions under 5 move the highlight. For example, setSelection(7) leaves the
			// old tab highlighted but still shows fragment 7 below.
			selectedPosition = position;
			updateUI();
		}
		AIS.ais.showFragment(position, null);

	}
	

	/**
	 * Uses the same highlight rule as setSelection but does not call showFragment.
	 */
	public void setSelectionTab(int position) {
		// check if button then change it
		if (position < 5) {
			selectedPosition = position;
			updateUI();
		}

	}

	// ---------------------------------------------------------------------------------------------------------

	public void updateUI() {
		for (int i = 0; i < this.getChildCount(); i++) {

			// Odd indexes hold tabs. With 3 tabs the children are divider, tab0, divider, tab1,
			// divider, tab2, divider, so the tabs sit at 1, 3 and 5.
			if (i % 2 == 1) {
				View v = this.getChildAt(i);
				ActionBarHolder holder = (ActionBarHolder) v.getTag();
				if (v.getId() == selectedPosition) {
					v.setBackgroundResource(R.drawable.tab_select_bg);
					holder.text.setTextColor(Color.WHITE);
					// The selected tab gets the select background, white text and a fully opaque
					// icon; every other tab gets gray text and its icon at alpha 150 of 255.
					holder.actionbar_pic.setAlpha(255);
				} else {
					v.setBackgroundResource(R.drawable.null_imag);
					holder.text.setTextColor(Color.GRAY);
					holder.actionbar_pic.setAlpha(150);
				}

			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	
	public void updateText() {
		
		for (int i = 0; i < this.getChildCount(); i++) {

			if (i % 2 == 1) {
				View v = this.getChildAt(i);
				TextView nav_text = (TextView)v.findViewById(R.id.tab_text); 
				// Child index i maps back to array index i/2. For example, child 3 gets
				// TAB_NAMES[1], so the labels follow the current contents of TAB_NAMES without
				// rebuilding the bar.
				nav_text.setText(Constants.TAB_NAMES[i/2]);
			}
		}
	
	}

	// ---------------------------------------------------------------------------------------------------------

	private class ActionBarHolder {
		TextView text;
		ImageView actionbar_pic;
	}
}
