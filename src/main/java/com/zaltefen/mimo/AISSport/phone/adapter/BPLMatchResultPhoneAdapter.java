package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.activity.StadiumPhoneActivity;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The Class BPLMatchResultPhoneAdapter.
 */
@SuppressLint("SimpleDateFormat")
public class BPLMatchResultPhoneAdapter extends BaseAdapter {

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The date. TextView */
		TextView date;

		/** The match_goal_ll. LinearLayout */
		LinearLayout match_goal_ll;

		/** The matches_number. TextView */
		TextView matches_number;

		/** The results_number. TextView */
		TextView results_number;

		/** The team_icon. ImageView */
		ImageView team_icon;

		/** The team_name. TextView */
		TextView team_name;

		/** The team_score. TextView */
		TextView team_score;
	}

	/** The bpl team vo. */
	private TeamVO bplTeamVO;

	/** The context. */
	private Context context = null;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The items. */
	private List<BPLMatchHistoryVO> items;

	/**
	 * Instantiates a new BPL match result phone adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 * @param bplTeamVO
	 *            TeamVO
	 */
	public BPLMatchResultPhoneAdapter(Context context, List<BPLMatchHistoryVO> items, TeamVO bplTeamVO) {

		this.context = context;

		this.items = items;

		// Without a context no inflater is made, and getView then returns the passed view
		// unchanged.
		if (context != null) {

			inflater = LayoutInflater.from(context);
		}

		this.bplTeamVO = bplTeamVO;
	}

	/**
	 * Whether item can be selected.
	 */
	@Override
	public boolean isEnabled(int position) {

		// Rows cannot be selected or clicked; the goals area handles its own clicks below.
		return false;
	}

	/**
	 * Gets the count.
	 * 
	 * @see android.widget.Adapter#getCount()
	 * @return The count of the items.
	 */
	@Override
	public int getCount() {

		return items != null ? items.size() : 0;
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

				view = inflater.inflate(R.layout.bpl_match_result_adapter_phone, null);

				holder.date = (TextView) view.findViewById(R.id.date);

				holder.team_icon = (ImageView) view.findViewById(R.id.team_icon);
				holder.team_name = (TextView) view.findViewById(R.id.team_name);

				holder.team_score = (TextView) view.findViewById(R.id.team_score);

				holder.match_goal_ll = (LinearLayout) view.findViewById(R.id.match_goal_ll);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final BPLMatchHistoryVO matchResult = items.get(position);
			// simple date format such as 2013-07-05 17:00:00.000.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				// set the date.
				holder.date.setText(matchResult.getMatchStartLocalTime());

			} catch (Exception e) {

				e.printStackTrace();
			}

			// bplTeamVO and both match teams must be non-null. The row shows the opponent: a home
			// game shows the guest with "(A)", otherwise the home team with "(H)".
			if (bplTeamVO.getTeamId().equals(matchResult.getHomeTeamVO().getTeamId())) {

				// set the opposite name such as AUS(A).
				holder.team_name.setText(matchResult.getGuestTeamVO().getTeamISO() + "(A)");

				// set the opposite icon of the match.
				CommonUtils.setImage(context, matchResult.getGuestTeamVO().getTeamIcon(), Constants.TEAM_ROLE,
						holder.team_icon);

			} else {

				// set the opposite name such as AUS(H).
				holder.team_name.setText(matchResult.getHomeTeamVO().getTeamISO() + "(H)");
				// set the opposite icon of the match.
				CommonUtils.setImage(context, matchResult.getHomeTeamVO().getTeamIcon(), Constants.TEAM_ROLE,
						holder.team_icon);
			}

			// set the team score.
			if (matchResult.getTeamScore().equalsIgnoreCase("0 : 0")) {

				// Scores are compared with the exact text "0 : 0" (case ignored); a goalless match
				// hides the goals link but keeps its space, which INVISIBLE does and GONE would
				// not.
				holder.match_goal_ll.setVisibility(View.INVISIBLE);
			} else {

				holder.match_goal_ll.setVisibility(View.VISIBLE);

				// A listener is set again on each bind of a recycled row, replacing the old one.
				// matchResult is final so the click opens the match that was bound to the row.
				holder.match_goal_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent it = new Intent();

						FixtureVO bPLMatchFixtureVO = new FixtureVO();

						bPLMatchFixtureVO.setMatchID(matchResult.getMatchId());

						bPLMatchFixtureVO.setHomeTeam(matchResult.getHomeTeamVO());

						bPLMatchFixtureVO.setAwayTeam(matchResult.getGuestTeamVO());

						bPLMatchFixtureVO.setMatchDate(matchResult.getMatchStartTime());

						it.setClass(context, StadiumPhoneActivity.class);

						// These extra keys must match the ones StadiumPhoneActivity reads;
						// FixtureVO has to be Serializable or Parcelable for putExtra.
						it.putExtra("BUNDLE_MATCH_FIXTURE", bPLMatchFixtureVO);

						it.putExtra("BUNDLE_MATCH_FIXTURE_GOALS", "GOALS");

						context.startActivity(it);
					}
				});
			}
			// Called without a null check, so a null score would already have failed at the "0 :
			// 0" test above.
			holder.team_score.setText(matchResult.getTeamScore());
		}

		return view;
	}
}
