/*
 * Builds one fixture row. Team names and icons are read from the local database by team id, while
 * the score and match date come from the fixture. One of three action buttons is shown according
 * to the match state. Tapping either team icon opens the fixture detail screen through the shared
 * AIS instance. Only the remind button gets a click handler, which copies the teams' full names
 * from the database onto the fixture and then shows the reminder quick action anchored at that
 * button.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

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
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;

public class MatchListItemView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private Button btn_play;
	private Button btn_remind;
	private Button btn_football;
	private TextView home_team_name;
	private TextView guest_team_name;
	private Button in_game_duration;
	private TextView start_date;
	private FixtureVO fixtureVO;
	public MatchListItemView(Context context, FixtureVO fixtureVO) {
		super(context);
		this.context = context;
		this.fixtureVO = fixtureVO;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	
	private void initView() {
		view = inflater.inflate(R.layout.match_list_item_view, null);
		btn_play = (Button)view.findViewById(R.id.btn_play);
		btn_football = (Button)view.findViewById(R.id.btn_football);
		btn_remind = (Button)view.findViewById(R.id.btn_remind);
		home_team_name = (TextView)view.findViewById(R.id.home_team_name);
		guest_team_name = (TextView)view.findViewById(R.id.guest_team_name);
		
		ImageView home_team_icon = (ImageView)view.findViewById(R.id.home_team_icon);
		ImageView guest_team_icon = (ImageView)view.findViewById(R.id.guest_team_icon);
		in_game_duration = (Button) view.findViewById(R.id.in_game_duration);
		start_date = (TextView) view.findViewById(R.id.start_date);
		// Both team ids are expected to be present in the database, because each returned TeamVO
		// is dereferenced directly for its name and icon.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getHomeTeam().getTeamId());
		home_team_name.setText(homeTeamVO.getShortName());
		CommonUtils.setImage(context, homeTeamVO.getTeamIcon(), Constants.TEAM_ROLE, home_team_icon);
		TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getAwayTeam().getTeamId());
		guest_team_name.setText(awayTeamVO.getShortName());
		CommonUtils.setImage(context, awayTeamVO.getTeamIcon(), Constants.TEAM_ROLE, guest_team_icon);
		
		String homeTeamScore = fixtureVO.getHomeTeam().getTeamScore();
		String guestTeamScore = fixtureVO.getAwayTeam().getTeamScore();
		
		// -1 is shown as a dash. For example, a home score of 2 and an away score of -1 display as
		// 2 : -.
		if("-1".equalsIgnoreCase(homeTeamScore)) {
			homeTeamScore = "-";
		}
		
		if("-1".equalsIgnoreCase(guestTeamScore)) {
			guestTeamScore = "-";
		}
		
		in_game_duration.setText(homeTeamScore + " : " + guestTeamScore);
		start_date.setText(fixtureVO.getMatchDateType2());
		
		// The two icon listeners differ only in which team id the detail fragment receives
		// alongside the fixture.
		home_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				
				AIS.ais.show(new FragFixtureDetail(fixtureVO, fixtureVO.getHomeTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
			}
		});
		
		guest_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				
				AIS.ais.show(new FragFixtureDetail(fixtureVO, fixtureVO.getAwayTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
			}
		});
		
		// The state checks run in order and the first match wins. If none holds, all three buttons
		// keep whatever visibility the layout gives them.
		if (fixtureVO.isInGame()) { // 正在进行的比赛
			btn_play.setVisibility(View.VISIBLE);
			btn_football.setVisibility(View.GONE);
			btn_remind.setVisibility(View.GONE);
		} else if (fixtureVO.isPostGame()) { // 已完成的比赛
			btn_football.setVisibility(View.VISIBLE);
			btn_play.setVisibility(View.GONE);
			btn_remind.setVisibility(View.GONE);
		} else if (fixtureVO.isPreGame()) { // 未开始的比赛
			btn_remind.setVisibility(View.VISIBLE);
			btn_play.setVisibility(View.GONE);
			btn_football.setVisibility(View.GONE);
		}

		// Set the onClickListener for button
		btn_remind.setOnClickListener(new MyClickListener());
		
		addView(view);
	}
	
	
	// Click event of the button
	class MyClickListener implements OnClickListener {
		
		/**
		 * This switches on the view id, and the listener is attached only to btn_remind. The full
		 * names are written onto the fixture's own team objects before the quick action is shown,
		 * so the reminder sees them. The fixture is changed in place, so the change is visible to
		 * anyone else holding it.
		 */
		@Override
		public void onClick(View v) {
			
			switch(v.getId()) {
				case R.id.btn_remind:
					SQLiteDatabase db = DatabaseHelper.open(context);
					TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getHomeTeam().getTeamId());
					fixtureVO.getHomeTeam().setFullName(homeTeamVO.getFullName());
					TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getAwayTeam().getTeamId());
					fixtureVO.getAwayTeam().setFullName(awayTeamVO.getFullName());
					CommonUtils.showReminderQuickAction(context, fixtureVO, btn_remind, v);
					break;
				
			}
		}
	}

	
}
