/*
 * Gives a ViewPager one page per layout id: the pager reads the count, has a page inflated and
 * added when it needs it, and has it removed when it leaves the pages the pager keeps. The id list
 * is held as passed in.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager of the welcome tour: one page per layout id, in the order given.
 */
public class WelcomeDialogViewPagerAdapterPhone extends PagerAdapter {
	private ArrayList<Integer> layoutIds;
	private LayoutInflater inflater;

	public WelcomeDialogViewPagerAdapterPhone(ArrayList<Integer> layoutIds, Context context) {
		this.layoutIds = layoutIds;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return layoutIds.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		// Each page's key is its own root view, so a view matches only the object made for it.
		return v == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent, so the root's layout attributes are not applied; the pager's
		// own layout params take over when the view is added.
		View view = inflater.inflate(layoutIds.get(position), null);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
