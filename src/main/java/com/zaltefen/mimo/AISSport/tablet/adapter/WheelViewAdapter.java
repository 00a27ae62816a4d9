package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface. Declares methods used by wheel to obtain
 * infomration about views to be shown
 */
public interface WheelViewAdapter {
	/**
	 * Returns number of items in wheel
	 * @return the items amount
	 */
	public int getItemsCount();
	
	/**
	 * Returns item to be shown in wheel
	 * @param index the item index
	 * @param convertView the view that can be used for item drawing, 
	 * 		if null then new View should be created
	 * @param parent the parent View. For example, you can create View
	 * 		using parent.getContext()
	 * @return the View of item to be shown
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Returns view that is shown when current item cannot be displayed
	 * @param convertView the view that can be used for item drawing, 
	 * 		if null then new View should be created
	 * @param parent the parent View. For example, you can create View
	 * 		using parent.getContext()
	 * @return the View of empty item
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register DataSetObserver for adapter changes tracking
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister DataSetObserver
	 * @param observer the DataSetObserver that should be removed from 
	 * 		observer register
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
