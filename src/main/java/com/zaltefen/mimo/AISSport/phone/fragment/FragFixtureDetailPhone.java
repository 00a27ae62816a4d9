/*
 * Shows one match's detail screen on a phone: a scoreboard for the two teams at the top and one of
 * three data panels below (match history, player rankings, team statistics), plus a tab that opens
 * a stadium screen. The constructor picks the selected team and the starting tab, and onCreateView
 * wraps the content from createView in a root layout so refreshScreen can rebuild it later.
 * createView binds the views, builds the scoreboard through showMatchView and starts getBPLItem,
 * which loads the active tab's data on a background thread and fills that tab's panel. Tapping a
 * team logo or a tab changes currentTeam or itemType and calls getBPLItem again, and loadSeq lets
 * only the latest of overlapping loads update the screen. releaseData empties the cached lists,
 * one of which is static and shared by all instances.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.activity.StadiumPhoneActivity;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLMatchHistoryPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLPlayerRankingPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLTeamStatsPhoneAdapter;
import com.zaltefen.mimo.AISSport.tablet.view.TypefaceTextView;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DateProcess;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.zaltefen.mimo.AISSport.util.ViewUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fixture, selected side and starting tab come only from the three-argument constructor and
 * live in plain fields, not in fragment arguments or saved state.
 */
@SuppressLint("ValidFragment")
public class FragFixtureDetailPhone extends CustomFragment {
	private static final String TAG = FragFixtureDetailPhone.class.getSimpleName();
	/**
	 * Light and shadow images on the left mark the home side as selected and those on the right
	 * mark the away side; showMatchView binds them from the scoreboard layout, not createView.
	 */
	private ImageView logo_light_left,logo_light_right,logo_shadow_left, logo_shadow_right;
	/**
	 * Tab icons that highlightSelection swaps between white or coloured and grey drawables.
	 */
	private ImageView i_match_history, i_player_stats, i_team_stats, i_3d_stadium;
	/**
	 * Spinners for the three panels: onPreExecute shows the one for the active tab and
	 * onPostExecute hides it.
	 */
	private ProgressBar match_history_processbar,player_stats_processbar,team_stats_processbar;
	private ImageView home_team_icon, guest_team_icon,guest_team_light,home_team_light;
	/**
	 * Tab labels; the active one is coloured yellow and the rest grey.
	 */
	private TypefaceTextView t_match_history, t_player_stats, t_team_stats, t_3d_stadium;
	/**
	 * The four go_to_* layouts are the tab buttons handled by navigationOnClickListener; the
	 * *_linearLayout ones are the three panels, of which onPreExecute shows one at a time.
	 */
	private LinearLayout go_to_match_history_linearlayout,go_to_player_stats_linearlayout,
	go_to_team_stats_linearlayout,go_to_3d_stadium_linearlayout,match_history_linearLayout,player_stats_linearLayout,team_stats_linearLayout,topLayout;
	/**
	 * Shown in place of a panel's list when its load produced no data.
	 */
	private TextView match_history_list_text,player_stats_list_text,team_stats_list_text;
	/**
	 * Bars under the tabs; exactly one is made visible for itemType values 1 to 4.
	 */
	private View selector_history,selector_player,selector_team_stats,selector_stadium; 
	private ListView match_history_listview,player_stats_listview,team_stats_listview;
	private ProgressBar processbar;
	/**
	 * Outer container returned to the framework; refreshScreen swaps the content view inside it
	 * without replacing this object.
	 */
	private LinearLayout root;
    private Button btn_play,btn_remind_phone;
    private TextView btn_football;

