/*
 * Fills a list with one row per past match of a selected team, showing the start time, the
 * opponent's code and icon, and the score. getView compares the selected team's id with each
 * match's home team id to pick the opponent and its (A) or (H) mark. Rows whose score reads "0 :
 * 0" hide the goal button. The rest wire the button to open a fixture detail screen for that match
 * through the shared AIS instance.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MatchResultAdapter extends BaseAdapter {
	private Context context = null;

	private List<BPLMatchHistoryVO> items = null;
	private LayoutInflater inflater = null;

	/**
	 * Team whose results are listed; only its team id is read, to tell its home matches from its
	 * away ones.
	 */
	private final TeamVO bplTeamVO;

	public MatchResultAdapter(Context context, List<BPLMatchHistoryVO> items,
			TeamVO bplTeamVO) {
		this.context = context;
		this.items = items;
		// With a null context no inflater is made, and getView then returns convertView as given,
		// which is null for a new row.
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.bplTeamVO = bplTeamVO;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.match_result_adapter,
						null);

				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.team_icon = (ImageView) convertView
						.findViewById(R.id.opp_image);
				holder.team_name = (TextView) convertView
						.findViewById(R.id.team_name);
				holder.team_score = (TextView) convertView
						.findViewById(R.id.team_score);
				holder.match_goal_ll = (Button) convertView
						.findViewById(R.id.match_goal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BPLMatchHistoryVO item = items.get(position);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			// Any exception while setting the date text is printed, and the rest of the row is
			// still filled.
			try {

				holder.date.setText(item.getMatchStartLocalTime());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Show the opponent: the guest team when the selected team played at home
			if (bplTeamVO.getTeamId().equals(
					item.getHomeTeamVO().getTeamId())) {
				holder.team_name.setText(item.getGuestTeamVO().getTeamISO()
						+ "(A)");
				CommonUtils.setImage(context, item.getGuestTeamVO()
						.getTeamIcon(), Constants.TEAM_ROLE, holder.team_icon);
			} else {
				holder.team_name.setText(item.getHomeTeamVO().getTeamISO()
						+ "(H)");
				CommonUtils.setImage(context, item.getHomeTeamVO()
						.getTeamIcon(), Constants.TEAM_ROLE, holder.team_icon);
			}
			// The score is compared to the exact text "0 : 0" with case ignored; a goalless match
			// leaves the button invisible but still taking its space in the row.
			if (item.getTeamScore().equalsIgnoreCase("0 : 0")) {
				holder.match_goal_ll.setVisibility(View.INVISIBLE);
			} else {
				holder.match_goal_ll.setVisibility(View.VISIBLE);

				// A new listener is set on each bind, so a recycled row's button opens this row's
				// match, not the one it showed before.
				holder.match_goal_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						FixtureVO bPLMatchFixtureVO = new FixtureVO();

						// The score is split on a hyphen: "2-1" gives home "2" and away "1"; text
						// without exactly one hyphen, such as "1 : 0", leaves both as "-".
						String[] result = item.getTeamScore().split("-");
						String homeresult = "-";
						String awayresult = "-";
						if (result.length == 2) {
							homeresult = result[0];
							awayresult = result[1];
						}

						// Writes the split scores into the match's own team objects, so the list
						// item itself changes and the detail screen receives those same objects.
						item.getHomeTeamVO().setTeamScore(homeresult);
						item.getGuestTeamVO().setTeamScore(awayresult);

						bPLMatchFixtureVO.setMatchID(item.getMatchId());
						bPLMatchFixtureVO.setHomeTeam(item.getHomeTeamVO());
						bPLMatchFixtureVO.setAwayTeam(item.getGuestTeamVO());

						bPLMatchFixtureVO
								.setMatchDate(item.getMatchStartTime());
						AIS.ais.show(
								new FragFixtureDetail(bPLMatchFixtureVO, item
										.getHomeTeamVO().getTeamId()),
								FragFixtureDetail.class.getSimpleName());

					}

				});
			}

			holder.team_score.setText(item.getTeamScore());

		}
		return convertView;
	}

	class ViewHolder {
		TextView date;
		ImageView team_icon;
		TextView team_name;
		TextView team_score;
		TextView results_number;
		TextView matches_number;
		Button match_goal_ll;
	}

}
