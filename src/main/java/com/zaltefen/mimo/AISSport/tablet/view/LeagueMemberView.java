/*
 * Wraps the league member layout in a LinearLayout: the constructor inflates it with the
 * View.inflate helper and adds it as the only child, and no data is bound to it.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;

public class LeagueMemberView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	
	public LeagueMemberView(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	
	private void initView() {
		view = inflate(context, R.layout.league_member_view, null);
		addView(view);
	}


}
