/*
 * Lists nine fixed match-statistic rows comparing the home and guest teams, each with both values,
 * a label and a red bar whose width shows the home team's share. The constructor takes list items
 * 0 and 1 as the home and guest statistics, or fresh MatchStatisticsVO objects when fewer than two
 * are given. getView reuses row views through ViewHolder, picks the statistic for each position,
 * and hands the texts to refreshView, which sets the labels and sizes the bar.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.MatchStatisticsVO;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.util.List;

public class StatisticsHomeGuestItemAdapter extends BaseAdapter {

	private List<MatchStatisticsVO> items;
	private Context context;
	private LayoutInflater inflater;
	private MatchStatisticsVO homeTeamMatchStat;
	private MatchStatisticsVO guestTeamMatchStat;
	/**
	 * Full bar width in dp, the width the red bar gets when the guest value is zero.
	 */
	private float totalLength = 150;
	/**
	 * Holds only the most recently computed red bar width; each row recalculates it before use.
	 */
	private float leftLength;

	public StatisticsHomeGuestItemAdapter(Context context,
			List<MatchStatisticsVO> items) {
		super();
		this.context = context;
		// With a null context the constructor stops before setting the items, statistics and
		// inflater.
		if (context == null) {
			return;
		}
		
		this.items = items;
		// Any items beyond the first two are ignored.
		if (this.items != null && this.items.size() >= 2) {
			this.homeTeamMatchStat = this.items.get(0);
			this.guestTeamMatchStat = this.items.get(1);
		}
		else {
			this.homeTeamMatchStat = new MatchStatisticsVO();
			this.guestTeamMatchStat = new MatchStatisticsVO();
		}
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {

		// Nine rows, one for each case in getView's switch.
		return 9;
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.statistics_home_guest_item_view, null);
			holder.home_team_stat = (TextView) convertView
					.findViewById(R.id.home_team_stat);
			holder.progress_red = (ImageView) convertView
					.findViewById(R.id.progress_red);
			holder.progress_blue = (ImageView) convertView
					.findViewById(R.id.progress_blue);
			holder.bottomTextView = (TextView) convertView
					.findViewById(R.id.bottomTextView);
			holder.guest_team_stat = (TextView) convertView
					.findViewById(R.id.guest_team_stat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position selects the statistic: 0 possession, the only one shown with " %", then shots
		// on, shots off, corners, saves, goals, yellow cards, red cards and offsides.
		switch (position) {
		case 0:
			refreshView(homeTeamMatchStat.getPossession() + " %", context
					.getResources().getString(R.string.possesion),
					guestTeamMatchStat.getPossession() + " %", holder);
			break;
		case 1:
			refreshView(homeTeamMatchStat.getShotson() + "", context
					.getResources().getString(R.string.shotsOn),
					guestTeamMatchStat.getShotson() + "", holder);
			break;
		case 2:
			refreshView(homeTeamMatchStat.getShotsoff() + "", context
					.getResources().getString(R.string.shotsOff),
					guestTeamMatchStat.getShotsoff() + "", holder);
			break;
		case 3:
			refreshView(homeTeamMatchStat.getCornerkicks() + "", context
					.getResources().getString(R.string.cornerKick),
					guestTeamMatchStat.getCornerkicks() + "", holder);
			break;
		case 4:
			refreshView(homeTeamMatchStat.getSaves() + "", context
					.getResources().getString(R.string.saves),
					guestTeamMatchStat.getSaves() + "", holder);
			break;
		case 5:
			refreshView(homeTeamMatchStat.getGoals() + "", context
					.getResources().getString(R.string.goals),
					guestTeamMatchStat.getGoals() + "", holder);
			break;
		case 6:
			refreshView(homeTeamMatchStat.getYellowcard() + "", context
					.getResources().getString(R.string.yellowCards),
					guestTeamMatchStat.getYellowcard() + "", holder);
			break;
		case 7:
			refreshView(homeTeamMatchStat.getRedcard() + "", context
					.getResources().getString(R.string.redCards),
					guestTeamMatchStat.getRedcard() + "", holder);
			break;
		case 8:
			refreshView(homeTeamMatchStat.getOffside() + "", context
					.getResources().getString(R.string.offSides),
					guestTeamMatchStat.getOffside() + "", holder);
			break;
		}

		return convertView;
	}

	private void refreshView(String home_team_stat, String bottomTextView,
			String guest_team_stat, ViewHolder holder) {
		holder.home_team_stat.setText(home_team_stat);
		holder.bottomTextView.setText(bottomTextView);
		holder.guest_team_stat.setText(guest_team_stat);

		// The "%" is stripped so a possession text such as "60 %" parses as 60; every value must
		// be an integer string, or parseInt throws NumberFormatException.
		if ((home_team_stat != null && home_team_stat.contains("%"))
				|| (guest_team_stat != null && guest_team_stat.contains("%"))) {
			home_team_stat = home_team_stat.replace("%", "").trim();
			guest_team_stat = guest_team_stat.replace("%", "").trim();
		}

		// When both values are zero there is no share to show, so both bars are hidden.
		if (Integer.parseInt(home_team_stat)
				+ Integer.parseInt(guest_team_stat) == 0) {
			holder.progress_red.setVisibility(View.GONE);
			holder.progress_blue.setVisibility(View.GONE);
		} else {
			// The home share of 150: home 3 and guest 1 give 150 × 3 / 4 = 112.5, which Math.round
			// makes 113.
			leftLength = Math.round(totalLength
					* (Integer.parseInt(home_team_stat) * 1.0) / (Integer
					.parseInt(home_team_stat)
					+ Integer.parseInt(guest_team_stat)));
			// leftLength reaches 150 only when the guest value is zero, and only then is the full
			// red drawable used.
			if (leftLength < totalLength) {
				holder.progress_red
						.setBackgroundResource(R.drawable.red_bar_half);
			} else {
				holder.progress_red.setBackgroundResource(R.drawable.red_bar);
			}
			// The width is converted from dp to pixels, with a 15dp height centred vertically.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					DeviceUtil.dip2px(context, leftLength),
					DeviceUtil.dip2px(context, 15));
			params.gravity = Gravity.CENTER_VERTICAL;
			holder.progress_red.setLayoutParams(params);
			holder.progress_red.setVisibility(View.VISIBLE);
			holder.progress_blue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Caches each row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView home_team_stat;
		ImageView progress_red;
		ImageView progress_blue;
		TextView bottomTextView;
		TextView guest_team_stat;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so rows cannot be clicked or selected.
		return false;
	}

}
