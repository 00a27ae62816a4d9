/*
 * Supplies reminder option texts to a wheel, each drawn in the text view of the same name inside
 * the remindme_item layout.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.mimo.AISSport.R;

import java.util.List;

public class RemindMeAdpater extends AbstractWheelTextAdapter {

	private List<String> remindMeList = null;

	/**
	 * Leaves the list null; getItemsCount and getItemText read it with no null check.
	 */
	public RemindMeAdpater(Context context) {
		super(context, R.layout.remindme_item, 0);
		this.context = context;
		setItemTextResource(R.id.remindme_item);
	}

	public RemindMeAdpater(Context context, List<String> remindMeList) {
		super(context, R.layout.remindme_item, 0);
		this.context = context;
		this.remindMeList = remindMeList;
		setItemTextResource(R.id.remindme_item);
	}

	@Override
	public int getItemsCount() {
		// Item count and text both come straight from the list passed to the second constructor.
		return remindMeList.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return remindMeList.get(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {

		View view = super.getItem(index, convertView, parent);

		return view;
	}
}