	/**
	 * Team whose data the panels show; team stats are queried for it and player rankings are
	 * filtered by its ID.
	 */
	TeamVO currentTeam=new TeamVO();
	// Shared across instances: goal scorers at index 0, assists at index 1
	private static List<List<PlayerVO>> bPLPlayerRankingsVOs=null;
	/**
	 * Match history parsed from the server response; the match history adapter is given this same
	 * list object.
	 */
	private List<BPLMatchHistoryVO> bPLMatchHistoryVOs=null;
	/**
	 * Rows read from the local database for currentTeam; the team stats adapter gets a copy of it.
	 */
	private List<BPLMatchHistoryVO> bPLTeamStatsVOs=null;
	/**
	 * Fixture being shown; supplies the match ID, both teams, the match state and the channel data
	 * used for playback.
	 */
	private FixtureVO fixtureVO;
	/**
	 * True when the home team is selected; decides which side of the scoreboard is lit and
	 * enlarged.
	 */
	private boolean isHome;
	private String selectedTeamId;
	private Context context;
	private View v;
	/**
	 * Active tab: 1 match history, 2 player stats, 3 team stats, 4 stadium.
	 */
	private int itemType;
	// Incremented for each load; only the most recent load may update the panels.
	private int loadSeq;
	private DateProcess dp=new DateProcess();
	/**
	 * The platform re-creates fragments through a public no-argument constructor; this one sets no
	 * fixture or team.
	 */
	public FragFixtureDetailPhone(){
		
	}
	@SuppressLint("ValidFragment")
	public FragFixtureDetailPhone(FixtureVO fixtureVO,int itemType,String selectedTeamId) {
		super();
		this.fixtureVO=fixtureVO;
		// selectedTeamId must be non-null because equals is called on it; any ID other than the
		// home team's, not only the away team's, selects the away team.
		if(selectedTeamId.equals(fixtureVO.getHomeTeam().getTeamId())){
			isHome=true;
		}else{
			isHome=false;
		}
		
		if(isHome){
			currentTeam=fixtureVO.getHomeTeam();
		}else{
			currentTeam=fixtureVO.getAwayTeam();
		}
		
		// Starting tab; createView reads it through getBPLItem, whose onPreExecute also highlights
		// it.
		this.itemType=itemType;
		dp=new DateProcess();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this fragment's name in shared static state in Constants.
		Constants.CURRENT_FRAG="FragFixtureDetailPhone";
		// Activity context used for inflation, database access, unit conversion and the post-load
		// check in onPostExecute.
		context=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh root per onCreateView, so refreshScreen can later remove only its child and add
		// a rebuilt one.
		root=new LinearLayout(context);
		// createView also assigns v; the returned value is stored here again.
		v=createView(inflater, container, savedInstanceState);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.addView(v,params);
		
		return root;
	}

	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the caller adds it to root itself.
		v=inflater.inflate(R.layout.frag_ais_team_details_phone, container, false);
		
		
		guest_team_light=(ImageView) v.findViewById(R.id.guest_team_light);
		home_team_light=(ImageView) v.findViewById(R.id.home_team_light);
		topLayout=(LinearLayout) v.findViewById(R.id.topLayout);
		processbar=(ProgressBar) v.findViewById(R.id.processbar);
		 
		selector_history=v.findViewById(R.id.selector_history);
		selector_player=v.findViewById(R.id.selector_player);
		selector_team_stats=v.findViewById(R.id.selector_team_stats);
		selector_stadium=v.findViewById(R.id.selector_stadium);

		go_to_match_history_linearlayout=(LinearLayout) v.findViewById(R.id.go_to_match_history);
		go_to_player_stats_linearlayout=(LinearLayout) v.findViewById(R.id.go_to_player_stats);
		go_to_team_stats_linearlayout=(LinearLayout) v.findViewById(R.id.go_to_team_stats);
		go_to_3d_stadium_linearlayout=(LinearLayout) v.findViewById(R.id.go_to_3d_stadium);

		t_match_history=(TypefaceTextView) v.findViewById(R.id.t_match_history);
		t_player_stats=(TypefaceTextView) v.findViewById(R.id.t_player_stats);
		t_team_stats=(TypefaceTextView) v.findViewById(R.id.t_team_stats);
		t_3d_stadium=(TypefaceTextView) v.findViewById(R.id.t_3d_stadium);

		i_match_history=(ImageView) v.findViewById(R.id.ic_match_history);
		i_player_stats=(ImageView) v.findViewById(R.id.ic_player_stats);
		i_team_stats=(ImageView) v.findViewById(R.id.ic_team_stats);
		i_3d_stadium=(ImageView) v.findViewById(R.id.ic_3d_stadium);
		
