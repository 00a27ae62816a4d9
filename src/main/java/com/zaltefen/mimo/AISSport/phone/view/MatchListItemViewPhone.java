/*
 * Builds one fixture row: team short names and icons looked up from the local database by team id,
 * the score, the match date, and one status button. Tapping either team icon opens the fixture
 * detail screen for that team. Only the reminder button gets a click handler, which opens the
 * reminder quick action for this fixture.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixtureDetailPhone;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

public class MatchListItemViewPhone extends LinearLayout {
	/**
	 * Records which icon was tapped last: true for home, false for away.
	 */
	protected boolean isHome;
	private View view;
	private Button btn_play, btn_football, btn_remind_phone;
	private Context context;
	private LayoutInflater inflater;
	private FixtureVO fixtureVO;

	public MatchListItemViewPhone(Context context, FixtureVO fixtureVO) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fixtureVO = fixtureVO;
		initView();
	}

	private void initView() {
		view = inflater.inflate(R.layout.match_list_item_view_phone, null);
		btn_play = (Button) view.findViewById(R.id.btn_play);
		btn_football = (Button) view.findViewById(R.id.btn_football);
		btn_remind_phone = (Button) view.findViewById(R.id.btn_remind_phone);

		ImageView home_team_icon = (ImageView) view.findViewById(R.id.home_team_icon);
		ImageView guest_team_icon = (ImageView) view.findViewById(R.id.guest_team_icon);

		TextView home_team_name = (TextView) view.findViewById(R.id.home_team_name);
		TextView guest_team_name = (TextView) view.findViewById(R.id.guest_team_name);
		Button in_game_duration = (Button) view.findViewById(R.id.in_game_duration);
		TextView start_date = (TextView) view.findViewById(R.id.start_date);
		SQLiteDatabase Db = DatabaseHelper.open(context);
		// Both teams are fetched from the database by the ids in the fixture, so the name and icon
		// come from the stored team record, not from the fixture.
		TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(Db, fixtureVO.getHomeTeam().getTeamId());
		home_team_name.setText(homeTeamVO.getShortName());
		CommonUtils.setImage(context, homeTeamVO.getTeamIcon(), Constants.TEAM_ROLE, home_team_icon);
		TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(Db, fixtureVO.getAwayTeam().getTeamId());
		guest_team_name.setText(awayTeamVO.getShortName());
		CommonUtils.setImage(context, awayTeamVO.getTeamIcon(), Constants.TEAM_ROLE, guest_team_icon);
		String homeTeamScore = fixtureVO.getHomeTeam().getTeamScore();
		String guestTeamScore = fixtureVO.getAwayTeam().getTeamScore();

		// A score stored as "-1" is shown as "-", so an unplayed match reads "- : -".
		if ("-1".equalsIgnoreCase(homeTeamScore)) {
			homeTeamScore = "-";
		}
		if ("-1".equalsIgnoreCase(guestTeamScore)) {
			guestTeamScore = "-";
		}
		in_game_duration.setText(new StringBuilder().append(homeTeamScore).append(" : ").append(guestTeamScore).toString());
		start_date.setText(fixtureVO.getMatchDateType2());

		home_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				isHome = true;
				// Passes 1 with the fixture and the home team id to the detail fragment; the away
				// handler does the same with the away team id.
				Fragment currentFragment = new FragFixtureDetailPhone(fixtureVO, 1,
						fixtureVO.getHomeTeam().getTeamId());
				AISPhone.aisPhone.show(currentFragment, currentFragment.getClass().getSimpleName());
			}
		});

		guest_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				isHome = false;
				Fragment currentFragment = new FragFixtureDetailPhone(fixtureVO, 1,
						fixtureVO.getAwayTeam().getTeamId());
				AISPhone.aisPhone.show(currentFragment, currentFragment.getClass().getSimpleName());
			}
		});

		// Exactly one of play (in game), football (post game) or reminder (pre game) is shown,
		// checked in that order. If none of the three states holds, the buttons keep the
		// visibility set in the layout.
		if (fixtureVO.isInGame()) {
			btn_play.setVisibility(View.VISIBLE);
			btn_football.setVisibility(View.GONE);
			btn_remind_phone.setVisibility(View.GONE);
		} else if (fixtureVO.isPostGame()) {
			btn_football.setVisibility(View.VISIBLE);
			btn_play.setVisibility(View.GONE);
			btn_remind_phone.setVisibility(View.GONE);
		} else if (fixtureVO.isPreGame()) {
			btn_remind_phone.setVisibility(View.VISIBLE);
			btn_play.setVisibility(View.GONE);
			btn_football.setVisibility(View.GONE);
		}
		// The handler is attached even when the reminder button is hidden.
		btn_remind_phone.setOnClickListener(new MyClickListener());
		addView(view);
	}

	class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_remind_phone:
				// The reminder button is passed as the anchor for the quick action.
				CommonUtils.showReminderQuickAction(context, fixtureVO, btn_remind_phone, v);
				break;
			}
		}
	}
}
