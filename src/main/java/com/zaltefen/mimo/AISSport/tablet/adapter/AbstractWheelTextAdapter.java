package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts drawn into a layout. A subclass gives the count and the
 * text of each item; the item layout and the TextView in it are set here.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	// Layout of one item
	protected int itemResourceId;
	// TextView inside the item layout; 0 means the item layout itself is the TextView
	protected int itemTextResourceId;

	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Returns the text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0 to count - 1 gives null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// The parent is passed only for layout params; the view is not attached to it.
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// With itemTextResourceId 0 the root of the item layout must be a TextView, or the cast
		// throws.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		CharSequence text = getItemText(index);
		// A null text is shown as empty, so a reused view never keeps its old text.
		textView.setText(text == null ? "" : text);
		return convertView;
	}

	/**
	 * Places outside the items are left blank, so no empty item view is built; a given view is
	 * handed back as it is.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	/**
	 * Tells the wheels showing this adapter that its items changed.
	 */
	protected void notifyDataChangedEvent() {
		// Observers are called in the order they registered; unregistering from inside onChanged
		// would break this loop over the list.
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