		match_history_processbar=(ProgressBar) v.findViewById(R.id.match_history_processbar);
		player_stats_processbar=(ProgressBar) v.findViewById(R.id.player_stats_processbar);
		team_stats_processbar=(ProgressBar) v.findViewById(R.id.team_stats_processbar);

		match_history_linearLayout=(LinearLayout) v.findViewById(R.id.match_history_linearLayout);
		player_stats_linearLayout=(LinearLayout) v.findViewById(R.id.player_stats_linearLayout);
		team_stats_linearLayout=(LinearLayout) v.findViewById(R.id.team_stats_linearLayout);

		match_history_listview=(ListView) v.findViewById(R.id.match_history_listview);
		player_stats_listview=(ListView) v.findViewById(R.id.player_stats_listview);
		team_stats_listview=(ListView) v.findViewById(R.id.team_stats_listview);
		
		match_history_list_text=(TextView) v.findViewById(R.id.match_history_list_text);
		player_stats_list_text=(TextView) v.findViewById(R.id.player_stats_list_text);
		team_stats_list_text=(TextView) v.findViewById(R.id.team_stats_list_text);
		
		

		// All four tab buttons share one listener, which tells them apart by view ID.
		go_to_match_history_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_player_stats_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_team_stats_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_3d_stadium_linearlayout.setOnClickListener(navigationOnClickListener);

		// Builds the scoreboard before the first load, so the views that load reads exist by then.
		showMatchView();
		// Starts the first background load for itemType.
		getBPLItem();
		
