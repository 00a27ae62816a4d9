/*
 * Shows one match on a tablet screen: a header with both team logos and status buttons, four tabs
 * (line-up, goals, match events, statistics) drawn over a perspective pitch, and side lists of
 * match history, player stats and team stats. onCreateView binds the views, measures the pitch,
 * starts the three side-list loads and starts the detail download. That download replaces fixture
 * with the parsed result, then sets isDownloaded and opens the line-up tab. Tab clicks set
 * mFragmentState and redraw; logo taps change selectedTeamId and go through handler, which
 * re-highlights the logos, reloads the side lists and redraws the line-up when that tab is
 * showing. Jerseys on the pitch carry their PlayerVO or EventsVO as a tag, and both the clearing
 * loops and the shared tap listener depend on that tag.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.MatchStatisticsVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.quickaction.QuickAction;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.MatchEventPlayerItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.MatchHistoryItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.PlayerStatisItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.StatisticsHomeGuestItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.StatisticsPlayerItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.TeamStatisItemAdapter;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragFixtureDetail extends CustomFragment {

	/**
	 * Taken from the host activity in onCreate; every view built here and every helper call use
	 * it, including those made from async task callbacks.
	 */
	private Context context;
	private View view;
	/**
	 * Content of the goal-group popup, inflated on each view creation and reused by every
	 * showPlayerBtn call, which hides all its slots before filling them.
	 */
	private LinearLayout mPlayerInfoLayout;
	/**
	 * Content of the player detail popup, reused each time; showPlayerDetailInfo overwrites its
	 * texts and images before showing it.
	 */
	private FrameLayout mPlayDetailInfoLayout;

	private PopupWindow mPlayerDetailInfo;
	/**
	 * Tab codes stored in mFragmentState. GOALS also serves as the handler's message code for a
	 * team switch, and that code is what makes the handler redraw the line-up.
	 */
	private int LINEUP = 1;
	private int GOALS = 2;
	private int MATCH_EVENT = 3;
	private int STATIS = 4;
	/**
	 * Current tab, zero until a tab click sets it; showPlayerBtn and the handler branch on it.
	 */
	private int mFragmentState;
	private TextView ground_layout, ground_layout1, btn_football,home_away,home_away1;
	private ImageView islive_icon;
	private Button btn_play,btn_remind;

	private View team_lineup_selector, goal_selector, event_selector,
			statis_selector;
	private FrameLayout team_line_up_layout, playerContainer;
	private ProgressBar teamlineup_progressbar;
	private HorizontalScrollView horizontal_scroll_view;
	private Button in_game_duration;
	private TextView home_team_name, guest_team_name, start_date, stadium_name;

	private LinearLayout second_page, substitute_layout,
			substitute_player_layout;
	private RelativeLayout lineup_top_layout;
	private LinearLayout goals_top_layout, events_top_layout;

	/**
	 * Pitch geometry in pixels, filled from the measured fieldContainer in onCreateView.
	 * defaultWidth and defaultHeight frame the line-up slots, awayDefaultWidth mirrors the away
	 * slots, and fieldWidth and fieldHeight scale goal positions. Layout types other than xlarge
	 * and large leave awayDefaultWidth and defaultHeight at zero.
	 */
	private int defaultWidth, defaultHeight, fieldWidth, fieldHeight,
			awayDefaultWidth;
	private Button team_line_up_view, goals_view, events_view, statistics_view;

	private ListView match_statistics_list, match_statistics_home_player_list,
			match_statistics_guest_player_list;

	private LinearLayout match_statistics_home_team_layout,
			match_history_detail, player_statistics_detail,
			team_statistic_detail;
	private ListView match_history_list, player_statistics_list,
			team_statistic_list;
	private ListView events_list;
	private ImageView leftTopLight, rightTopLight, red_tag, blue_tag,
			leftLogoShadow, rightLogoShadow, home_team_light,
			guest_team_light, home_team_shadow, guest_team_shadow;
	private ImageView home_team_icon, away_team_icon, logo_light_left,
			logo_light_right;
	/**
	 * Jersey size: dp here, converted in place to pixels in onCreateView, and pixels from then on
	 * for every jersey and for the substitute list height.
	 */
	private int PLAYER_BTN_WIDTH = 56;
	private int PLAYER_BTN_HEIGHT = 61;

	/**
	 * isGoal comes from the three-argument constructor and makes onCreateView scroll to the far
	 * right. isHome marks whether selectedTeamId is the home team; the handler needs it as well as
	 * the id match before it highlights the home side.
	 */
	private boolean isGoal = false, isHome = false;
	/**
	 * The download's parsed home and away teams, null until its onPostExecute assigns them;
	 * showTeamLineUp reads substitutes and formations from them.
	 */
	TeamVO homeTeam, awayTeam;
	PlayerStatisItemAdapter playerStatisticsItemAdapter;
	/**
	 * Team whose line-up and stats are shown; set by the constructors and changed by taps on
	 * either logo.
	 */
	private String selectedTeamId;

	/**
	 * Size class read from a text view in the inflated layout; compared against xlarge and large
	 * to pick pitch offsets and the STEP table.
	 */
	private String layout_type = null;
	/**
	 * Replaced on the download's worker thread by the parsed result, so code that runs after the
	 * download reads the new object.
	 */
	private FixtureVO fixture;
	/**
	 * Set once the detail download finishes; showTeamLineUp, showGoals and showEvents do nothing
	 * until then.
	 */
	private boolean isDownloaded = false;
	private ProgressBar match_history_processbar, player_stats_processbar,
			team_stats_processbar;
	private TextView match_history_list_text, player_stats_list_text,
			team_stats_list_text;
	/**
	 * Static, so every instance of this fragment shares it; index 0 holds scorers and index 1
	 * assisters, as read in getMatchPlayerTeamData.
	 */
	private static List<List<PlayerVO>> bPLPlayerRankingsVOs = null;

	/**
	 * Results of the match-history and team-stats loads, written on worker threads and read in the
	 * matching onPostExecute.
	 */
	private List<BPLMatchHistoryVO> bPLMatchHistoryVOs = null,
			bPLTeamStatsVOs = null;

	/**
	 * Runs on the main looper that created it. Every message re-highlights the logos and reloads
	 * all three side lists. Only a message whose what equals GOALS, as a logo tap sends, also
	 * redraws the line-up, and only once the data is downloaded and that tab is showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A home-team id alone is not enough here because of the isHome check; the logo taps
			// set both fields together so the two agree.
			if (selectedTeamId.equals(fixture.getHomeTeam().getTeamId())
					&& isHome) {
				scaleLogo(true);
				logo_light_left.setVisibility(View.VISIBLE);
				logo_light_right.setVisibility(View.INVISIBLE);
			} else {
				scaleLogo(false);
				logo_light_left.setVisibility(View.INVISIBLE);
				logo_light_right.setVisibility(View.VISIBLE);
			}
			refreshTeamPlayerStatistics();
			if (msg.what == GOALS && isDownloaded && mFragmentState == LINEUP) {
				showTeamLineUp();
			}
		};
	};

	/**
	 * Leaves fixture and selectedTeamId null, and onCreateView reads both, so only the argument
	 * constructors give an instance that can be shown.
	 */
	public FragFixtureDetail() {
	}

	/**
	 * Derives isHome by comparing the selected id with the fixture's home team id; a null
	 * selectedTeamId throws here.
	 */
	public FragFixtureDetail(FixtureVO fixture, String selectedTeamId) {
		this.fixture = fixture;
		this.selectedTeamId = selectedTeamId;
		if (selectedTeamId.equals(fixture.getHomeTeam().getTeamId())) {
			isHome = true;
		} else {
			isHome = false;
		}
	}

	/**
	 * Same as the two-argument constructor, plus isGoal, which opens the view scrolled to the far
	 * right.
	 */
	@SuppressLint("ValidFragment")
	public FragFixtureDetail(FixtureVO fixture, String selectedTeamId,
			boolean isGoal) {
		this.fixture = fixture;
		this.selectedTeamId = selectedTeamId;
		this.isGoal = isGoal;
		if (selectedTeamId.equals(fixture.getHomeTeam().getTeamId())) {
			isHome = true;
		} else {
			isHome = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because onCreateView and the async tasks use it both before and after the
		// view exists.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout attributes are not applied at this point;
		// the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.frag_fixture_detail, null);
		mPlayerInfoLayout = (LinearLayout) inflater.inflate(
				R.layout.team_line_up_player_info_popup_view, null);
		mPlayDetailInfoLayout = (FrameLayout) inflater.inflate(
				R.layout.player_detail_info_popup_view, null);

		layout_type = ((TextView) view.findViewById(R.id.layout_type))
				.getText().toString();
		ground_layout = (TextView) view.findViewById(R.id.ground_layout);
		islive_icon = (ImageView) view.findViewById(R.id.islive_icon);
		btn_play = (Button) view.findViewById(R.id.btn_play);
		btn_football = (TextView) view.findViewById(R.id.btn_football);
		btn_remind = (Button) view.findViewById(R.id.btn_remind);
		home_away = (TextView) view.findViewById(R.id.home_away);
		TextView home_text1 = (TextView) view.findViewById(R.id.home_text1);
		TextView home_text2 = (TextView) view.findViewById(R.id.home_text2);
		TextView away_text1 = (TextView) view.findViewById(R.id.away_text1);
		TextView away_text2 = (TextView) view.findViewById(R.id.away_text2);
		home_away1 = (TextView) view.findViewById(R.id.home_away1);
		// Under the WC menu code the home and away labels are hidden; showTeamLineUp repeats the
		// same test so it never shows them there.
		if(Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
			home_text1.setVisibility(View.GONE);
			home_away1.setVisibility(View.GONE);
			home_away.setVisibility(View.GONE);
			home_text2.setVisibility(View.GONE);
			away_text1.setVisibility(View.GONE);
			away_text2.setVisibility(View.GONE);
		} else {
			home_text1.setVisibility(View.VISIBLE);
			home_away1.setVisibility(View.VISIBLE);
			home_away.setVisibility(View.VISIBLE);
			home_text2.setVisibility(View.VISIBLE);
			away_text1.setVisibility(View.VISIBLE);
			away_text2.setVisibility(View.VISIBLE);
		}

		stadium_name = (TextView) view.findViewById(R.id.stadium_name);
		ground_layout1 = (TextView) view.findViewById(R.id.ground_layout1);
		leftTopLight = (ImageView) view.findViewById(R.id.logo_left_top_light);
		rightTopLight = (ImageView) view
				.findViewById(R.id.logo_right_top_light);
		red_tag = (ImageView) view.findViewById(R.id.red_tag);
		blue_tag = (ImageView) view.findViewById(R.id.blue_tag);
		leftLogoShadow = (ImageView) view.findViewById(R.id.logo_shadow_left);
		rightLogoShadow = (ImageView) view.findViewById(R.id.logo_shadow_right);
		home_team_light = (ImageView) view.findViewById(R.id.home_team_light);
		guest_team_light = (ImageView) view.findViewById(R.id.guest_team_light);
		home_team_shadow = (ImageView) view.findViewById(R.id.home_team_shadow);
		guest_team_shadow = (ImageView) view
				.findViewById(R.id.guest_team_shadow);
		home_team_icon = (ImageView) view.findViewById(R.id.home_team_icon);
		away_team_icon = (ImageView) view.findViewById(R.id.away_team_icon);
		teamlineup_progressbar = (ProgressBar) view.findViewById(R.id.teamlineup_progressbar);
		in_game_duration = (Button) view.findViewById(R.id.in_game_duration);
		home_team_name = (TextView) view.findViewById(R.id.home_team_name);
		guest_team_name = (TextView) view.findViewById(R.id.guest_team_name);
		start_date = (TextView) view.findViewById(R.id.start_date);

		// Short ISO names come from the local database; a team missing there leaves the layout's
		// default text in place.
		SQLiteDatabase db = DatabaseHelper.open(context);
		TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, fixture
				.getHomeTeam().getTeamId());
		TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, fixture
				.getAwayTeam().getTeamId());
		if (homeTeamVO != null) {
			home_team_name.setText(homeTeamVO.getTeamISO());
		}
		if (awayTeamVO != null) {
			guest_team_name.setText(awayTeamVO.getTeamISO());
		}
		start_date.setText(fixture.getMatchDateType2());
		match_history_processbar = (ProgressBar) view
				.findViewById(R.id.match_history_processbar);
		player_stats_processbar = (ProgressBar) view
				.findViewById(R.id.player_stats_processbar);
		team_stats_processbar = (ProgressBar) view
				.findViewById(R.id.team_stats_processbar);
		match_history_list_text = (TextView) view
				.findViewById(R.id.match_history_list_text);
		player_stats_list_text = (TextView) view
				.findViewById(R.id.player_stats_list_text);
		team_stats_list_text = (TextView) view
				.findViewById(R.id.team_stats_list_text);
		horizontal_scroll_view = (HorizontalScrollView) view
				.findViewById(R.id.horizontal_scroll_view);
		// The clock is shown in the score-board typeface held by the AIS activity.
		in_game_duration.setTypeface(AIS.tScoreBoard);
		in_game_duration.setText(fixture.inGameDuration2());

		// Logo taps switch the selected team and send message 2 (GOALS) so the handler redraws the
		// line-up as well as the side lists.
		home_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTeamId = fixture.getHomeTeam().getTeamId();
				isHome = true;
				handler.sendEmptyMessage(2);
			}
		});

		away_team_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTeamId = fixture.getAwayTeam().getTeamId();
				isHome = false;
				handler.sendEmptyMessage(2);
			}
		});

		team_lineup_selector = view.findViewById(R.id.team_lineup_selector);
		goal_selector = view.findViewById(R.id.goal_selector);
		event_selector = view.findViewById(R.id.event_selector);
		statis_selector = view.findViewById(R.id.statis_selector);

		// A match already in the reminder map shows its lead time on the highlighted button, so a
		// period of 15 reads "15 mins"; otherwise the plain reminder icon is shown with no text.
		if(Constants.REMINDERBPLMAP!=null && Constants.REMINDERBPLMAP.containsKey(fixture.getMatchID())){
			String period  = CommonUtils.getBPLRemindperiod(fixture);
			btn_remind.setText(period+" mins");
			btn_remind.setBackgroundResource(R.drawable.remind_btn_left);
			btn_remind.setTextSize(10);
			btn_remind.setTextColor(context.getResources().getColor(R.color.white));
			btn_remind.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
		}else{
			btn_remind.setText("");
			btn_remind.setBackgroundResource(R.drawable.remind_btn);
		}
		// Exactly one action shows: the play button while the match is live, the football marker
		// after full time, or the reminder button before kick-off.
		if (fixture.isInGame()) {
			islive_icon.setVisibility(View.VISIBLE);
			btn_play.setVisibility(View.VISIBLE);
			btn_football.setVisibility(View.GONE);
			btn_remind.setVisibility(View.GONE);
			// Starts live viewing through the shared OTT helper with the fixture's call letter and
			// channel.
			btn_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					AsyncTaskHelper.watchOTTService(context, "0", fixture.getCallLetter(),fixture.getChannelId(), fixture, false);
				}
			});
		} else {
			islive_icon.setVisibility(View.GONE);
			if (fixture.isPostGame()) {
				btn_play.setVisibility(View.GONE);
				btn_football.setVisibility(View.VISIBLE);
				btn_remind.setVisibility(View.GONE);
			} else {
				btn_play.setVisibility(View.GONE);
				btn_football.setVisibility(View.GONE);
				btn_remind.setVisibility(View.VISIBLE);
				btn_remind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						CommonUtils.showReminderQuickAction(context, fixture, (Button)view, view);
					}
				});
			}
		}

		CommonUtils.setImage(context, fixture.getHomeTeam().getTeamIcon(),
				Constants.TEAM_ROLE, home_team_icon);
		CommonUtils.setImage(context, fixture.getAwayTeam().getTeamIcon(),
				Constants.TEAM_ROLE, away_team_icon);

		team_line_up_layout = (FrameLayout) view
				.findViewById(R.id.team_line_up_layout);
		playerContainer = (FrameLayout) view
				.findViewById(R.id.playerContainer);

		FrameLayout fieldContainer = (FrameLayout) view
				.findViewById(R.id.fieldContainer);
		// The view is not attached yet, so it is measured with unspecified specs to get its
		// natural size; without this the measured width and height read below would be zero.
		fieldContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		// Converts the dp sizes to pixels in place, so the fields hold pixels from here on.
		PLAYER_BTN_WIDTH = DeviceUtil.dip2px(context, PLAYER_BTN_WIDTH);
		PLAYER_BTN_HEIGHT = DeviceUtil.dip2px(context, PLAYER_BTN_HEIGHT);
		// Example: a measured width of 1000 and height of 600 give defaultWidth 740, fieldWidth
		// 1000 and awayDefaultWidth 900, with defaultHeight 600 on xlarge or 600 minus 80 dp on
		// large.
		defaultWidth = fieldContainer.getMeasuredWidth() - 260;
		fieldWidth = fieldContainer.getMeasuredWidth();
		fieldHeight = fieldContainer.getMeasuredHeight();
		if (layout_type.equals("xlarge")) {
			awayDefaultWidth = fieldContainer.getMeasuredWidth() - 100;
			defaultHeight = fieldContainer.getMeasuredHeight();
		} else if (layout_type.equals("large")) {
			awayDefaultWidth = fieldContainer.getMeasuredWidth() - 100;
			defaultHeight = fieldContainer.getMeasuredHeight()
					- DeviceUtil.dip2px(context, 80);
		}
		Log.d("defaultWidth:" + defaultWidth + ",defaultHeight:" + defaultHeight);

		match_history_list = (ListView) view.findViewById(R.id.match_history_list);
		player_statistics_list = (ListView) view.findViewById(R.id.player_statistics_list);
		team_statistic_list = (ListView) view.findViewById(R.id.team_statistic_list);
		events_list = (ListView) view.findViewById(R.id.events_list);
		team_line_up_view = (Button) view.findViewById(R.id.team_line_up_view);
		goals_view = (Button) view.findViewById(R.id.goals_view);
		events_view = (Button) view.findViewById(R.id.events_view);
		statistics_view = (Button) view.findViewById(R.id.statistics_view);
		match_statistics_home_team_layout = (LinearLayout) view
				.findViewById(R.id.match_statistics_home_team_layout);
		match_statistics_home_player_list = (ListView) view
				.findViewById(R.id.match_statistics_home_player_list);
		match_statistics_list = (ListView) view
				.findViewById(R.id.match_statistics_list);
		match_statistics_guest_player_list = (ListView) view
				.findViewById(R.id.match_statistics_guest_player_list);

		match_history_detail = (LinearLayout) view
				.findViewById(R.id.match_history_detail);
		player_statistics_detail = (LinearLayout) view
				.findViewById(R.id.player_statistics_detail);
		team_statistic_detail = (LinearLayout) view
				.findViewById(R.id.team_statistic_detail);
		second_page = (LinearLayout) view.findViewById(R.id.second_page);
		substitute_player_layout = (LinearLayout) view
				.findViewById(R.id.substitute_player_layout);
		lineup_top_layout = (RelativeLayout) view
				.findViewById(R.id.lineup_top_layout);
		goals_top_layout = (LinearLayout) view
				.findViewById(R.id.goals_top_layout);
		substitute_layout = (LinearLayout) view
				.findViewById(R.id.substitute_layout);
		events_top_layout = (LinearLayout) view
				.findViewById(R.id.events_top_layout);
		logo_light_left = (ImageView) view.findViewById(R.id.logo_light_left);
		logo_light_right = (ImageView) view.findViewById(R.id.logo_light_right);

		// Zero dividers on all seven lists so their rows sit flush.
		match_statistics_home_player_list.setDividerHeight(0);
		match_statistics_list.setDividerHeight(0);
		match_statistics_guest_player_list.setDividerHeight(0);
		match_history_list.setDividerHeight(0);
		player_statistics_list.setDividerHeight(0);
		team_statistic_list.setDividerHeight(0);
		events_list.setDividerHeight(0);

		// Handled after onCreateView returns. Its what is 1, so the handler only highlights the
		// logos and reloads the side lists, with no line-up redraw.
		handler.sendEmptyMessage(1);

		addListeners(); // Action Listners for Match center.

		// Starts the match-history, player-stats and team-stats loads; each one shows its own
		// progress bar until its task ends.
		getMatchPlayerTeamData(1);
		getMatchPlayerTeamData(2);
		getMatchPlayerTeamData(3);

		// Highlights the selected logo at once instead of waiting for the queued message.
		if (selectedTeamId.equals(fixture.getHomeTeam().getTeamId())) {
			scaleLogo(true);
			logo_light_left.setVisibility(View.VISIBLE);
			logo_light_right.setVisibility(View.INVISIBLE);
		} else {
			scaleLogo(false);
			logo_light_left.setVisibility(View.INVISIBLE);
			logo_light_right.setVisibility(View.VISIBLE);
		}

		// Starts the detail download, whose completion opens the line-up tab.
		getMatchData();

	
		// Analytics failures are caught and printed so they never stop the view from being built.
		try {
			EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/MatchHistory");
			EasyTracker.getInstance().dispatch();
			EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/PlayerStats");
			EasyTracker.getInstance().dispatch();
			EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/TeamStats");
			EasyTracker.getInstance().dispatch();
			EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/TeamLineUp");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Line-up is the first tab shown, so its label starts highlighted.
		team_line_up_view.setTextColor(getResources().getColor(
				R.color.intouch_yellow));

		if (isGoal) {
			// Posted so the scroll runs after the scroll view has been laid out; scrolling by the
			// device width reaches the far right, where the scroll view clamps it.
			horizontal_scroll_view.post(new Runnable() {
				@Override
				public void run() {
					horizontal_scroll_view.smoothScrollTo(
							Constants.DEVICE_WIDTH, 0);
				}
			});
		}
		return view;
	}

	/**
	 * Enlarges the selected team's logo to 160 dp at full opacity and shrinks the other to 140 dp
	 * at half opacity (127 of 255), moving the top light and the shadow to the selected side.
	 * Fresh layout params replace the old ones, so the centring rule is added again each time; -1
	 * is RelativeLayout.TRUE.
	 */
	public void scaleLogo(boolean isHome) {
		RelativeLayout.LayoutParams home_logo_layout;
		RelativeLayout.LayoutParams away_logo_layout;
		if (isHome) {
			home_logo_layout = new RelativeLayout.LayoutParams(
					DeviceUtil.dip2px(context, 160), DeviceUtil.dip2px(context,
							160));
			away_logo_layout = new RelativeLayout.LayoutParams(
					DeviceUtil.dip2px(context, 140), DeviceUtil.dip2px(context,
							140));
			home_team_icon.setAlpha(255);
			away_team_icon.setAlpha(127);

			leftTopLight.setVisibility(View.VISIBLE);
			leftLogoShadow.setVisibility(View.VISIBLE);

			rightLogoShadow.setVisibility(View.INVISIBLE);
			rightTopLight.setVisibility(View.INVISIBLE);
		} else {
			home_logo_layout = new RelativeLayout.LayoutParams(
					DeviceUtil.dip2px(context, 140), DeviceUtil.dip2px(context,
							140));
			away_logo_layout = new RelativeLayout.LayoutParams(
					DeviceUtil.dip2px(context, 160), DeviceUtil.dip2px(context,
							160));

			leftTopLight.setVisibility(View.INVISIBLE);
			leftLogoShadow.setVisibility(View.INVISIBLE);

			rightLogoShadow.setVisibility(View.VISIBLE);
			rightTopLight.setVisibility(View.VISIBLE);
			home_team_icon.setAlpha(127);
			away_team_icon.setAlpha(255);
		}
		home_logo_layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		away_logo_layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		home_team_icon.setLayoutParams(home_logo_layout);
		away_team_icon.setLayoutParams(away_logo_layout);

	}

	/**
	 * The current detail download, kept so that a new call and onDetach can cancel it.
	 */
	AsyncTask<Void, Void, Void> retrieveData = null;

	/**
	 * Downloads line-up, events and statistics for the match in one background task and parses
	 * them into a new fixture. A still-running earlier task is cancelled first, so only the latest
	 * one reaches onPostExecute; a cancelled AsyncTask gets onCancelled instead.
	 */
	private void getMatchData() {

		if (retrieveData != null && !retrieveData.isCancelled()) {
			retrieveData.cancel(true);
			retrieveData = null;
		}
		retrieveData = new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Void doInBackground(Void... params) {

				// The three requests run one after another on the worker thread; the parser
				// combines all three responses with the old fixture into the result.
				String response_lineup = HTTPRequestHelper.getFixtureMatchLineupAPI(context, fixture.getMatchID());
				String response_goals = HTTPRequestHelper.getFixtureMatchEventsAPI(context, fixture.getMatchID());
				String response_stat = HTTPRequestHelper.getFixtureMatchStatAPI(context, fixture.getMatchID());
				fixture = HTTPResponseParser.getFixtureDetailResponse(context, response_lineup,response_goals, response_stat, fixture);
			
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the main thread, so views and fields can be set here. homeTeam and
				// awayTeam are taken from the parsed fixture before isDownloaded lets the drawing
				// methods run.
				teamlineup_progressbar.setVisibility(View.GONE);
				homeTeam = fixture.getHomeTeam();
				awayTeam = fixture.getAwayTeam();
				isDownloaded = true;
				// The events list is built now, so the goals tab sees own goals credited as the
				// events tab shows them.
				showEvents();
				
				// Either value of isGoal opens the line-up tab; callOnClick runs the tab's
				// listener, which sets mFragmentState and draws the jerseys.
				if(isGoal){
					team_line_up_view.callOnClick();
				}else{
					team_line_up_view.callOnClick();
				}
			}
		};
		// On API 11 and later execute queues tasks on one serial executor, so this download runs
		// after the side-list loads started before it.
		retrieveData.execute(null, null, null);
	}

	/**
	 * Draws the selected team's starting eleven on the pitch and lists its substitutes beneath.
	 * Each formation slot is matched to the player whose field position equals the slot's fifth
	 * value, placed by row and column with a perspective shift, and mirrored for the away side.
	 */
	private void showTeamLineUp() {
		if (isDownloaded) {

			// Removes every tagged child, which covers the jerseys from any earlier drawing, and
			// keeps the untagged pitch views; k only advances when nothing was removed, because a
			// removal shifts the next child into slot k.
			int k = 0;
			while (k < playerContainer.getChildCount()) {
				if (playerContainer.getChildAt(k).getTag() != null) {
					playerContainer.removeViewAt(k);
				} else {
					k++;
				}
			}
			stadium_name.setText(fixture.getStadium());
			List<PlayerVO> players;
			List<PlayerVO> substitutePlayers;
			boolean isHomeTeam = false;
			// The home branch uses the red tag and ground_layout1; the away branch uses the blue
			// tag and ground_layout.
			if (selectedTeamId.equals(fixture.getHomeTeam().getTeamId())) {
				isHomeTeam = true;
				players = fixture.getHomeTeam().getPlayers();
				substitutePlayers = homeTeam.getSubstitutePlayers();
				ground_layout1.setText(homeTeam.getFormatedGroundLayout());
				home_away1.setText(getResources().getString(R.string.home));
				ground_layout1.setVisibility(View.VISIBLE);
				red_tag.setVisibility(View.VISIBLE);
				blue_tag.setVisibility(View.GONE);
				if(!Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
					home_away1.setVisibility(View.VISIBLE);
					home_away.setVisibility(View.GONE);
				}
				ground_layout.setVisibility(View.GONE);
			} else {
				players = awayTeam.getPlayers();
				substitutePlayers = awayTeam.getSubstitutePlayers();
				ground_layout.setText(awayTeam.getFormatedGroundLayout());
				home_away.setText(getResources().getString(R.string.away));
				ground_layout.setVisibility(View.VISIBLE);
				ground_layout1.setVisibility(View.GONE);
				if(!Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
					home_away1.setVisibility(View.GONE);
					home_away.setVisibility(View.VISIBLE);
				}
				red_tag.setVisibility(View.GONE);
				blue_tag.setVisibility(View.VISIBLE);
			}

			String GroundLayout;
			if (isHomeTeam) {
				GroundLayout = homeTeam.getGroundLayout();
			} else {
				GroundLayout = awayTeam.getGroundLayout();
			}
			// A missing formation becomes the empty string, which matches no case and so falls
			// back to 4-4-2.
			if (GroundLayout == null)
				GroundLayout = "";

			// Each row of a formation table holds rows, cols, current row, current column and the
			// field position the slot takes, in the order read below.
			float[][] formation;

			if (GroundLayout.equals("442")) {
				formation = Constants.FORMATION_442;
			} else if (GroundLayout.equals("41212")) {
				formation = Constants.FORMATION_41212;
			} else if (GroundLayout.equals("433")) {
				formation = Constants.FORMATION_433;
			} else if (GroundLayout.equals("451")) {
				formation = Constants.FORMATION_451;
			} else if (GroundLayout.equals("4411")) {
				formation = Constants.FORMATION_4411;
			} else if (GroundLayout.equals("4141")) {
				formation = Constants.FORMATION_4141;
			} else if (GroundLayout.equals("4231")) {
				formation = Constants.FORMATION_4231;
			} else if (GroundLayout.equals("4321")) {
				formation = Constants.FORMATION_4321;
			} else if (GroundLayout.equals("532")) {
				formation = Constants.FORMATION_532;
			} else if (GroundLayout.equals("541")) {
				formation = Constants.FORMATION_541;
			} else if (GroundLayout.equals("352")) {
				formation = Constants.FORMATION_352;
			} else if (GroundLayout.equals("343")) {
				formation = Constants.FORMATION_343;
			} else if (GroundLayout.equals("31312")) {
				formation = Constants.FORMATION_31312;
			} else if (GroundLayout.equals("4222")) {
				formation = Constants.FORMATION_4222;
			} else if (GroundLayout.equals("3511")) {
				formation = Constants.FORMATION_3511;
			} else if (GroundLayout.equals("3421")) {
				formation = Constants.FORMATION_3421;
			} else if (GroundLayout.equals("3412")) {
				formation = Constants.FORMATION_3412;
			}else {
				// default formation 4 4 2
				formation = Constants.FORMATION_442;
			}

			for (int i = 0; i < formation.length; i++) {
				try {
					PlayerVO player = null;
					float currPostion = formation[i][4];
					// Linear search; a slot with no matching player is skipped, so an incomplete
					// line-up just leaves gaps on the pitch.
					for (int j = 0; j < players.size(); j++) {
						player = players.get(j);
						if ((player.getPositionInField() - currPostion) == 0) {
							break;
						} else {
							player = null;
						}
					}
					if (player == null) {
						continue;
					}
					float rows = formation[i][0];
					float cols = formation[i][1];
					float currRow = formation[i][2];
					float currCol = formation[i][3];
					// X centres the slot in its row band: with defaultWidth 740, rows 4 and
					// currRow 1 the band is 185 wide and x is 185 + 92.5, truncated to 277. Y
					// counts up from the bottom of defaultHeight by whole column bands plus half a
					// band, less the size-specific STEP offset for that column.
					int postionX = (int) (defaultWidth / rows * currRow + (defaultWidth
							/ rows / 2));
					int postionY = (int) (defaultHeight
							- ((layout_type.equals("xlarge") ? Constants.STEP2[(int) currCol] : Constants.STEP[(int) currCol])
							+ ((defaultHeight / cols / 2) + (defaultHeight / cols * currCol))));
					Log.d("postionX:" + postionX + ",postionY:" + postionY);
					// The perspective shift reads RATE at currRow times 12/rows, so rows 4 and
					// currRow 2 read RATE[6]; the tangent times the height above the jersey's
					// bottom edge moves higher slots sideways.
					float step = 12 / rows;
					postionX += Math.tan(Constants.RATE[(int) (currRow * step)])
							* (defaultHeight - postionY - PLAYER_BTN_HEIGHT);
					// Field position 1 gets the goalkeeper kit. The tag both marks the button for
					// clearing and hands the PlayerVO to the tap listener.
					Button btn = getPlayer(isHomeTeam,
							player.getPositionInField() == 1 ? true : false);
					btn.setTag(player);
					btn.setText(player.getPlayerNo());
					playerContainer.addView(btn);
					btn.setOnClickListener(mPlayerBtnListener);
					// Away slots are mirrored across awayDefaultWidth so the away team fills the
					// pitch from the opposite side.
					if (!isHomeTeam) {
						postionX = awayDefaultWidth - postionX;
					}
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							PLAYER_BTN_WIDTH, PLAYER_BTN_HEIGHT);
					params.topMargin = postionY;
					params.leftMargin = postionX;
					btn.setLayoutParams(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			substitute_layout.setVisibility(View.VISIBLE);
			// Rebuilt from scratch on every draw; a null substitutes list leaves it empty.
			substitute_player_layout.removeAllViews();
			for (int i = 0; substitutePlayers != null && i < substitutePlayers.size(); i++) {
				PlayerVO player = substitutePlayers.get(i);
				substitute_player_layout.addView(new SubPlayerView(context,
						player, isHomeTeam, player.getPositionInField() == 1 ? true
								: false));
			}
			if (substitutePlayers != null) {
				// Sizes the list to one jersey height per substitute, so 7 substitutes at 61
				// pixels each give 427.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) substitute_player_layout
						.getLayoutParams();
				lp.height = PLAYER_BTN_HEIGHT * substitutePlayers.size();
			}
		}
	}

	/**
	 * Built once, when the details have downloaded: the adapter credits each own goal to the other
	 * side on the event itself, so a second adapter would credit it back.
	 */
	private void showEvents() {
		if (!isDownloaded || events_list.getAdapter() != null) {
			return;
		}
		MatchEventPlayerItemAdapter adapter = new MatchEventPlayerItemAdapter(
				context, fixture);
		events_list.setAdapter(adapter);
	}

	/**
	 * Places a jersey for every goal, penalty and own goal at the event's recorded pitch
	 * coordinates, coloured by the side that event.isHomeTeam reports. The pixel position is
	 * stored back on the event so showPlayerBtn can group goals that sit close together.
	 */
	private void showGoals() {
		if (isDownloaded) {
			int k = 0;
			// Same tagged-child clearing as showTeamLineUp, so the line-up jerseys disappear when
			// the goals tab opens.
			while (k < playerContainer.getChildCount()) {
				if (playerContainer.getChildAt(k).getTag() != null) {
					playerContainer.removeViewAt(k);
				} else {
					k++;
				}
			}
			String homeTeamId = fixture.getHomeTeam().getTeamId();
			for (int i = 0; i < fixture.getMatchEventsList().size(); i++) {
				EventsVO event = fixture.getMatchEventsList().get(i);
				if ("GOAL".equals(event.getAction())
						|| "PENALTY".equals(event.getAction())
						|| "OWN GOAL".equals(event.getAction())) {
					boolean isHometeam = event.isHomeTeam(homeTeamId);
					Button btn = getPlayer(isHometeam, false);
					// Opens the database for each goal to look up the scorer's shirt number; an
					// unknown player id gives a blank jersey.
					SQLiteDatabase db = DatabaseHelper.open(context);
					PlayerVO player = DatabaseHelper.getPlayerVOById(db,
							event.getPlayerId());
					// Tagged with the EventsVO rather than a player, which is what showPlayerBtn
					// casts to on the goals tab.
					btn.setTag(event);
					btn.setText(player != null ? player.getPlayerNo() : "");
					btn.setOnClickListener(mPlayerBtnListener);
					playerContainer.addView(btn);
					int x = getActualPositionWidth(fieldWidth, fieldHeight,
							event.getX(), event.getY(), isHometeam);
					int y = getActualPositionHeight(fieldHeight, event.getY());
					event.setPosX(x);
					event.setPosY(y);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							PLAYER_BTN_WIDTH, PLAYER_BTN_HEIGHT);
					params.topMargin = y;
					params.leftMargin = x;
					btn.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Shared by line-up, goal and substitute jerseys; what a tap opens depends on mFragmentState,
	 * not on which kind of button was tapped.
	 */
	private View.OnClickListener mPlayerBtnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showPlayerBtn(v);
		}
	};

	/**
	 * The goal popup currently open, or null; showPlayerBtn and hidePlayerBtn keep at most one
	 * alive.
	 */
	public QuickAction mQuickAction;

	/**
	 * Closes any open popup first. On the line-up tab it hands over to the player detail popup. On
	 * the goals tab it gathers every goal within 30 pixels of the tapped one on both axes, the
	 * tapped one included, into the slots watch_layout1 to watch_layout4 in list order, and
	 * anchors the popup on the jersey. Other tabs show nothing.
	 */
	private void showPlayerBtn(View anchor) {
		hidePlayerBtn();

		if (mQuickAction != null) {
			mQuickAction.dismiss();
			mQuickAction = null;
		}

		// Created before the tab check, and all five slots are hidden so a smaller group does not
		// show rows left over from a bigger one.
		mQuickAction = new QuickAction(context, false, 2);
		mPlayerInfoLayout.findViewById(R.id.watch_layout0).setVisibility(View.GONE);
		mPlayerInfoLayout.findViewById(R.id.watch_layout1).setVisibility(View.GONE);
		mPlayerInfoLayout.findViewById(R.id.watch_layout2).setVisibility(View.GONE);
		mPlayerInfoLayout.findViewById(R.id.watch_layout3).setVisibility(View.GONE);
		mPlayerInfoLayout.findViewById(R.id.watch_layout4).setVisibility(View.GONE);
		LinearLayout  watch_layout = null;
		if (mFragmentState == LINEUP) {
			showPlayerDetailInfo(anchor);
		} else if (mFragmentState == GOALS) {
			// The anchor is a goal jersey here, so its tag is the EventsVO set in showGoals with
			// posX and posY already filled.
			final EventsVO positionVO = (EventsVO) anchor.getTag();
			int index = 0;
			for (int i = 0; i < fixture.getMatchEventsList().size(); i++) {
				final EventsVO item = fixture.getMatchEventsList().get(i);
				// Example: a goal at (300, 200) is grouped with one at (320, 225) but not with one
				// at (340, 200).
				if (Math.abs(positionVO.getPosX() - item.getPosX()) <= 30
						&& Math.abs(positionVO.getPosY() - item.getPosY()) <= 30) {
					if (index == 0) {
						watch_layout = (LinearLayout) mPlayerInfoLayout.findViewById(R.id.watch_layout1);
					} else if (index == 1) {
						watch_layout = (LinearLayout) mPlayerInfoLayout.findViewById(R.id.watch_layout2);
					} else if (index == 2) {
						watch_layout = (LinearLayout) mPlayerInfoLayout.findViewById(R.id.watch_layout3);
					} else if (index == 3) {
						watch_layout = (LinearLayout) mPlayerInfoLayout.findViewById(R.id.watch_layout4);
					}
					watch_layout.setVisibility(View.VISIBLE);
					((TextView) watch_layout.findViewById(R.id.playerPosition)).setText("");
					((TextView) watch_layout.findViewById(R.id.playerName)).setText(item.getPlayerName());
					((TextView) watch_layout.findViewById(R.id.playerNo)).setText(item.getMinute()+ "'");
					CommonUtils.setImage(context, item.getPlayerIcon(), Constants.PLAYER_ROLE, (ImageView) watch_layout.findViewById(R.id.playerIcon));
					ImageView indicator = (ImageView) watch_layout.findViewById(R.id.player_info_btn_indicator);
					// Tapping a row plays that goal's clip and closes the popup.
					watch_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showGoalDetailInfo(item.getEventId());
							hidePlayerBtn();
						}
					});
					index++;
				}
			}
		
			

			mPlayerInfoLayout.setTag(anchor.getTag());
			mPlayerInfoLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int offsetX = -(mPlayerInfoLayout.getMeasuredWidth() - anchor.getMeasuredWidth()) / 2;
			int offsetY = -(anchor.getMeasuredHeight() + mPlayerInfoLayout.getMeasuredHeight());

			// Adds the filled layout and shows it anchored on the tapped jersey.
			mQuickAction.addView(mPlayerInfoLayout);
			mQuickAction.showBPLLineUp(anchor);
		}
	}

	/**
	 * Calls removeView before dismiss; mPlayerInfoLayout is added again to every new QuickAction,
	 * and an Android view can have only one parent.
	 */
	private void hidePlayerBtn() {
		if (mQuickAction != null) {
			mQuickAction.removeView();
			mQuickAction.dismiss();
		}
		mQuickAction = null;
	}

	/**
	 * Starts playback of the event clip for the given event id through the shared helper.
	 */
	private void showGoalDetailInfo(String eventId) {
		AsyncTaskHelper.watchClipVideoService(context,eventId,"EventClip", true);
	}

	/**
	 * Shows a centred popup with the tapped player's details and stats; the anchor's tag must be a
	 * PlayerVO, which holds for line-up and substitute jerseys.
	 */
	private void showPlayerDetailInfo(View anchor) {
		hidePlayerBtn();
		hidePlayerDetailInfo();
		PlayerVO playerVO = (PlayerVO) anchor.getTag();
		mPlayerDetailInfo = new PopupWindow();
		// Any failure while filling the texts is printed and the popup still opens with whatever
		// was set; the two images below are set outside the try.
		try {
			CommonUtils.setImage(context, playerVO.getTeamIcon(), Constants.TEAM_ROLE,(ImageView) mPlayDetailInfoLayout.findViewById(R.id.team_icon));
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.playerName)).setText(playerVO.getPlayerName());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.age)).setText("Age: "+ playerVO.getDeltaAge2());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.dob)).setText("Date of Birth: "+ playerVO.getFormatDob2());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.country)).setText("Country: "+ playerVO.getCountory());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.height)).setText("Height: "+ playerVO.getHeight());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.weight)).setText("Weight: "+ playerVO.getWeight());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.position)).setText("Position: "+ playerVO.getPosition());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.playerNoText)).setText(playerVO.getPlayerNo());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.tackle_won)).setText(playerVO.getWonTackle());
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.total_pass)).setText(playerVO.getTotalPass());  
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.assist)).setText(playerVO.getAsst()+"");
			((TextView) mPlayDetailInfoLayout.findViewById(R.id.goals)).setText(playerVO.getGoals()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.setImage(context, playerVO.getTeamIcon(), Constants.TEAM_ROLE,(ImageView) mPlayDetailInfoLayout.findViewById(R.id.TeamIcon));
		CommonUtils.setImage(context, playerVO.getPlayerIcon(), Constants.PLAYER_ROLE,(ImageView) mPlayDetailInfoLayout.findViewById(R.id.playerImage));
		mPlayerDetailInfo.setContentView(mPlayDetailInfoLayout);
		mPlayerDetailInfo.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// ACTION_OUTSIDE only arrives because the popup is made outside-touchable below; it closes
		// the popup and consumes the touch.
		mPlayerDetailInfo.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					hidePlayerDetailInfo();
					return true;
				}
				return false;
			}
		});
		mPlayerDetailInfo.setOutsideTouchable(true);
		// With clipping off the popup may extend past the screen edges.
		mPlayerDetailInfo.setClippingEnabled(false);
		mPlayerDetailInfo.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.BLACK));
		// Centred in the window that holds the anchor, with no offset.
		mPlayerDetailInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Nulls the field even when no popup was open, so later calls see no popup.
	 */
	private void hidePlayerDetailInfo() {
		if (mPlayerDetailInfo != null) {
			mPlayerDetailInfo.dismiss();
		}
		mPlayerDetailInfo = null;
	}

	/**
	 * Turns an event's percentage coordinates into a left margin on the perspective pitch. The
	 * pitch length is 15.1/16.2 of the width, away events are mirrored, and points are pulled
	 * toward the centre line by tan 35° times how far up they sit. Example, home side, width 1000,
	 * height 500, x 75, y 40: length 932, x 699, half 466, shift 200 × 0.700 = 140, rate (699 −
	 * 466)/466 = 0.5, result 699 − 70 = 629.
	 */
	private int getActualPositionWidth(int totalWidth, int totalHeight,
			double widthPosition, double heightPosition, boolean isHomeTeam) {
		int offsetPateLength = (int) (totalWidth * 15.1 / 16.2);
		double height = 100 - heightPosition;
		if (!isHomeTeam) {
			widthPosition = 100 - widthPosition;// reverse position
		}
		widthPosition = (int) (offsetPateLength * widthPosition / 100);
		int baseReduceH = (int) (totalHeight * height / 100);
		double baseReduceSize = (totalHeight - baseReduceH)
				* Math.tan(Math.PI * 35 / 180);

		if (widthPosition > offsetPateLength / 2) {
			double rate = (widthPosition - offsetPateLength / 2)
					/ ((double) offsetPateLength / 2);
			widthPosition = widthPosition - (int) (baseReduceSize * rate);
		} else {
			double rate = (offsetPateLength / 2 - widthPosition)
					/ ((double) offsetPateLength / 2);
			widthPosition = baseReduceSize * rate + widthPosition;
		}
		return (int) (widthPosition);

	}

	/**
	 * Maps an event's 0–100 height to a top margin, leaving a band of 2/44 of the height above and
	 * 8/44 below; both shares are computed in integer arithmetic before widening. Example: height
	 * 440 and y 40 give bands 20 and 80 and a margin of 340 × 60 / 100 + 20 = 224; y 100 lands at
	 * the top band, y 0 at the bottom one.
	 */
	private int getActualPositionHeight(int totalHeight, double height) {
		double upSide = totalHeight * (18 - 16) / 44;
		double downSide = totalHeight * (10 - 2) / 44;
		return (int) ((totalHeight - upSide - downSide) * (100 - height) / 100 + upSide);

	}

	/**
	 * Builds one jersey button, red for home and blue for away, with goalkeeper variants. The
	 * caller adds it to a parent and gives it layout params and a tag.
	 */
	private Button getPlayer(boolean isHome, boolean isGoalKeeper) {
		Button jersey = new Button(getActivity());
		if (isHome) {
			if (isGoalKeeper) {
				jersey.setBackgroundResource(R.drawable.redkit_gk);
			} else {
				jersey.setBackgroundResource(R.drawable.redkit);
			}
		} else {
			if (isGoalKeeper) {
				jersey.setBackgroundResource(R.drawable.bluekit_gk);
			} else {
				jersey.setBackgroundResource(R.drawable.bluekit);
			}
		}
		jersey.setGravity(Gravity.CENTER_HORIZONTAL);
		jersey.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		jersey.setTextSize(DeviceUtil.dip2px(context, 13));
		jersey.setTextColor(Color.WHITE);
		jersey.setPadding(0, 10, 0, 0);
		return jersey;
	}

	private void refreshTeamPlayerStatistics() {
		/*
		 * Reload match history, player statistics and team statistics
		 */
		getMatchPlayerTeamData(1);
		getMatchPlayerTeamData(2);
		getMatchPlayerTeamData(3);
	}

	/**
	 * Loads one side list: 1 is match history over HTTP, 2 is player stats over HTTP, and 3 is
	 * team stats from the local database for selectedTeamId. Each call is its own task. The
	 * pre-step shows the matching progress bar and hides the list and its empty text; the
	 * post-step shows the list when the results are non-empty, or the empty text otherwise. Any
	 * other itemType runs a task that changes nothing.
	 */
	private void getMatchPlayerTeamData(final int itemType) {
		new AsyncTask<Void, Void, String>() {
			protected void onPreExecute() {
				super.onPreExecute();
				
				if (itemType == 1) {
					match_history_processbar.setVisibility(View.VISIBLE);
					match_history_list.setVisibility(View.GONE);
					match_history_list_text.setVisibility(View.GONE);
				}else if (itemType == 2) {
					player_stats_processbar.setVisibility(View.VISIBLE);
					player_statistics_list.setVisibility(View.GONE);
					player_stats_list_text.setVisibility(View.GONE);
				}else if (itemType == 3) {
					team_stats_processbar.setVisibility(View.VISIBLE);
					team_statistic_list.setVisibility(View.GONE);
					team_stats_list_text.setVisibility(View.GONE);
				}
			};
			@Override
			protected String doInBackground(Void... params) {
				String response =null;
				if (itemType == 1) {
					response = HTTPRequestHelper.getMatchHistory(fixture.getMatchID());
					// A null response leaves the field as an earlier load left it, and the list
					// then shows that.
					if (response != null) {
						bPLMatchHistoryVOs = HTTPResponseParser.getMatchHistoryData(context, response);
					}
				}else if (itemType == 2) {
					response = HTTPRequestHelper.getPlayerStatsData(context, fixture.getMatchID());
					if (response != null) {
						// Written to the static field, so every instance of this fragment sees the
						// latest parse.
						bPLPlayerRankingsVOs = HTTPResponseParser.getPlayerStatsData(context, response);
					}
				}else if(itemType == 3){
					SQLiteDatabase db = DatabaseHelper.open(context) ;
					// Match history depends only on the match, and player stats are fetched per
					// match and filtered by team afterwards; team stats are read per team, so a
					// logo switch changes this list directly.
					bPLTeamStatsVOs = DatabaseHelper.getMatchHistroyVOList(db,selectedTeamId);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (itemType == 1) {
					match_history_processbar.setVisibility(View.GONE);
					if (bPLMatchHistoryVOs!=null && !bPLMatchHistoryVOs.isEmpty()){
						match_history_list.setVisibility(View.VISIBLE);
						List<Object> tempBPLMatchHistoryVOs = new ArrayList<Object>() ;
						MatchHistoryItemAdapter matchHistoryItemAdapter = new MatchHistoryItemAdapter(
								context, bPLMatchHistoryVOs);
						match_history_list.setAdapter(matchHistoryItemAdapter);
					}else{
						match_history_list_text.setVisibility(View.VISIBLE);
					}
					
				}else if (itemType == 2) {
					player_stats_processbar.setVisibility(View.GONE);
					// The list holds a GOALS header string, the selected team's scorers, an
					// ASSISTS header string and its assisters, handed to the adapter as one mixed
					// list.
					if (bPLPlayerRankingsVOs != null && !bPLPlayerRankingsVOs.isEmpty()) {
						List<Object> list = new ArrayList<Object>();
						player_statistics_list.setVisibility(View.VISIBLE);
						// Scorers and assisters for both teams arrive together; only rows whose
						// team id equals selectedTeamId are kept.
						List<PlayerVO> scorers = bPLPlayerRankingsVOs.get(0);
						List<PlayerVO> assits = bPLPlayerRankingsVOs.get(1);
						List<PlayerVO> teamScorers = new ArrayList<PlayerVO>();
						List<PlayerVO> teamAssists = new ArrayList<PlayerVO>();
						for (int i = 0; i < scorers.size(); i++) {
							if (scorers.get(i).getTeamId().equals(selectedTeamId)) {
								teamScorers.add(scorers.get(i));
							}
						}

						for (int i = 0; i < assits.size(); i++) {
							if (assits.get(i).getTeamId().equals(selectedTeamId)) {
								teamAssists.add(assits.get(i));
							}
						}

						list.add("GOALS");
						// Sorts by goals, most first, because compareTo times -1 reverses the
						// order. A null count counts as 0, so "2", null and "1" sort as 2, 1, then
						// null; a non-numeric count throws NumberFormatException.
						Collections.sort(teamScorers, new Comparator<PlayerVO>() {
							public int compare(PlayerVO lhs, PlayerVO rhs) {
								String lG = lhs.getGoals();
								String rG = rhs.getGoals();
								if (lG == null) {
									lG = "0";
								}
								if (rG == null) {
									rG = "0";
								}
								int iLG = Integer.parseInt(lG);
								int iRG = Integer.parseInt(rG);
								return new Integer(iLG).compareTo(new Integer(
										iRG)) * -1;
							}
						});
						list.addAll(teamScorers);

						list.add("ASSISTS");
						// Assists are already ints and sort the same way, most first.
						Collections.sort(teamAssists, new Comparator<PlayerVO>() {
							public int compare(PlayerVO lhs, PlayerVO rhs) {
								int iLA = lhs.getAsst();
								int iRA = rhs.getAsst();
								return new Integer(iLA).compareTo(new Integer(
										iRA)) * -1;
							}
						});
						list.addAll(teamAssists);
						player_statistics_list
								.setAdapter(new PlayerStatisItemAdapter(context,
										list));
					}else{
						player_stats_list_text.setVisibility(View.VISIBLE);
					}
				}else if (itemType == 3) {
					team_stats_processbar.setVisibility(View.GONE);
					if (bPLTeamStatsVOs!=null && !bPLTeamStatsVOs.isEmpty()){
						team_statistic_list.setVisibility(View.VISIBLE);
						// The adapter gets a separate list built from the field's items, not the
						// field's own list.
						List<BPLMatchHistoryVO> tempBPLMatchHistoryVOs = new ArrayList<BPLMatchHistoryVO>() ;
						for(BPLMatchHistoryVO v:bPLTeamStatsVOs){
							tempBPLMatchHistoryVOs.add(v);
						}
						TeamStatisItemAdapter teamStatisticsItemAdapter = new TeamStatisItemAdapter(
								context, tempBPLMatchHistoryVOs);
						team_statistic_list.setAdapter(teamStatisticsItemAdapter);
					}else{
						team_stats_list_text.setVisibility(View.VISIBLE);
					}
				}
			}
		}.execute(null, null, null);
	}

	@SuppressWarnings("unused")
	private List unionLists(List<PlayerVO> scorers, List<PlayerVO> assits) {
		List list = new ArrayList();
		for (PlayerVO playerVO : assits) {
			if (scorers.contains(playerVO)) {
				int i = assits.indexOf(playerVO);
				PlayerVO player = assits.get(i);
				playerVO.setAsst(player.getAsst());
			} else {
				list.add(playerVO);
			}
		}
		list.addAll(scorers);
		return list;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling with interruption means the detail task's onPostExecute, which touches views,
		// does not run after the fragment has left its activity.
		if (retrieveData != null && !retrieveData.isCancelled()) {
			retrieveData.cancel(true);
			retrieveData = null;
		}
	}

	/**
	 * Wires the four tabs. Each tab click sends an analytics view, colours its own label yellow
	 * and the others gray, shows only its selector, sets mFragmentState and then draws. Line-up,
	 * goals and events share team_line_up_layout, so those three keep it visible; statistics hides
	 * it and shows the statistics layout.
	 */
	private void addListeners() {
		team_line_up_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/TeamLineUp");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				team_line_up_view.setTextColor(getResources().getColor(
						R.color.intouch_yellow));
				team_lineup_selector.setVisibility(View.VISIBLE);
				goal_selector.setVisibility(View.GONE);
				event_selector.setVisibility(View.GONE);
				statis_selector.setVisibility(View.GONE);
				events_view.setTextColor(Color.GRAY);
				statistics_view.setTextColor(Color.GRAY);
				goals_view.setTextColor(Color.GRAY);
				goals_top_layout.setVisibility(View.GONE);
				team_line_up_layout.setVisibility(View.VISIBLE);
				lineup_top_layout.setVisibility(View.VISIBLE);
				events_top_layout.setVisibility(View.GONE);
				// State is set before drawing, so taps on the new jerseys open the player detail
				// popup.
				mFragmentState = LINEUP;
				showTeamLineUp();
				match_statistics_home_team_layout.setVisibility(View.GONE);
			}
		});

		/*
		 * goals_view on click
		 */
		goals_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/Goals");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				goals_view.setTextColor(getResources().getColor(
						R.color.intouch_yellow));
				team_lineup_selector.setVisibility(View.GONE);
				goal_selector.setVisibility(View.VISIBLE);
				event_selector.setVisibility(View.GONE);
				statis_selector.setVisibility(View.GONE);
				goals_top_layout.setVisibility(View.VISIBLE);
				team_line_up_view.setTextColor(Color.GRAY);
				statistics_view.setTextColor(Color.GRAY);
				events_view.setTextColor(Color.GRAY);
				// The goal jerseys go into the same playerContainer as the line-up, so this layout
				// stays visible while the substitutes are hidden.
				team_line_up_layout.setVisibility(View.VISIBLE);
				goals_top_layout.setVisibility(View.VISIBLE);
				lineup_top_layout.setVisibility(View.GONE);
				match_statistics_home_team_layout.setVisibility(View.GONE);
				events_top_layout.setVisibility(View.GONE);
				substitute_layout.setVisibility(View.GONE);
				mFragmentState = GOALS;
				showGoals();
			}
		});

		/*
		 * events_view on click
		 */
		events_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/Match Event");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				events_view.setTextColor(getResources().getColor(
						R.color.intouch_yellow));
				team_lineup_selector.setVisibility(View.GONE);
				goal_selector.setVisibility(View.GONE);
				event_selector.setVisibility(View.VISIBLE);
				statis_selector.setVisibility(View.GONE);
				team_line_up_view.setTextColor(Color.GRAY);
				statistics_view.setTextColor(Color.GRAY);
				goals_view.setTextColor(Color.GRAY);

				team_line_up_layout.setVisibility(View.VISIBLE);
				events_top_layout.setVisibility(View.VISIBLE);
				lineup_top_layout.setVisibility(View.GONE);
				match_statistics_home_team_layout.setVisibility(View.GONE);
				substitute_layout.setVisibility(View.GONE);
				mFragmentState = MATCH_EVENT;

				// Builds the list only the first time; after the download it already exists, so
				// this click just reveals it.
				showEvents();
			}
		});

		/*
		 * statistics_view on click
		 */
		statistics_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures/Statistics");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				team_lineup_selector.setVisibility(View.GONE);
				goal_selector.setVisibility(View.GONE);
				event_selector.setVisibility(View.GONE);
				statis_selector.setVisibility(View.VISIBLE);

				statistics_view.setTextColor(getResources().getColor(
						R.color.intouch_yellow));
				team_line_up_view.setTextColor(Color.GRAY);
				events_view.setTextColor(Color.GRAY);
				goals_view.setTextColor(Color.GRAY);

				match_statistics_home_team_layout.setVisibility(View.VISIBLE);
				team_line_up_layout.setVisibility(View.GONE);
				substitute_layout.setVisibility(View.GONE);
				mFragmentState = STATIS;
				// Rebuilt on every click from the current fixture; before the download finishes,
				// that is the fixture passed in.
				buildMatchStatisticsData();
			}
		});
	}

	/**
	 * Fills the three statistics lists: the player adapters get the same fixture, with true for
	 * the home list and false for the guest list, and the middle list shows the fixture's match
	 * statistics.
	 */
	private void buildMatchStatisticsData() {
		StatisticsPlayerItemAdapter statisticsPlayerItemAdapter = new StatisticsPlayerItemAdapter(
				context, fixture, true);
		StatisticsPlayerItemAdapter statisticsPlayerItemAdapter2 = new StatisticsPlayerItemAdapter(
				context, fixture, false);
		match_statistics_home_player_list
				.setAdapter(statisticsPlayerItemAdapter);
		match_statistics_guest_player_list
				.setAdapter(statisticsPlayerItemAdapter2);

		List<MatchStatisticsVO> bPLMatchStatisticsVOs = fixture
				.getMatchStatList();
		StatisticsHomeGuestItemAdapter statisticsHomeGuestItemAdapter = new StatisticsHomeGuestItemAdapter(
				context, bPLMatchStatisticsVOs);
		match_statistics_list.setAdapter(statisticsHomeGuestItemAdapter);

	}

	/**
	 * One substitute row: an inflated sub_player_item with a styled jersey and the player's name.
	 * The jersey carries the PlayerVO and the shared tap listener, so tapping a substitute opens
	 * the same detail popup as tapping a starter.
	 */
	class SubPlayerView extends LinearLayout {
		private LayoutInflater inflater;
		private View mview;
		private Button sub_player_logo1, sub_player_logo2;
		private TextView sub_player_name1, sub_player_name2;
		private Context context;
		private PlayerVO player;
		private boolean isHome;
		private boolean isGoalKeeper;

		public SubPlayerView(Context context, PlayerVO player, boolean isHome,
				boolean isGoalKeeper) {
			super(context);
			this.player = player;
			this.context = context;
			this.isHome = isHome;
			this.isGoalKeeper = isGoalKeeper;
			initView();
		}

		private void initView() {
			inflater = LayoutInflater.from(context);
			mview = inflater.inflate(R.layout.sub_player_item, null);
			sub_player_logo1 = (Button) mview
					.findViewById(R.id.sub_player_logo1);
			sub_player_name1 = (TextView) mview
					.findViewById(R.id.sub_player_name1);
			setPlayerBtn(sub_player_logo1, isHome, isGoalKeeper);
			sub_player_name1.setText(player.getPlayerName());
			addView(mview);
		}

		/**
		 * Styles the jersey like getPlayer and also sets the number, tag, listener and a fixed
		 * pixel size; isHome here is this row's own side, not the fragment's field.
		 */
		private Button setPlayerBtn(Button jersey, boolean isHome,
				boolean isGoalKeeper) {
			if (isHome) {
				if (isGoalKeeper) {
					jersey.setBackgroundResource(R.drawable.redkit_gk);
				} else {
					jersey.setBackgroundResource(R.drawable.redkit);
				}
			} else {
				if (isGoalKeeper) {
					jersey.setBackgroundResource(R.drawable.bluekit_gk);
				} else {
					jersey.setBackgroundResource(R.drawable.bluekit);
				}
			}
			jersey.setGravity(Gravity.CENTER_HORIZONTAL);
			jersey.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			jersey.setTextSize(DeviceUtil.dip2px(context, 13));
			jersey.setTextColor(Color.WHITE);
			jersey.setPadding(0, 10, 0, 0);
			jersey.setText(player.getPlayerNo());
			jersey.setTag(player);
			jersey.setOnClickListener(mPlayerBtnListener);
			jersey.setLayoutParams(new LinearLayout.LayoutParams(PLAYER_BTN_WIDTH,
					PLAYER_BTN_HEIGHT));
			return jersey;
		}

	}

}
