package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.util.List;

/**
 * The Class AISGoalsHighlightsPhoneAdapter.<br>
 * <b>Description</b>:
 * <ul>
 * <li>Adapter that shows the goals highlights items in a list.</li>
 * </ul>
 */
public class AISGoalsHighlightsPhoneAdapter extends BaseAdapter {

	/** The context. */
	private Context context;

	/** The goals highlights items. */
	private List<GoalsHighlightsVO> goalsHighlightsItems;

	/** The inflater. */
	private LayoutInflater inflater;

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The away team. */
		ImageView awayTeam;

		/** The date. */
		TextView date;

		/** The home team. */
		ImageView homeTeam;

		/** The match day. */
		TextView matchDay;
	}

	/**
	 * Constructor - initialize a instance of the class variable values.
	 * 
	 * @param context
	 *            The context.
	 * @param goalsHighlightsItems
	 *            The goals highlights items.
	 */
	public AISGoalsHighlightsPhoneAdapter(Context context, List<GoalsHighlightsVO> goalsHighlightsItems) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goalsHighlightsItems = goalsHighlightsItems;
	}

	/**
	 * Refresh data.
	 * 
	 * @param goalsHighlightsItems
	 *            the goals highlights items
	 */
	public void refreshData(List<GoalsHighlightsVO> goalsHighlightsItems) {
		this.goalsHighlightsItems = goalsHighlightsItems;
		notifyDataSetChanged();
	}

	/**
	 * Get the Item count.
	 * 
	 * @see android.widget.Adapter#getCount()
	 * @return int The count of the items.
	 */
	public int getCount() {

		// A null list is not guarded here, unlike the other adapters, so refreshData and the
		// constructor must never be given null.
		return goalsHighlightsItems.size();
	}

	/**
	 * Get the Item.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return Object The specified object.
	 */
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0 for every row, so callers must read rows
		// from their own list, not through the adapter.
		return null;
	}

	/**
	 * Get the Item id.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return long The specified item id.
	 */
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Get the View.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * @param position
	 *            The item index in the adapter.
	 * @param convertView
	 *            The View to be reused.
	 * @param parent
	 *            The View that this view will be attached to
	 * @return View The specified item as view.
	 */

	public View getView(int position, View convertView, ViewGroup parent) {

		/** create a ViewHolder reference. */
		ViewHolder viewHolder;

		// Row views are recycled; the ViewHolder kept in the tag saves the findViewById lookups on
		// every later bind.
		if (convertView == null) {
			/** initialize the ViewHolder object. */
			viewHolder = new ViewHolder();
			/**
			 * get a reused view object, and then we don't need to call
			 * findViewById() frequently.
			 */
			convertView = inflater.inflate(R.layout.goals_item_phone, null);
			/** initialize ui components. */
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.matchDay = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.homeTeam = (ImageView) convertView.findViewById(R.id.teamA);
			viewHolder.awayTeam = (ImageView) convertView.findViewById(R.id.teamB);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position indexes the list directly, so the list must not shrink without a
		// refreshData call, or get throws IndexOutOfBoundsException.
		final GoalsHighlightsVO goalsHighlightsV0 = this.goalsHighlightsItems.get(position);
		// A database handle is opened on every bind and is not closed in this method; team lookups
		// run on the UI thread for each visible row.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeam = DatabaseHelper.getTeamVOById(db, goalsHighlightsV0.getHomeTeamId());
		TeamVO awayTeam = DatabaseHelper.getTeamVOById(db, goalsHighlightsV0.getAwayTeamId());
		// set the display date.
		viewHolder.date.setText(goalsHighlightsV0.getEventDateType1());
		// set the display image of home team.
		if (null != homeTeam) {
			// When the team lookup returns null the image is left as is, so a recycled row can
			// keep the icon of the item it showed before.
			CommonUtils.setImage(context, homeTeam.getTeamIcon(), Constants.TEAM_ROLE, viewHolder.homeTeam);
		}
		// set the display image of away team.
		if (null != awayTeam) {
			CommonUtils.setImage(context, awayTeam.getTeamIcon(), Constants.TEAM_ROLE, viewHolder.awayTeam);
		}
		// set the display text of match day.
		viewHolder.matchDay.setText(position + 1 + "");

		// If the item has been selected, change the background,
		// otherwise,change it to another.
		if (goalsHighlightsV0.isSelected()) {
			// Both branches set a background, so a recycled row never keeps the selected look of
			// another item.
			convertView.setBackgroundResource(R.drawable.list_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_listview_item);
		}

		return convertView;
	}
}