		// Reports a match history screen view every time content is built, including rebuilds from
		// refreshScreen; exceptions from the tracker are caught and printed so view creation goes
		// on.
		try {
			EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures/MatchHistory");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	/**
	 * Inflates the scoreboard into topLayout, marks the selected team, wires the team logos as
	 * selectors and sets the play, result or reminder button from the fixture's state.
	 */
	private void showMatchView(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Clears any earlier scoreboard so a rebuild does not stack a second one under it.
		topLayout.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View showView = new View(context);
		showView = inflater.inflate(R.layout.bpl_score_board_ingame_phone, null);
		
		LinearLayout in_game_score_board = (LinearLayout) showView.findViewById(R.id.in_game_score_board);
		in_game_score_board.setVisibility(View.VISIBLE);
		logo_light_left=(ImageView) showView.findViewById(R.id.logo_light_left);
		logo_light_right=(ImageView) showView.findViewById(R.id.logo_light_right);
		logo_shadow_left=(ImageView) showView.findViewById(R.id.logo_shadow_left);
		logo_shadow_right=(ImageView) showView.findViewById(R.id.logo_shadow_right);
		 home_team_icon=(ImageView) showView.findViewById(R.id.home_team_icon);
		guest_team_icon=(ImageView) showView.findViewById(R.id.guest_team_icon);
		
		// The selected side gets light and shadow visible and full opacity; the other side is
		// hidden and drawn at half opacity.
		if (isHome){
			logo_light_right.setVisibility(View.INVISIBLE);
			logo_light_left.setVisibility(View.VISIBLE);
			logo_shadow_right.setVisibility(View.INVISIBLE);
			logo_shadow_left.setVisibility(View.VISIBLE);
			guest_team_light.setVisibility(View.INVISIBLE);
			home_team_light.setVisibility(View.VISIBLE);
			// ImageView.setAlpha(int) takes 0 to 255, so 127 is about half transparent.
			home_team_icon.setAlpha(255);
			guest_team_icon.setAlpha(127);
			
			// Enlarges the selected team's logo; the else branch makes the same call before
			// changing visibilities, with the same result.
			scaleLogo(isHome);
			
		}else{
			scaleLogo(isHome);
			logo_light_right.setVisibility(View.VISIBLE);
			logo_light_left.setVisibility(View.INVISIBLE);
			logo_shadow_right.setVisibility(View.VISIBLE);
			logo_shadow_left.setVisibility(View.INVISIBLE);
			guest_team_light.setVisibility(View.VISIBLE);
			home_team_light.setVisibility(View.INVISIBLE);
			home_team_icon.setAlpha(127);
			guest_team_icon.setAlpha(255);
			
		}
		// Switching to the home team repeats the highlighting above, then reloads the active tab
		// for that team.
		home_team_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isHome=true;
				currentTeam=fixtureVO.getHomeTeam();
				// Updated on each logo tap.
				selectedTeamId=currentTeam.getTeamId();
				logo_light_left.setVisibility(View.VISIBLE);
				logo_light_right.setVisibility(View.INVISIBLE);
				logo_shadow_right.setVisibility(View.INVISIBLE);
				logo_shadow_left.setVisibility(View.VISIBLE);
				guest_team_light.setVisibility(View.INVISIBLE);
				home_team_light.setVisibility(View.VISIBLE);
				home_team_icon.setAlpha(255);
				guest_team_icon.setAlpha(127);
				scaleLogo(isHome);
				// Reloads with the new currentTeam; team stats query by it and player rankings are
				// refiltered by it, while match history stays keyed by the match ID.
				getBPLItem();
				
			}
		});
		guest_team_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentTeam=fixtureVO.getAwayTeam();
				selectedTeamId=currentTeam.getTeamId();
				isHome=false;
				logo_light_right.setVisibility(View.VISIBLE);
				logo_light_left.setVisibility(View.INVISIBLE);
				logo_shadow_right.setVisibility(View.VISIBLE);
				logo_shadow_left.setVisibility(View.INVISIBLE);
				guest_team_light.setVisibility(View.VISIBLE);
				home_team_light.setVisibility(View.INVISIBLE);
				home_team_icon.setAlpha(127);
				guest_team_icon.setAlpha(255);
				scaleLogo(isHome);
				getBPLItem();
				
			}
		});
		ImageView detail_ch_islive = (ImageView) showView.findViewById(R.id.detail_ch_islive);
		TextView inGameDuation = (TextView) showView.findViewById(R.id.in_game_duration);
		TextView start_date = (TextView) showView.findViewById(R.id.start_date);
		
		 btn_play=(Button) showView.findViewById(R.id.btn_play);
		 btn_football=(TextView) showView.findViewById(R.id.btn_football);
		 btn_remind_phone=(Button) showView.findViewById(R.id.btn_remind_phone);
		
		// Icons and short names come from the local database; a team missing from it keeps the
		// layout's default image and text.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getHomeTeam().getTeamId());
		TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, fixtureVO.getAwayTeam().getTeamId());
		if (homeTeamVO != null) {
			CommonUtils.setImage(context, homeTeamVO.getTeamIcon(),
					Constants.TEAM_ROLE, home_team_icon);
		}

		if (awayTeamVO != null) {
			CommonUtils.setImage(context, awayTeamVO.getTeamIcon(),
					Constants.TEAM_ROLE, guest_team_icon);
		}
		final TextView home_team_name = (TextView) showView
				.findViewById(R.id.home_team_name);
		final TextView guest_team_name = (TextView) showView
				.findViewById(R.id.guest_team_name);

		if (homeTeamVO != null) {
			home_team_name.setText(homeTeamVO.getShortName());
		}
		if (awayTeamVO != null) {
			guest_team_name.setText(awayTeamVO.getShortName());
		}
		inGameDuation.setText(fixtureVO.inGameDuration2());
		inGameDuation.setTypeface(AISPhone.tScoreBoard);
		start_date.setText(fixtureVO.getMatchDateType2());
		
		// A fixture is shown as reminded only when the shared reminder map holds its match ID; the
		// button then shows the period from CommonUtils followed by "mins" on a second line.
		if (Constants.REMINDERBPLMAP != null
				&& Constants.REMINDERBPLMAP.containsKey(fixtureVO.getMatchID())) {
			String period = CommonUtils.getBPLRemindperiod(fixtureVO);
			btn_remind_phone.setText(period + " \nmins");
			btn_remind_phone.setBackgroundResource(R.drawable.remind_btn_left);
			
			btn_remind_phone.setTextSize(10);
			btn_remind_phone.setTextColor(context.getResources().getColor(R.color.white));
			btn_remind_phone.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
		} else {
			btn_remind_phone.setText("");
			btn_remind_phone.setBackgroundResource(R.drawable.remind_btn);
		}
		// The live marker shows only while the match is in game; the duration text is set the same
		// way in both branches.
		if (fixtureVO.isInGame()) {
			inGameDuation.setText(fixtureVO.inGameDuration2());
			detail_ch_islive.setVisibility(View.VISIBLE);
		} else {
			
			inGameDuation.setText(fixtureVO.inGameDuration2());
			detail_ch_islive.setVisibility(View.GONE);
			
		}
		// Exactly one of the three action controls is visible: play while in game, the football
		// label after the game, and the reminder button otherwise.
		if (fixtureVO.isInGame()){
		 btn_play.setVisibility(View.VISIBLE);
		 btn_football.setVisibility(View.GONE);
		 btn_remind_phone.setVisibility(View.GONE);
		 btn_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts playback with the fixture's call letter and channel ID.
				AsyncTaskHelper.watchOTTService(context,"0",fixtureVO.getCallLetter(),fixtureVO.getChannelId(),fixtureVO,false);
			}
		});
		 

		}else if(fixtureVO.isPostGame()){
			btn_play.setVisibility(View.GONE);
			btn_football.setVisibility(View.VISIBLE);
			btn_remind_phone.setVisibility(View.GONE);
		}else{
			btn_play.setVisibility(View.GONE);
			btn_football.setVisibility(View.GONE);
			btn_remind_phone.setVisibility(View.VISIBLE);
			btn_remind_phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					
					// Hands the tapped button to the quick action, which presumably updates its
					// label or background after a choice.
					CommonUtils.showReminderQuickAction(context,fixtureVO, (Button)view, view);
					
				}
			});
		}
		
		// Added last, once every part of the scoreboard is set up.
		topLayout.addView(showView,layoutParams);
		
	}
	/**
	 * Tabs 1 to 3 set itemType and reload their panel in place; tab 4 opens a separate activity
	 * instead of a panel.
	 */
	View.OnClickListener navigationOnClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			
			case R.id.go_to_match_history:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures/MatchHistory");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// highlightSelection runs here for immediate feedback and again in onPreExecute.
				itemType=1;
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_player_stats:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures/PlayerStats");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType=2;
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_team_stats:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures/TeamStats");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType=3;
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_3d_stadium:	
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures/TeamLineUp");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// itemType stays 4 after the activity opens; a later reload, such as a logo tap,
				// then highlights the stadium tab, matches none of the three panel branches and
				// leaves the panels as they were.
				itemType=4;
				Intent it=new Intent();
				it.setClass(context, StadiumPhoneActivity.class);
				// The fixture travels as an Intent extra, so FixtureVO must be Serializable or
				// Parcelable.
				it.putExtra("BUNDLE_MATCH_FIXTURE", fixtureVO);
				startActivity(it);
				break;
			}
			
		}
		
	};

	/**
	 * Recolors the four tabs for itemType; each branch sets every tab, so the result does not
	 * depend on the previous state, and values outside 1 to 4 change nothing.
	 */
	private void highlightSelection(){
		if (itemType == 1) {

			i_match_history.setImageResource(R.drawable.icon_white_whistle);
			i_player_stats.setImageResource(R.drawable.icon_grey_shoes);
			// The stats icon lives in the background drawable, not the image, so every branch
			// switches it with setBackgroundResource.
			i_team_stats.setBackgroundResource(R.drawable.icon_grey_stats);
			i_3d_stadium.setImageResource(R.drawable.icon_grey_stadium_2);

			t_match_history.setTextColor(getResources().getColor(R.color.intouch_yellow));
			t_player_stats.setTextColor(Color.GRAY);
			t_team_stats.setTextColor(Color.GRAY);
			t_3d_stadium.setTextColor(Color.GRAY);

			selector_history.setVisibility(View.VISIBLE);
			selector_player.setVisibility(View.GONE);
			selector_team_stats.setVisibility(View.GONE);
			selector_stadium.setVisibility(View.GONE);
		}
		if (itemType == 2) {

			i_match_history.setImageResource(R.drawable.icon_grey_whistle);
			i_player_stats.setImageResource(R.drawable.icon_white_shoes);
			i_team_stats.setBackgroundResource(R.drawable.icon_grey_stats);
			i_3d_stadium.setImageResource(R.drawable.icon_grey_stadium_2);

			t_match_history.setTextColor(Color.GRAY);
			t_player_stats.setTextColor(getResources().getColor(R.color.intouch_yellow));
			t_team_stats.setTextColor(Color.GRAY);
			t_3d_stadium.setTextColor(Color.GRAY);

			selector_history.setVisibility(View.GONE);
			selector_player.setVisibility(View.VISIBLE);
			selector_team_stats.setVisibility(View.GONE);
			selector_stadium.setVisibility(View.GONE);
		}
		if (itemType == 3) {
			i_match_history.setImageResource(R.drawable.icon_grey_whistle);
			i_player_stats.setImageResource(R.drawable.icon_grey_shoes);
			i_team_stats.setBackgroundResource(R.drawable.icon_statistics);
			i_3d_stadium.setImageResource(R.drawable.icon_grey_stadium_2);

			t_match_history.setTextColor(Color.GRAY);
			t_player_stats.setTextColor(Color.GRAY);
			t_team_stats.setTextColor(getResources().getColor(R.color.intouch_yellow));
			t_3d_stadium.setTextColor(Color.GRAY);

			selector_history.setVisibility(View.GONE);
			selector_player.setVisibility(View.GONE);
			selector_team_stats.setVisibility(View.VISIBLE);
			selector_stadium.setVisibility(View.GONE);
		}
		if (itemType == 4) {

			i_match_history.setImageResource(R.drawable.icon_grey_whistle);
			i_player_stats.setImageResource(R.drawable.icon_grey_shoes);
			i_team_stats.setBackgroundResource(R.drawable.icon_grey_stats);
			i_3d_stadium.setImageResource(R.drawable.icon_stadium_2);

			t_match_history.setTextColor(Color.GRAY);
			t_player_stats.setTextColor(Color.GRAY);
			t_team_stats.setTextColor(Color.GRAY);
			t_3d_stadium.setTextColor(getResources().getColor(R.color.intouch_yellow));

			selector_history.setVisibility(View.GONE);
			selector_player.setVisibility(View.GONE);
			selector_team_stats.setVisibility(View.GONE);
			selector_stadium.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads data for the active tab: onPreExecute shows that panel with its spinner,
	 * doInBackground stores the result in a field and returns null, and onPostExecute fills the
	 * list from that field or shows the empty text.
	 */
	private void getBPLItem() {
		new AsyncTask<Void, Void, String>() {
			// Runs when the task object is created on the calling thread, before execute; each
			// task keeps its own number, while loadSeq keeps the newest.
			private final int seq=++loadSeq;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Tab 4 matches none of the branches below, so the panels keep their current
				// visibility.
				highlightSelection();
				// Hides the list and empty text until the result arrives, so old rows are not
				// shown during the load.
				if (itemType == 1) {
					match_history_linearLayout.setVisibility(View.VISIBLE);
					match_history_processbar.setVisibility(View.VISIBLE);
					match_history_listview.setVisibility(View.GONE);
					match_history_list_text.setVisibility(View.GONE);
					player_stats_linearLayout.setVisibility(View.GONE);
					team_stats_linearLayout.setVisibility(View.GONE);
					
				} else if (itemType == 2) {
					player_stats_linearLayout.setVisibility(View.VISIBLE);
					player_stats_processbar.setVisibility(View.VISIBLE);
					player_stats_listview.setVisibility(View.GONE);
					player_stats_list_text.setVisibility(View.GONE);
					match_history_linearLayout.setVisibility(View.GONE);
					team_stats_linearLayout.setVisibility(View.GONE);
					
				} else if (itemType == 3) {
					team_stats_linearLayout.setVisibility(View.VISIBLE);
					team_stats_processbar.setVisibility(View.VISIBLE);
					team_stats_listview.setVisibility(View.GONE);
					team_stats_list_text.setVisibility(View.GONE);
					player_stats_linearLayout.setVisibility(View.GONE);
					match_history_linearLayout.setVisibility(View.GONE);
					
				}

			}

			@Override
			protected String doInBackground(Void... params) {
				// Each branch writes its own field and the result travels through that field, not
				// the return value.
				if (itemType == 1) {
					// A null response leaves bPLMatchHistoryVOs as it was, so rows from an earlier
					// load can be shown again.
					String response = HTTPRequestHelper.getMatchHistory(fixtureVO.getMatchID());
					if (response != null) {
						bPLMatchHistoryVOs = HTTPResponseParser.getMatchHistoryData(context, response);
					}
				} else if (itemType == 2) {
					// Fetched by match ID, so both teams' players arrive; onPostExecute keeps only
					// currentTeam's.
					String response = HTTPRequestHelper.getPlayerStatsData(context,fixtureVO.getMatchID());
					if (response != null) {
						bPLPlayerRankingsVOs = HTTPResponseParser.getPlayerStatsData(context,response);
					}
				} else if (itemType == 3) {
					// Team stats come from the local database only, with no network request.
					SQLiteDatabase db = DatabaseHelper.open(context);
					bPLTeamStatsVOs = DatabaseHelper.getMatchHistroyVOList(db,currentTeam.getTeamId());
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Skips the update when no context was captured or a newer load has started; for
				// example, if tab 2 starts load 3 and tab 3 starts load 4 before load 3 ends,
				// loadSeq is 4 when load 3 finishes, so its result is dropped.
				if(context!=null && seq==loadSeq){
				if (itemType == 1) {
					match_history_processbar.setVisibility(View.GONE);
					// Null means the load never set the list; empty means it set no rows; both
					// show the empty text.
					if (bPLMatchHistoryVOs == null || bPLMatchHistoryVOs.isEmpty()) {
						match_history_list_text.setVisibility(View.VISIBLE);
					} else {
						match_history_listview.setVisibility(View.VISIBLE);
						match_history_listview.setAdapter(new BPLMatchHistoryPhoneAdapter(getActivity(),bPLMatchHistoryVOs));
						
					}
				}
						 else if (itemType == 2) {
							player_stats_processbar.setVisibility(View.GONE);
							// The check looks only at the outer list, so a response whose rankings
							// hold no players of currentTeam still shows the list with just the
							// two headers.
							if (bPLPlayerRankingsVOs == null || bPLPlayerRankingsVOs.isEmpty()) {
								player_stats_list_text.setVisibility(View.VISIBLE);
							} else {
								player_stats_listview.setVisibility(View.VISIBLE);
								// Mixed list for one adapter: the String headers "GOALS" and
								// "ASSISTS", each followed by that section's PlayerVO rows.
								List<Object> list=new ArrayList<Object>();
								if(bPLPlayerRankingsVOs!=null){
									// Expects at least two inner lists: goal scorers at index 0
									// and assists at index 1; a shorter list throws
									// IndexOutOfBoundsException.
									List<PlayerVO> scorers=bPLPlayerRankingsVOs.get(0);
									List<PlayerVO> assists=bPLPlayerRankingsVOs.get(1);
									List<PlayerVO> teamScorers=new ArrayList<PlayerVO>();
									List<PlayerVO> teamAssists=new ArrayList<PlayerVO>();
									
									// Keeps only players whose team ID matches currentTeam, in the
									// order the response gave them.
									for(int i=0;i<scorers.size();i++){
										if(scorers.get(i).getTeamId().equals(currentTeam.getTeamId())){
											teamScorers.add(scorers.get(i));
										}
									}
									for(int j=0;j<assists.size();j++){
										if(assists.get(j).getTeamId().equals(currentTeam.getTeamId())){
											teamAssists.add(assists.get(j));
										}
									}
									
									list.add("GOALS");
									// Highest goal count first
									Collections.sort(teamScorers,  new Comparator<PlayerVO>() {
										@Override
										public int compare(PlayerVO lhs,
												PlayerVO rhs) {
											String lG=lhs.getGoals();
											String rG=rhs.getGoals();
											// Goals arrive as strings and are parsed here, so a
											// non-numeric value throws NumberFormatException out
											// of the sort.
											int iLG=Integer.parseInt(lG);
											int iRG=Integer.parseInt(rG);
											 // Multiplying by -1 reverses the order: goals "1",
											 // "3", "2" sort to 3, 2, 1, and equal counts keep
											 // their order because Collections.sort is stable.
											 return new Integer(iLG).compareTo(new Integer(iRG)) * -1;
										}
									});
									list.addAll(teamScorers);
									list.add("ASSISTS");
									// Highest assist count first
									Collections.sort(teamAssists,  new Comparator<PlayerVO>() {
										@Override
										public int compare(PlayerVO lhs,
												PlayerVO rhs) {
											
											// Assists are already ints, so no parsing is needed,
											// unlike goals.
											int iLA=lhs.getAsst();
											int iRA=rhs.getAsst();
											 return new Integer(iLA).compareTo(new Integer(iRA)) * -1;
										}
									});
									list.addAll(teamAssists);
								}
								
								// The adapter receives the headers and rows in one list, in the
								// order built above.
								player_stats_listview.setAdapter(new BPLPlayerRankingPhoneAdapter(getActivity(),list));
							}
						} else if (itemType == 3) {
							team_stats_processbar.setVisibility(View.GONE);
							if (bPLTeamStatsVOs == null || bPLTeamStatsVOs.isEmpty()) {
								team_stats_list_text.setVisibility(View.VISIBLE);
							} else {
								team_stats_listview.setVisibility(View.VISIBLE);
								// The adapter gets its own copy, so releaseData clearing
								// bPLTeamStatsVOs does not empty the list on screen.
								List<BPLMatchHistoryVO> tempBPLMatchHistoryVOs=new ArrayList<BPLMatchHistoryVO>();
								for(BPLMatchHistoryVO v:bPLTeamStatsVOs){
									tempBPLMatchHistoryVOs.add(v);
								}
								
								
								
								team_stats_listview.setAdapter(new BPLTeamStatsPhoneAdapter(context,tempBPLMatchHistoryVOs));
							}
						}
				}
			}

		}.execute(null, null, null);
	}
	
	/**
	 * Unbinds the view tree and empties the cached lists; the match history adapter holds the same
	 * list object, so it goes empty too.
	 */
	public void releaseData(){
		ViewUtil.unbindViews(v);
		v=null;
		
		if(bPLMatchHistoryVOs!=null){
			bPLMatchHistoryVOs.clear();
			bPLMatchHistoryVOs=null;
		}
		if(bPLPlayerRankingsVOs!=null){
			// The player rankings list is static, so clearing it here also drops the data cached
			// for other instances of this fragment.
			bPLPlayerRankingsVOs.clear();
			bPLPlayerRankingsVOs=null;
		}
		if(bPLTeamStatsVOs!=null){
			bPLTeamStatsVOs.clear();
			bPLTeamStatsVOs=null;
		}
	}
	
	/**
	 * Makes the selected team's logo larger: 80 by 118 dp against 70 by 110 dp for the other,
	 * converted to pixels for this device.
	 */
	public void scaleLogo(boolean isHome){
		FrameLayout.LayoutParams home_logo_layout;
		FrameLayout.LayoutParams away_logo_layout;
		
		if(isHome){
			 home_logo_layout=new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 80), DeviceUtil.dip2px(context, 118));
			 away_logo_layout=new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 70), DeviceUtil.dip2px(context, 110));
		}else{
			home_logo_layout=new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 70), DeviceUtil.dip2px(context, 110));
			away_logo_layout=new FrameLayout.LayoutParams(DeviceUtil.dip2px(context, 80), DeviceUtil.dip2px(context, 118));
		}
		home_logo_layout.gravity=97;
		away_logo_layout.gravity=97;
		// Both logos get the same 10 dp top margin, so only their sizes change with the selection.
		home_logo_layout.topMargin=DeviceUtil.dip2px(context, 10);
		away_logo_layout.topMargin=DeviceUtil.dip2px(context, 10);
		home_team_icon.setLayoutParams(home_logo_layout);
		guest_team_icon.setLayoutParams(away_logo_layout);
		
		
	}
	
	/**
	 * Rebuilds the whole content view inside root; createView redraws the scoreboard from isHome
	 * and starts a new load, which makes loads still running stale through loadSeq.
	 */
	public void refreshScreen(Configuration newConfig) {
		
		// Unbinds the old tree before it is removed from root.
		ViewUtil.unbindViews(v);
		root.removeAllViews();
		LayoutInflater li=LayoutInflater.from(context);
		// Inflated with a null container; root.addView below supplies the match-parent layout
		// parameters.
		v=createView(li, null, null);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.addView(v,params);
	}
	
		
	
}
