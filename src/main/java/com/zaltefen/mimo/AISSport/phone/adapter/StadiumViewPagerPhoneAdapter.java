/*
 * Builds the three pages of a phone match pager. Page 0 draws both teams' starting players as
 * jersey buttons placed on a pitch by formation, with substitutes listed underneath. Page 1 shows
 * the teams' ISO text above a list of match events, and page 2 shows it above a statistics list.
 * Every page reads the one FixtureVO held here, which setMatchFixtureVO can replace. Jersey taps
 * go through MyClickListener to showPlayerBtn, which either opens a player detail popup built on
 * one shared inflated layout or requests event clips.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.quickaction.QuickAction;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

/**
 * Pager adapter whose pages are inflated on demand from the current fixture; the popup state below
 * is shared by every jersey button of every page it creates.
 */
public class StadiumViewPagerPhoneAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
	private Context mContext;
	/**
	 * Detail popup currently on screen, or null; a new one is made on each jersey tap after the
	 * old one is dismissed.
	 */
	private PopupWindow mPlayerDetailInfo;
	private LinearLayout mPlayerInfoLayout;
	/**
	 * Inflated once in the constructor and reused as the content of every detail popup, so its
	 * text and image views keep the last player's values until they are overwritten.
	 */
	private FrameLayout mPlayDetailInfoLayout;

	/**
	 * Only ever dismissed and cleared in this class, through hidePlayerBtn before a detail popup
	 * opens.
	 */
	public   QuickAction mQuickAction;
	private FixtureVO bPLMatchFixtureVO;
	/**
	 * Pixel width used as the pitch width; the pitch height is derived from it in prepareLineUp
	 * and prepareGoals.
	 */
	private int device_width = 0;
	private LinearLayout substitute_player_layout1;
	private LinearLayout substitute_player_layout2;

	/**
	 * Jersey button size in dp; each use converts it to pixels with DeviceUtil.dip2px before it is
	 * used for layout or positioning.
	 */
	private int PLAYER_BTN_WIDTH = 46;
	private int PLAYER_BTN_HEIGHT = 50;

	/**
	 * Compared with each other to build the boolean flag given to MyClickListener: LINEUP ==
	 * LINEUP passes true (detail popup), GOALS == LINEUP passes false (event clips).
	 */
	private int LINEUP = 1;
	private int GOALS = 2;

	private int mFragmentState;

	/**
	 * Inflates both popup layouts up front, so showing a popup only fills in views instead of
	 * inflating them again.
	 */
	public StadiumViewPagerPhoneAdapter(Context context, FixtureVO fixtureVO, int deviceWidth) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		bPLMatchFixtureVO = fixtureVO;
		this.device_width = deviceWidth;
		mPlayerInfoLayout = (LinearLayout) inflater.inflate(R.layout.team_line_up_player_info_popup_view, null);
		mPlayDetailInfoLayout = (FrameLayout) inflater.inflate(R.layout.player_detail_info_popup_view, null);
	}

	/**
	 * Only swaps the fixture reference; pages already built keep their old content until the pager
	 * recreates them.
	 */
	public void setMatchFixtureVO(FixtureVO fixtureVO){
		bPLMatchFixtureVO = fixtureVO;
	}

	/**
	 * Removes the page view that instantiateItem added, since the page object and the page view
	 * are the same instance.
	 */
	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public int getCount() {
		// Fixed at three pages, which matches the three position branches in instantiateItem.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity test works because instantiateItem returns the page view itself as the key
		// object.
		return view == object;
	}

	/**
	 * Chooses the layout by position, fills it from the fixture, and adds it to the pager before
	 * returning it as the page key.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;

		if (position == 0) {
			view = inflater.inflate(R.layout.stadium_team_line_up_phone, null);
			this.prepareLineUp(view);
		} else if(position == 1){
			view = inflater.inflate(R.layout.stadium_events_phone, null);
			TextView homeTeamName = (TextView) view.findViewById(R.id.home_team_name);
			TextView awayTeamName = (TextView) view.findViewById(R.id.away_team_name);

			// Team ISO text is looked up by team id in the local database rather than read from
			// the fixture's own TeamVO objects.
			SQLiteDatabase db = DatabaseHelper.open(mContext);
			TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getHomeTeam().getTeamId());
			TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getAwayTeam().getTeamId());

			homeTeamName.setText(homeTeamVO.getTeamISO());
			awayTeamName.setText(awayTeamVO.getTeamISO());

			ListView match_events_listview = (ListView) view.findViewById(R.id.match_events_listview);
			// Event rows come from a separate list adapter built on the same fixture.
			MatchEventPlayerItemPhoneAdapter adapter = new MatchEventPlayerItemPhoneAdapter(mContext, bPLMatchFixtureVO);
			match_events_listview.setAdapter(adapter);
		} else if (position == 2) {
			view = inflater.inflate(R.layout.stadium_statistics_phone, null);

			ListView list = (ListView) view.findViewById(R.id.match_statistics_listview);

			TextView matchStatisticsHomeTeamName = (TextView) view.findViewById(R.id.match_statistics_home_team_name);
			TextView matchStatisticsGuestTeamName = (TextView) view.findViewById(R.id.match_statistics_guest_team_name);
			// Only this page checks the fixture for null; when it is null the inflated statistics
			// layout is still added, just empty.
			if (bPLMatchFixtureVO != null) {
				// The statistics adapter is attached only when there are at least two entries;
				// with zero or one the list keeps no adapter and shows nothing.
				if (bPLMatchFixtureVO.getMatchStatList() != null && bPLMatchFixtureVO.getMatchStatList().size() > 1) {
					list.setAdapter(new BPLMatchStatisticsPhoneAdapter(mContext, bPLMatchFixtureVO.getMatchStatList()));
				}

				SQLiteDatabase db = DatabaseHelper.open(mContext);
				TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getHomeTeam().getTeamId());
				TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getAwayTeam().getTeamId());
				matchStatisticsHomeTeamName.setText(homeTeamVO.getTeamISO());
				matchStatisticsGuestTeamName.setText(awayTeamVO.getTeamISO());
			}
		}

		((ViewPager) container).addView(view);
		return view;
	}

	/**
	 * Lays out page 0: sizes the pitch from the device width, places home players in the top half
	 * and away players mirrored in the bottom half, then fills both substitute lists.
	 */
	private void prepareLineUp(View view) {
		FrameLayout team_lineup_layout = (FrameLayout) view.findViewById(R.id.team_lineup_layout);
		TextView home_team_name = (TextView) view.findViewById(R.id.home_team_name);
		TextView away_team_name = (TextView) view.findViewById(R.id.away_team_name);
		TextView home_ground_layout = (TextView) view.findViewById(R.id.home_ground_layout);
		TextView away_ground_layout = (TextView) view.findViewById(R.id.away_ground_layout);
		TextView stadiumName = (TextView) view.findViewById(R.id.stadium_name);

		// Stored in fields, so each call repoints them at the views of the most recently built
		// lineup page.
		substitute_player_layout1 = (LinearLayout) view.findViewById(R.id.substitute_player_layout1);
		substitute_player_layout2 = (LinearLayout) view.findViewById(R.id.substitute_player_layout2);
		SQLiteDatabase db = DatabaseHelper.open(mContext);
		TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getHomeTeam().getTeamId());
		TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db,bPLMatchFixtureVO.getAwayTeam().getTeamId());
		home_team_name.setText(homeTeamVO.getTeamISO());
		home_ground_layout.setText(bPLMatchFixtureVO.getHomeTeam().getFormatedGroundLayout());
		away_team_name.setText(awayTeamVO.getTeamISO());
		away_ground_layout.setText(bPLMatchFixtureVO.getAwayTeam().getFormatedGroundLayout());

		stadiumName.setText(bPLMatchFixtureVO.getStadium());


		TextView home_text = (TextView) view.findViewById(R.id.home_text);
		TextView away_text = (TextView) view.findViewById(R.id.away_text);

		// When the global menu code equals the WC code, ignoring case, the home and away labels
		// are hidden; otherwise they are shown.
		if (com.zaltefen.mimo.AISSport.util.Constants.WC_MENU_CODE.equalsIgnoreCase(com.zaltefen.mimo.AISSport.util.Constants.MENU_CODE)) {
			home_text.setVisibility(View.GONE);
			away_text.setVisibility(View.GONE);
		} else {
			home_text.setVisibility(View.VISIBLE);
			away_text.setVisibility(View.VISIBLE);

		}

		// Pitch height is the width times this fixed factor; for example a width of 400 px gives
		// (int)(400 * 2.748387) = 1099 px.
		float ratio = 2.748387F;
		int field_width = device_width;
		int field_height = (int) (device_width * ratio);

		// Usable height of one half: half the pitch, using integer division, minus two button
		// heights; with 1099 px and dip2px(50) returning 100 this gives 549 - 200 = 349.
		float half_field_height = (field_height / 2) - (DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT) * 2);


		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(field_width, field_height);
		team_lineup_layout.setLayoutParams(params);

		float[][] homeFormation;
		TeamVO homeTeam = bPLMatchFixtureVO.getHomeTeam();
		String homeGroundLayout = homeTeam.getGroundLayout();
		// A missing layout string becomes empty so the equals chain below does not throw, and it
		// then falls through to the default.
		if (null == homeGroundLayout) {
			homeGroundLayout = "";
		}
		// Maps the formation code to its table; any code not listed, including the empty one, uses
		// the 442 table.
		if (homeGroundLayout.equals("442")) {
			homeFormation = Constants.FORMATION_442;
		} else if (homeGroundLayout.equals("41212")) {
			homeFormation = Constants.FORMATION_41212;
		} else if (homeGroundLayout.equals("433")) {
			homeFormation = Constants.FORMATION_433;
		} else if (homeGroundLayout.equals("451")) {
			homeFormation = Constants.FORMATION_451;
		} else if (homeGroundLayout.equals("4411")) {
			homeFormation = Constants.FORMATION_4411;
		} else if (homeGroundLayout.equals("4141")) {
			homeFormation = Constants.FORMATION_4141;
		} else if (homeGroundLayout.equals("4231")) {
			homeFormation = Constants.FORMATION_4231;
		} else if (homeGroundLayout.equals("4321")) {
			homeFormation = Constants.FORMATION_4321;
		} else if (homeGroundLayout.equals("532")) {
			homeFormation = Constants.FORMATION_532;
		} else if (homeGroundLayout.equals("541")) {
			homeFormation = Constants.FORMATION_541;
		} else if (homeGroundLayout.equals("352")) {
			homeFormation = Constants.FORMATION_352;
		} else if (homeGroundLayout.equals("343")) {
			homeFormation = Constants.FORMATION_343;
		} else if (homeGroundLayout.equals("31312")) {
			homeFormation = Constants.FORMATION_31312;
		}  else if (homeGroundLayout.equals("4222")) {
			homeFormation = Constants.FORMATION_4222;
		} else if (homeGroundLayout.equals("3511")) {
			homeFormation = Constants.FORMATION_3511;
		} else if (homeGroundLayout.equals("3421")) {
			homeFormation = Constants.FORMATION_3421;
		} else if (homeGroundLayout.equals("3412")) {
			homeFormation = Constants.FORMATION_3412;
		}  else {
			homeFormation = Constants.FORMATION_442;
		}
		// Each formation row holds, in order, row count, column count, this slot's row, this
		// slot's column, and the field position number the slot is for.
		for (int i = 0; i < homeFormation.length; i++) {
			PlayerVO player = null;
			float currPostion = homeFormation[i][4];
			// Linear search for the first player whose position in field equals the slot's
			// position number; player is reset to null after each miss, so it stays non-null only
			// when a match breaks the loop.
			for (int j = 0; j < homeTeam.getPlayers().size(); j++) {
				player = homeTeam.getPlayers().get(j);
				if (player.getPositionInField() - currPostion == 0) {
					break;
				}
				player = null;
			}
			// Slots with no matching player are skipped, so fewer than eleven buttons appear when
			// positions are missing from the player list.
			if (null != player) {

				float rows = homeFormation[i][0];
				float cols = homeFormation[i][1];
				float currRow = homeFormation[i][2];
				float currCol = homeFormation[i][3];

				// Centres the button inside its grid cell; e.g. with 349 px, 4 rows and row 1:
				// 349/4*1 + 349/4/2 = 130 px from the top.
				int postionY = (int) (half_field_height / rows * currRow + half_field_height / rows / 2);
				// Horizontal cell centre minus half a button width; with a 400 px width, 4
				// columns, column 0 and a 92 px button: 100*0 + 50 - 46 = 4 px.
				int postionX = (int) (field_width / cols * currCol + field_width / cols / 2) - DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH) / 2;

				// Position 1 is drawn with the goalkeeper kit.
				Button btn = getPlayer(true, (player.getPositionInField() == 1));
				btn.setTag(player);
				btn.setText(player.getPlayerNo());
				team_lineup_layout.addView(btn);
				// Passes true, so tapping a lineup jersey opens the player detail popup.
				btn.setOnClickListener(new MyClickListener(LINEUP == LINEUP));

				// Absolute placement inside the FrameLayout pitch through top and left margins.
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH),
						DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT));
				params2.topMargin = postionY;
				params2.leftMargin = postionX;
				btn.setLayoutParams(params2);
			}
		}


		// Away side resolves its formation exactly as the home side does, falling back to the 442
		// table.
		float[][] awayFormation;
		TeamVO awayTeam = bPLMatchFixtureVO.getAwayTeam();
		String awayGroundLayout = awayTeam.getGroundLayout();
		if (null == awayGroundLayout) {
			awayGroundLayout = "";
		}
		if (awayGroundLayout.equals("442")) {
			awayFormation = Constants.FORMATION_442;
		} else if (awayGroundLayout.equals("41212")) {
			awayFormation = Constants.FORMATION_41212;
		} else if (awayGroundLayout.equals("433")) {
			awayFormation = Constants.FORMATION_433;
		} else if (awayGroundLayout.equals("451")) {
			awayFormation = Constants.FORMATION_451;
		} else if (awayGroundLayout.equals("4411")) {
			awayFormation = Constants.FORMATION_4411;
		} else if (awayGroundLayout.equals("4141")) {
			awayFormation = Constants.FORMATION_4141;
		} else if (awayGroundLayout.equals("4231")) {
			awayFormation = Constants.FORMATION_4231;
		} else if (awayGroundLayout.equals("4321")) {
			awayFormation = Constants.FORMATION_4321;
		} else if (awayGroundLayout.equals("532")) {
			awayFormation = Constants.FORMATION_532;
		} else if (awayGroundLayout.equals("541")) {
			awayFormation = Constants.FORMATION_541;
		} else if (awayGroundLayout.equals("352")) {
			awayFormation = Constants.FORMATION_352;
		} else if (awayGroundLayout.equals("343")) {
			awayFormation = Constants.FORMATION_343;
		} else if (awayGroundLayout.equals("31312")) {
			awayFormation = Constants.FORMATION_31312;
		} else if (awayGroundLayout.equals("4222")) {
			awayFormation = Constants.FORMATION_4222;
		} else if (awayGroundLayout.equals("3511")) {
			awayFormation = Constants.FORMATION_3511;
		} else if (awayGroundLayout.equals("3421")) {
			awayFormation = Constants.FORMATION_3421;
		} else if (awayGroundLayout.equals("3412")) {
			awayFormation = Constants.FORMATION_3412;
		} else {
			awayFormation = Constants.FORMATION_442;
		}
		for (int i = 0; i < awayFormation.length; i++) {
			PlayerVO player = null;
			float currPostion = awayFormation[i][4];
			for (int j = 0; j < awayTeam.getPlayers().size(); j++) {
				player = awayTeam.getPlayers().get(j);
				if (player.getPositionInField() - currPostion == 0) {
					break;
				}
				player= null;
			}
			if (null != player) {

				float rows = awayFormation[i][0];
				float cols = awayFormation[i][1];
				float currRow = awayFormation[i][2];
				float currCol = awayFormation[i][3];

				int postionY = (int) (half_field_height / rows * currRow + half_field_height / rows / 2);
				int postionX = (int) (field_width / cols * currCol + field_width / cols / 2) - DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH) / 2;

				// Mirrors the row vertically into the bottom half: with a 1099 px pitch, 130 px
				// computed top and a 100 px button, the top margin becomes 1099 - 130 - 100 = 869.
				postionY = (field_height - postionY) - DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT);

				Button btn = getPlayer(false, player.getPositionInField() == 1);
				btn.setTag(player);
				btn.setText(player.getPlayerNo());
				team_lineup_layout.addView(btn);
				btn.setOnClickListener(new MyClickListener(LINEUP == LINEUP));

				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH),
						DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT));
				params2.topMargin = postionY;
				params2.leftMargin = postionX;
				btn.setLayoutParams(params2);

			}
		}


		// Substitutes are shown as SubPlayerView rows; the container height is set to one button
		// height per substitute, e.g. 7 substitutes at 100 px give 700 px.
		if (null != homeTeam && null != homeTeam.getSubstitutePlayers()) {
			for (int i = 0; i < homeTeam.getSubstitutePlayers().size(); i++) {
				PlayerVO player = homeTeam.getSubstitutePlayers().get(i);
				substitute_player_layout1.addView(new SubPlayerView(mContext, player, true, (player.getPositionInField() == 1)));
			}

			if (homeTeam.getSubstitutePlayers() != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) substitute_player_layout1.getLayoutParams();
				lp.height = (DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT)) * homeTeam.getSubstitutePlayers().size();
			}

		}

		// Away substitutes go into the second container with the away kit.
		if (null != awayTeam && null != awayTeam.getSubstitutePlayers()) {
			for (int i = 0; i < awayTeam.getSubstitutePlayers().size(); i++) {
				PlayerVO player = null;
				player = awayTeam.getSubstitutePlayers().get(i);
				substitute_player_layout2.addView(new SubPlayerView(mContext, player, false, (player.getPositionInField() == 1)));
			}
			if (awayTeam.getSubstitutePlayers() != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) substitute_player_layout2.getLayoutParams();
				lp.height = (DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT)) * awayTeam.getSubstitutePlayers().size();
			}
		}
	}

	/**
	 * One substitute row: a styled jersey button next to the player's name, inflated from
	 * sub_player_item and added into this LinearLayout.
	 */
	class SubPlayerView extends LinearLayout {
		private LayoutInflater inflater;
		private Context context;
		private View mview;
		private TextView sub_player_name1;
		private Button sub_player_logo1;
		private Button sub_player_logo2;
		private TextView sub_player_name2;
		private PlayerVO player;
		private boolean isHome;
		private boolean isGoalKeeper;

		public SubPlayerView(Context context, PlayerVO player, boolean isHome, boolean isGoalKeeper) {
			super(context);

			this.player = player;
			this.context = context;
			this.isHome = isHome;
			this.isGoalKeeper = isGoalKeeper;

			initView();
		}

		/**
		 * Only the first logo and name views of the inflated item are filled; the player number,
		 * tag and click handling are set on the jersey by setPlayerBtn.
		 */
		private void initView() {
			inflater = LayoutInflater.from(context);
			mview = inflater.inflate(R.layout.sub_player_item, null);
			sub_player_logo1 = (Button) mview.findViewById(R.id.sub_player_logo1);
			sub_player_name1 = (TextView) mview.findViewById(R.id.sub_player_name1);
			setPlayerBtn(sub_player_logo1, isHome, isGoalKeeper);
			sub_player_name1.setText(player.getPlayerName());

			addView(mview);
		}

		/**
		 * Same kit and text styling as getPlayer, plus the player number, the PlayerVO tag the
		 * detail popup needs, a popup-opening listener and a fixed dp size.
		 */
		private Button setPlayerBtn(Button jersey, boolean isHome, boolean isGoalKeeper) {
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
			jersey.setTextSize(13);
			jersey.setTextColor(Color.WHITE);
			jersey.setPadding(0, 10, 0, 0);
			jersey.setText(player.getPlayerNo());
			jersey.setTag(player);
			jersey.setOnClickListener(new MyClickListener(true));
			jersey.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, PLAYER_BTN_WIDTH), DeviceUtil.dip2px(context, PLAYER_BTN_HEIGHT)));
			return jersey;
		}
	}

	/**
	 * Sizes a goal pitch like the lineup pitch and puts one button per GOAL event at a position
	 * computed from the event's x and y values, saving the computed pixels back into the event.
	 */
	private void prepareGoals(View view) {
		FrameLayout goals_layout = (FrameLayout) view.findViewById(R.id.goals_layout);

		float ratio = 2.748387F;
		int field_width = device_width;
		int field_height = (int) (device_width * ratio);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(field_width, field_height);
		goals_layout.setLayoutParams(params);

		String homeTeamId = bPLMatchFixtureVO.getHomeTeam().getTeamId();
		for (int i = 0; i < bPLMatchFixtureVO.getMatchEventsList().size(); i++) {
			EventsVO event = bPLMatchFixtureVO.getMatchEventsList().get(i);
			// Only events whose action string equals GOAL get a button.
			if ("GOAL".equals(event.getAction())) {
				boolean isHometeam = event.isHomeTeam(homeTeamId);
				Button btn = getPlayer(isHometeam, false);
				SQLiteDatabase db = DatabaseHelper.open(mContext);
				// Jersey number comes from the player looked up by the event's player id in the
				// local database.
				PlayerVO player = DatabaseHelper.getPlayerVOById(db,event.getPlayerId());
				// Tagged with the event, not a player; the false flag below keeps these buttons
				// away from the detail popup, which casts its tag to PlayerVO.
				btn.setTag(event);
				btn.setText(player.getPlayerNo());
				btn.setOnClickListener(new MyClickListener(GOALS == LINEUP));

				goals_layout.addView(btn);
				// The width helper receives the pitch height as its width argument and the event's
				// x as its width position, and its result is used as the vertical coordinate.
				int y = getActualPositionWidth(field_height, field_width, event.getX(), event.getY(), isHometeam);
				int x = getActualPositionHeight(field_width, event.getY());
				event.setPosX(x);
				event.setPosY(y);
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH),
						DeviceUtil.dip2px(mContext, PLAYER_BTN_HEIGHT));
				params2.leftMargin = x;
				// Away goals are shifted up by two button widths and home goals down by two,
				// keeping the two sides apart vertically.
				if (!isHometeam) {
					params2.topMargin = y - DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH) * 2;
				} else {
					params2.topMargin = DeviceUtil.dip2px(mContext, PLAYER_BTN_WIDTH) * 2 + y;
				}

				btn.setLayoutParams(params2);

			}
		}
	}

	/**
	 * Builds an unpositioned, unlabelled jersey: red kit for the home side, blue for away, each
	 * with a goalkeeper variant, then bold white 13 sp centred text with 10 px top padding.
	 */
	private Button getPlayer(boolean isHome, boolean isGoalKeeper) {
		Button jersey = new Button(mContext);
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
		jersey.setTextSize(13);
		jersey.setTextColor(Color.WHITE);
		jersey.setPadding(0, 10, 0, 0);

		return jersey;
	}

	/**
	 * Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
	 * notifyDataSetChanged, so a fixture set with setMatchFixtureVO is drawn fresh.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Maps a 0 to 100 value onto the span between a top margin of 2/44 and a bottom margin of 8/44
	 * of the total, with 100 at the top; e.g. total 400: upSide 18, downSide 72 (integer
	 * division), value 25 gives 310*75/100 + 18 = 250.
	 */
	private int getActualPositionHeight(int totalHeight, double height) {

		double upSide = totalHeight * 2 / 44;
		double downSide = totalHeight * 8 / 44;

		int actualHeight = (int) ((totalHeight - upSide - downSide) * (100 - height) / 100 + upSide);

		return actualHeight;
	}

	/**
	 * Maps a 0 to 100 position onto 15.1/16.2 of the total, mirrored for the away side, then pulls
	 * it toward the centre by a sideways offset that grows with distance from the far edge, using
	 * tan of 35 degrees.
	 */
	private int getActualPositionWidth(int totalWidth, int totalHeight, double widthPosition, double heightPosition, boolean isHomeTeam) {
		int totalFieldWidth = (int) (totalWidth * 15.1 / 16.2);
		heightPosition = 100 - heightPosition;
		if (!isHomeTeam) {
			widthPosition = 100 - widthPosition;
		}
		// Truncated to whole pixels before the centre comparison below.
		widthPosition = (int) (totalFieldWidth * widthPosition / 100);
		// 35 / (180 / PI) converts 35 degrees to radians. Example: total 1000, height 400, home,
		// width 75, height position 50: field 932, width 699, reduce (400 - 200) * tan35 ≈ 140.
		double baseReduceSize = (totalHeight - (int) (totalHeight * heightPosition / 100)) * Math.tan(35 / (180 / Math.PI));

		int actualWidth;
		// Right of centre moves left and left of centre moves right, in proportion to the distance
		// from centre; the example gives rate (699-466)/466 = 0.5 and 699 - 70 = 629.
		if (widthPosition > (totalFieldWidth / 2)) {
			double rate = (widthPosition - totalFieldWidth / 2) / (totalFieldWidth / 2.0);
			actualWidth = (int) (widthPosition - (int) (baseReduceSize * rate));
		} else {
			double rate = (totalFieldWidth / 2 - widthPosition) / (totalFieldWidth / 2.0);
			actualWidth = (int) (widthPosition + baseReduceSize * rate);
		}

		return actualWidth;
	}

	/**
	 * Carries a mode flag: true opens the tapped button's player detail popup, false requests
	 * event clips.
	 */
	private class MyClickListener implements View.OnClickListener {
		boolean isTeamLineup = true;

		MyClickListener(boolean isTeamLineup) {
			this.isTeamLineup = isTeamLineup;
		}

		@Override
		public void onClick(View v) {
			showPlayerBtn(v, isTeamLineup);
		}
	}

	/**
	 * In clip mode this requests the clip for each event in the fixture's event list in order,
	 * whichever button was tapped.
	 */
	private void showPlayerBtn(View anchor, boolean isTeamLineup) {
		if (isTeamLineup) {
			showPlayerDetailInfo(anchor);
		} else {
			for (int i = 0; i < bPLMatchFixtureVO.getMatchEventsList().size(); i++) {
				EventsVO item = bPLMatchFixtureVO.getMatchEventsList().get(i);
				showGoalDetailInfo(item.getEventId());
			}
		}
	}

	private void showGoalDetailInfo(String eventId) {
		// Passes the event id with the "EventClip" type and a true flag to the shared clip service
		// helper.
		AsyncTaskHelper.watchClipVideoService(mContext, eventId, "EventClip", true);

	}

	/**
	 * Dismisses any open quick action and clears the field so later calls do nothing.
	 */
	private void hidePlayerBtn(){
		if(mQuickAction != null){
			mQuickAction .removeView();
			mQuickAction .dismiss();
		}
		mQuickAction = null;
	}

	/**
	 * Closes both kinds of popup first, so at most one detail popup is open; the anchor's tag must
	 * be a PlayerVO.
	 */
	private void showPlayerDetailInfo(View anchor) {
		hidePlayerBtn();
		hidePlayerDetailInfo();
		
		PlayerVO playerVO = (PlayerVO)anchor.getTag();
		
		// A fresh PopupWindow is created on every tap, while its content view is the one layout
		// inflated in the constructor.
		mPlayerDetailInfo = new PopupWindow();
		
		// Any exception while filling the fields is printed and the popup still opens with
		// whatever was already set, including values left from an earlier player.
		try {
			CommonUtils.setImage(mContext, playerVO.getTeamIcon(), Constants.TEAM_ROLE, (ImageView)mPlayDetailInfoLayout.findViewById(R.id.team_icon));
			
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.playerName)).setText(playerVO.getPlayerName());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.age)).setText("Age: " + playerVO.getDeltaAge2());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.dob)).setText("Date of Birth: " + playerVO.getFormatDob2());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.country)).setText("Country: " + playerVO.getCountory());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.height)).setText("Height: " + playerVO.getHeight());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.weight)).setText("Weight: " + playerVO.getWeight());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.position)).setText("Position: " + playerVO.getPosition());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.playerNoText)).setText(playerVO.getPlayerNo());
			
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.tackle_won)).setText(playerVO.getWonTackle());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.total_pass)).setText(playerVO.getTotalPass());
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.assist)).setText(playerVO.getAsst() +"");
			((TextView)mPlayDetailInfoLayout.findViewById(R.id.goals)).setText(playerVO.getGoals()+"");
		} catch (Exception e) {

            e.printStackTrace();
		}
		// Both images are set outside the try block, so a failure here propagates to the click
		// handler instead of being caught.
		CommonUtils.setImage(mContext, playerVO.getTeamIcon(), Constants.TEAM_ROLE, (ImageView)mPlayDetailInfoLayout.findViewById(R.id.TeamIcon));
		CommonUtils.setImage(mContext, playerVO.getPlayerIcon(), Constants.PLAYER_ROLE, (ImageView)mPlayDetailInfoLayout.findViewById(R.id.playerImage));
		
		mPlayerDetailInfo.setContentView(mPlayDetailInfoLayout);
		// The popup sizes itself to its content in both directions.
		mPlayerDetailInfo.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
				 LinearLayout.LayoutParams.WRAP_CONTENT);
		// Outside touches reach this interceptor as ACTION_OUTSIDE because outside touchable is
		// enabled below, and they dismiss the popup; all other events return false and keep their
		// normal handling.
		mPlayerDetailInfo.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					hidePlayerDetailInfo();
					handled = true;
					break;
				}
				return handled;
			}
		});

		mPlayerDetailInfo.setOutsideTouchable(true);
		mPlayerDetailInfo.setClippingEnabled(false);
		// A background drawable is set alongside the outside touch handling below.
		mPlayerDetailInfo.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		// Centred in the anchor's window with no offset, not positioned next to the tapped jersey.
		mPlayerDetailInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Dismisses and clears the current popup; calling it with none open only resets the field.
	 */
	private void hidePlayerDetailInfo() {
		
		if (mPlayerDetailInfo != null) {
			mPlayerDetailInfo.dismiss();
		}
		mPlayerDetailInfo = null;
	}
}
