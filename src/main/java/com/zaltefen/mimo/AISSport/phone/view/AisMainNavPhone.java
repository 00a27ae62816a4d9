/*
 * Builds a horizontal tab bar from Constants.TAB_NAMES and TAB_ICONS, with a 2-pixel divider
 * before the first tab and after each tab. Tab i is therefore child 2i+1, and its view id is set
 * to i. updateUI and updateText both rely on this layout. Selection stores an index and restyles
 * every tab against it; setSelection also asks the main activity to show the matching screen.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

public class AisMainNavPhone extends LinearLayout {
	private LayoutInflater infalter;
	/**
	 * Starts at -1, so no tab matches and none is highlighted until a selection is made.
	 */
	private int selectedPosition = -1;
	private Context context;

	public AisMainNavPhone(Context context) {
		super(context);
		this.context = context;
	}

	public AisMainNavPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AisMainNavPhone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Clears any earlier children so the bar can be rebuilt. Each tab is 80 dp wide, converted to
	 * pixels, and carries its holder as its tag. TAB_ICONS must have at least as many entries as
	 * TAB_NAMES.
	 */
	public void initView(OnClickListener listener) {
		this.removeAllViews();
		this.infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View seperator = new View(context);
		// All dividers share this one params object: 2 px wide and full height.
		LinearLayout.LayoutParams lp2 = new LayoutParams(2,
				LayoutParams.MATCH_PARENT);
		seperator.setLayoutParams(lp2);
		seperator.setBackgroundResource(R.drawable.header_divider2);
		this.addView(seperator);
		for (int i = 0; i < Constants.TAB_NAMES.length; i++) {
			View item = infalter.inflate(R.layout.action_bar_tab, null);
			ActionBarHolder holder = new ActionBarHolder();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DeviceUtil.dip2px(context, 80.0F), LayoutParams.MATCH_PARENT);
			item.setLayoutParams(params);
			item.setId(i);
			item.setOnClickListener(listener);
			holder.text = (TextView) item.findViewById(R.id.tab_text);
			holder.text.setTextSize(12);
			holder.actionbar_pic = (ImageView) item
					.findViewById(R.id.actionbar_pic);
			holder.text.setText(Constants.TAB_NAMES[i]);
			holder.actionbar_pic.setImageResource(Constants.TAB_ICONS[i]);
			item.setTag(holder);
			this.addView(item);
			View seperator1 = new View(context);
			seperator1.setLayoutParams(lp2);
			seperator1.setBackgroundResource(R.drawable.header_divider2);
			this.addView(seperator1);
		}
	}

	/**
	 * Positions of 5 or more leave the highlight unchanged, but every position is still passed to
	 * showFragment.
	 */
	public void setSelection(int position) {
		if (position < 5) {
			selectedPosition = position;
			updateUI();
		}
		AISPhone.aisPhone.showFragment(position, null);
	}

	/**
	 * Changes only the highlight and does not switch screens.
	 */
	public void setSelectionTab(int position) {
		if (position < 5) {
			selectedPosition = position;
			updateUI();
		}

	}

	/**
	 * Odd child indexes hold tabs. It expects initView to have run, since it reads the holder tag.
	 * The selected tab gets the selection background, white text and a fully opaque icon; the
	 * others get black, gray and alpha 150.
	 */
	public void updateUI() {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (i % 2 == 1) {
				View child = getChildAt(i);
				ActionBarHolder holder = (ActionBarHolder) child.getTag();
				if (child.getId() == selectedPosition) {
					child.setBackgroundResource(R.drawable.tab_select_bg);
					holder.text.setTextColor(Color.WHITE);
					holder.actionbar_pic.setAlpha(255);
				} else {
					child.setBackgroundColor(getResources().getColor(
							R.color.black));
					holder.text.setTextColor(Color.GRAY);
					holder.actionbar_pic.setAlpha(150);
				}
			}
		}
	}

	public void updateText() {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (i % 2 == 1) {
				View child = this.getChildAt(i);
				TextView tv = (TextView) child.findViewById(R.id.tab_text);
				// Child index 2i+1 maps back to tab i by integer division; for example, child 5
				// shows TAB_NAMES[2].
				tv.setText(Constants.TAB_NAMES[i / 2]);
			}
		}
	}

	private class ActionBarHolder {
		TextView text;
		ImageView actionbar_pic;
	}

}
