package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The Class BPLMatchHistoryPhoneAdapter.
 */
@SuppressLint("SimpleDateFormat")
public class BPLMatchHistoryPhoneAdapter extends BaseAdapter {

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The away_logo image. */
		ImageView away_logo;

		/** The date. */
		TextView date;

		/** The home_logo image. */
		ImageView home_logo;

		/** The score. */
		TextView score;
	}

	/** The items. */
	private List<BPLMatchHistoryVO> items;

	/** The context. */
	private Context context = null;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The format default represent simple date format with the specific string. */
	static SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", new Locale("en", "SG"));

	/** The format1. */
	static SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");

	/**
	 * Instantiates a new BPL match history phone adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public BPLMatchHistoryPhoneAdapter(Context context, List<BPLMatchHistoryVO> items) {

		this.context = context;

		this.items = items;

		// Without a context no inflater is made, and getView then returns the passed view
		// unchanged, which may be null.
		if (context != null) {

			inflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Gets the count.
	 * 
	 * @see android.widget.Adapter#getCount()
	 * @return The count of the items.
	 */
	@Override
	public int getCount() {

		return this.items != null ? this.items.size() : 0;
	}

	/**
	 * Gets the item.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return The specified item object.
	 */
	@Override
	public Object getItem(int position) {

		// Position serves as both item and id; the rows carry no stable id of their own.
		return position;
	}

	/**
	 * Gets the item id.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 * @param position
	 *            The item index in the adapter.
	 * @return The specified item id.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Gets the view.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 * @param position
	 *            The item index in the adapter.
	 * @param view
	 *            The view to be reused.
	 * @param parent
	 *            The view that this view will be attached to.
	 * @return The View of the item.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (inflater != null) {

			if (view == null) {

				holder = new ViewHolder();
				// get a reused view object, and then we don't need to call
				// findViewById() frequently.
				view = inflater.inflate(R.layout.bpl_match_history_adapter_phone, null);

				holder.date = (TextView) view.findViewById(R.id.date);

				holder.score = (TextView) view.findViewById(R.id.score);

				holder.home_logo = (ImageView) view.findViewById(R.id.home_logo);

				holder.away_logo = (ImageView) view.findViewById(R.id.away_logo);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			BPLMatchHistoryVO matchHistory = items.get(position);

			// The start time is parsed with the English (SG) locale and formatted again with the
			// default locale, so month names follow the device. A parse failure is logged and the
			// date text keeps its old value.
			try {
				// set the match start time.
				holder.date.setText(format1.format(format.parse(matchHistory.getMatchStartTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The score must contain "-"; with no dash, s[1] throws
			// ArrayIndexOutOfBoundsException. "2-1" shows as "2 : 1".
			String[] s = matchHistory.getTeamScore().split("-");
			// set the team score.
			holder.score.setTypeface(AISPhone.tScoreBoard);
			// set the home team score: away team score.
			holder.score.setText(s[0] + " : " + s[1]);
			// set the home team logo.
			CommonUtils.setImage(context, matchHistory.getHomeTeamVO().getTeamIcon(), Constants.TEAM_ROLE,
					holder.home_logo);
			// set the away team logo.
			CommonUtils.setImage(context, matchHistory.getGuestTeamVO().getTeamIcon(), Constants.TEAM_ROLE,
					holder.away_logo);
		}

		return view;
	}
}
