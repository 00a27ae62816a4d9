/*
 * Shows a list of football fixtures two per row, as the items of a pager. The constructor sorts
 * the shared list once with DateComparator, and getCount halves its size, rounding up. getView
 * fills the left slot from list index 2p and the right slot from 2p+1. It replaces each fixture's
 * team objects with database records and wires the buttons: play opens the stream, the team icons
 * and the football button open the detail fragment, and remind goes through MyClickListener. Share
 * opens a Facebook session through callback, or calls onShareBtn to post a feed story.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixtureDetail;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Each adapter position is one row holding up to two fixtures, so positions do not map one-to-one
 * onto items.
 */
public class FixtureViewPagerItemAdapter extends BaseAdapter {

	/**
	 * Sorted in place by the constructor, so the caller's list is reordered too. getView also
	 * writes team objects back into these fixtures.
	 */
	private List<FixtureVO>   items;
	private Context           context;
	private LayoutInflater    inflater;
	/**
	 * Loaded once per adapter from assets and applied to both in-game duration buttons on every
	 * bind.
	 */
	private final Typeface    tScoreBoard;

	/**
	 * Handed to the session open requests made from the share buttons when the active session is
	 * not yet open.
	 */
	public Session.StatusCallback callback;

	public FixtureViewPagerItemAdapter(Context context, List<FixtureVO> items, Session.StatusCallback tempCallback) {

		this.callback = tempCallback;
		this.items = items;
		this.context = context;
		// Sorting happens only here, so fixtures added to the list later are not reordered. Ties
		// on state and date make the comparator query the database.
		Collections.sort(this.items, new DateComparator());
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tScoreBoard = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");

	}

	@Override
	public int getCount() {
		int _count = 0;
		// Two fixtures per row, rounded up: 5 items give 2 + 1 = 3 rows, 4 give 2, and an empty
		// list gives 0.
		_count = (items.size() / 2) + (items.size() % 2);
		return _count;
	}

	@Override
	public Object getItem(int position) {
		// Not used for data. getView reads the list directly by row index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The holder is built once per inflated view and stored as its tag, so recycled views skip
		// the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fixture_viewpager_item_adapter, null);
			holder.btn_play = (Button) convertView.findViewById(R.id.btn_play);
			holder.btn_football = (Button) convertView.findViewById(R.id.btn_football);
			holder.btn_remind = (Button) convertView.findViewById(R.id.btn_remind);
			holder.home_team_name = (TextView) convertView.findViewById(R.id.home_team_name);
			holder.guest_team_name = (TextView) convertView.findViewById(R.id.guest_team_name);
			holder.home_team_icon = (ImageView) convertView.findViewById(R.id.home_team_icon);
			holder.guest_team_icon = (ImageView) convertView.findViewById(R.id.guest_team_icon);
			holder.in_game_duration = (Button) convertView.findViewById(R.id.in_game_duration);
			holder.start_date = (TextView) convertView.findViewById(R.id.start_date);
			holder.islive_icon = (ImageView) convertView.findViewById(R.id.islive_icon);
			holder.match_status = (TextView) convertView.findViewById(R.id.match_status);
			holder.match_status2 = (TextView) convertView.findViewById(R.id.match_status2);

			holder.btn_play2 = (Button) convertView.findViewById(R.id.btn_play2);
			holder.btn_football2 = (Button) convertView.findViewById(R.id.btn_football2);
			holder.btn_remind2 = (Button) convertView.findViewById(R.id.btn_remind2);
			holder.home_team_name2 = (TextView) convertView.findViewById(R.id.home_team_name2);
			holder.guest_team_name2 = (TextView) convertView.findViewById(R.id.guest_team_name2);
			holder.home_team_icon2 = (ImageView) convertView.findViewById(R.id.home_team_icon2);
			holder.guest_team_icon2 = (ImageView) convertView.findViewById(R.id.guest_team_icon2);
			holder.in_game_duration2 = (Button) convertView.findViewById(R.id.in_game_duration2);
			holder.start_date2 = (TextView) convertView.findViewById(R.id.start_date2);
			holder.islive_icon2 = (ImageView) convertView.findViewById(R.id.islive_icon2);

			holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);

			holder.share1 = (Button) convertView.findViewById(R.id.btn_share_1);
			holder.share2 = (Button) convertView.findViewById(R.id.btn_share_2);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled view may still show the halves of another row. Both are hidden first and each
		// is shown again only when its fixture has a match ID.
		holder.layout1.setVisibility(View.GONE);
		holder.layout2.setVisibility(View.GONE);

		// Row 2 reads the fixture at index 4 for the left slot and index 5 for the right.
		final FixtureVO fixtureVO = (FixtureVO) items.get(position * 2);
		// This one handle serves the team lookups of both slots.
		SQLiteDatabase database = DatabaseHelper.open(context);

		if (fixtureVO.getMatchID() == null) {
			holder.layout1.setVisibility(View.GONE);
		} else {
			holder.layout1.setVisibility(View.VISIBLE);

			// Starts as a blank TeamVO, not null. When the fixture has no home team or team ID, no
			// lookup runs and the blank object passes the null check below. The placeholder images
			// appear only when a lookup ran and found nothing.
			TeamVO teamVO1 = new TeamVO();
			if (fixtureVO.getHomeTeam() != null && fixtureVO.getHomeTeam().getTeamId() != null) {
				teamVO1 = DatabaseHelper.getTeamVOById(database, fixtureVO.getHomeTeam().getTeamId());
				if (teamVO1 != null) {
					// The database record replaces the fixture's team, so the score is copied over
					// first. Otherwise the score read below and in onShareBtn would be lost.
					teamVO1.setTeamScore(fixtureVO.getHomeTeam().getTeamScore());
				}
			}
			// When a team is found, this replaces the fixture's own home team object; otherwise
			// the fixture keeps its own. Later handlers, including onShareBtn and the detail
			// screen, read the stored object.
			if (teamVO1 != null) {
				fixtureVO.setHomeTeam(teamVO1);
				holder.home_team_name.setText(teamVO1.getTeamISO());
				CommonUtils.setImage(context, teamVO1.getTeamIcon(), Constants.TEAM_ROLE, holder.home_team_icon);

				// After this, the team's name holds the short name, while its full name stays as
				// the database record has it.
				fixtureVO.getHomeTeam().setTeamName(teamVO1.getShortName());
				fixtureVO.getHomeTeam().setTeamIcon(teamVO1.getTeamIcon());
			} else {
				// The placeholder depends on the menu: the player image when the AIS menu code is
				// active, otherwise the other default. The name is set to spaces so a recycled
				// view drops the previous team's text.
				if (Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
					holder.home_team_icon.setImageResource(R.drawable.default_player);
					holder.home_team_name.setText("   ");
				} else {
					holder.home_team_icon.setImageResource(R.drawable.default_wc);
					holder.home_team_name.setText("   ");
				}
			}

			TeamVO teamVO2 = new TeamVO();
			if (fixtureVO.getAwayTeam() != null && fixtureVO.getAwayTeam().getTeamId() != null) {
				teamVO2 = DatabaseHelper.getTeamVOById(database, fixtureVO.getAwayTeam().getTeamId());
				if (teamVO2 != null) {
					teamVO2.setTeamScore(fixtureVO.getAwayTeam().getTeamScore());
				}
			}

			if (teamVO2 != null) {
				fixtureVO.setAwayTeam(teamVO2);
				holder.guest_team_name.setText(teamVO2.getTeamISO());
				CommonUtils.setImage(context, teamVO2.getTeamIcon(), Constants.TEAM_ROLE, holder.guest_team_icon);

				fixtureVO.getAwayTeam().setTeamName(teamVO2.getShortName());
				fixtureVO.getAwayTeam().setTeamIcon(teamVO2.getTeamIcon());
			} else {
				if (Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
					holder.guest_team_icon.setImageResource(R.drawable.default_player);
					holder.guest_team_name.setText("   ");
				} else {
					holder.guest_team_icon.setImageResource(R.drawable.default_wc);
					holder.guest_team_name.setText("   ");
				}
			}

			String homeGolas = "";
			if (fixtureVO.getHomeTeam() != null) {
				homeGolas = fixtureVO.getHomeTeam().getTeamScore();
			}

			String awayGolas = "";
			if (fixtureVO.getAwayTeam() != null) {
				awayGolas = fixtureVO.getAwayTeam().getTeamScore();
			}

			holder.match_status.setText(fixtureVO.getMatchStatus());

			if ("-1".equalsIgnoreCase(homeGolas)) {
			}
			if ("-1".equalsIgnoreCase(awayGolas)) {
			}

			// Set on every bind because a recycled button may have been styled elsewhere.
			holder.in_game_duration.setTypeface(tScoreBoard);
			holder.in_game_duration.setText(fixtureVO.inGameDuration2());
			holder.start_date.setText(fixtureVO.getMatchDateType3());

			// Listeners are reassigned on every bind, so a recycled view always opens the fixture
			// now shown rather than an earlier one.
			holder.home_team_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					// Opens the detail for this fixture, focused on the tapped side's team ID.
					AIS.ais.show(new FragFixtureDetail(fixtureVO, fixtureVO.getHomeTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
				}
			});

			holder.guest_team_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					AIS.ais.show(new FragFixtureDetail(fixtureVO, fixtureVO.getAwayTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
				}
			});

			holder.start_date.setText(fixtureVO.getMatchDateType3());
			// Match state picks the action. In game shows play and the live icon, post game shows
			// football, and pre game shows remind. If no state flag is true, these views keep the
			// visibility left from the previous bind.
			if (fixtureVO.isInGame()) {
				holder.btn_play.setVisibility(View.VISIBLE);
				holder.islive_icon.setVisibility(View.VISIBLE);
				holder.btn_play.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Starts playback for this fixture's call letter and channel ID.
						AsyncTaskHelper.watchOTTService(context, "0", fixtureVO.getCallLetter(), fixtureVO.getChannelId(), fixtureVO, false);
					}
				});
				holder.btn_football.setVisibility(View.GONE);
				holder.btn_remind.setVisibility(View.GONE);
			} else if (fixtureVO.isPostGame()) {
				holder.btn_football.setVisibility(View.VISIBLE);
				holder.islive_icon.setVisibility(View.GONE);
				holder.btn_football.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				holder.btn_play.setVisibility(View.GONE);
				holder.btn_remind.setVisibility(View.GONE);
			} else if (fixtureVO.isPreGame()) {
				holder.btn_remind.setVisibility(View.VISIBLE);
				holder.islive_icon.setVisibility(View.GONE);
				holder.btn_play.setVisibility(View.GONE);
				holder.btn_football.setVisibility(View.GONE);
			}

			// Set after the state branch, so this listener replaces the one set in the post-game
			// case. It opens the detail with the home team ID and a third argument of true.
			holder.btn_football.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					AIS.ais.show(new FragFixtureDetail(fixtureVO, fixtureVO.getHomeTeam().getTeamId(), true), FragFixtureDetail.class.getSimpleName());
				}
			});

			// The MyClickListener constructor runs database lookups here, during the bind, not on
			// click.
			holder.btn_remind.setOnClickListener(new MyClickListener(fixtureVO));

			// Three session cases. An opened session shares right away. One neither opened nor
			// closed is opened for reading with callback. A closed one is replaced by a new active
			// session with the login UI allowed. Only the first case shares on this tap. The casts
			// need the adapter to be built with an Activity context.
			holder.share1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Session session = Session.getActiveSession();
					if (session.isOpened()) {

						onShareBtn(fixtureVO);

					} else if (!session.isOpened() && !session.isClosed()) {
						session.openForRead(new Session.OpenRequest((Activity) context).setCallback(callback));
					} else {
						Session.openActiveSession((Activity) context, true, callback);
					}

				}
			});

		}

		// The right slot exists only when the list has an item at 2p+1. With 5 items, row 2 would
		// need index 5, so layout2 stays hidden from the reset above.
		if (position * 2 + 1 < items.size()) {
			final FixtureVO fixtureVO2 = (FixtureVO) items.get(position * 2 + 1);
			if (fixtureVO2.getMatchID() == null) {
				holder.layout2.setVisibility(View.GONE);
			} else {
				holder.layout2.setVisibility(View.VISIBLE);
				DatabaseHelper.open(context);
				TeamVO teamVO1 = new TeamVO();
				if (fixtureVO2.getHomeTeam() != null && fixtureVO2.getHomeTeam().getTeamId() != null) {
					// Uses the handle opened for the left slot.
					teamVO1 = DatabaseHelper.getTeamVOById(database, fixtureVO2.getHomeTeam().getTeamId());
					if (teamVO1 != null) {
						teamVO1.setTeamScore(fixtureVO2.getHomeTeam().getTeamScore());
					}
				}

				if (teamVO1 != null) {
					fixtureVO2.setHomeTeam(teamVO1);
					holder.home_team_name2.setText(teamVO1.getTeamISO());
					CommonUtils.setImage(context, teamVO1.getTeamIcon(), Constants.TEAM_ROLE, holder.home_team_icon2);
					fixtureVO2.getHomeTeam().setTeamName(teamVO1.getShortName());
					fixtureVO2.getHomeTeam().setTeamIcon(teamVO1.getTeamIcon());
				} else {
					if (Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
						holder.home_team_icon2.setImageResource(R.drawable.default_player);
						holder.home_team_name2.setText("   ");
					} else {
						holder.home_team_icon2.setImageResource(R.drawable.default_wc);
						holder.home_team_name2.setText("   ");
					}
				}

				TeamVO teamVO2 = new TeamVO();
				if (fixtureVO2.getAwayTeam() != null && fixtureVO2.getAwayTeam().getTeamId() != null) {
					teamVO2 = DatabaseHelper.getTeamVOById(database, fixtureVO2.getAwayTeam().getTeamId());
					if (teamVO2 != null) {
						teamVO2.setTeamScore(fixtureVO2.getAwayTeam().getTeamScore());
					}
				}

				if (teamVO2 != null) {
					fixtureVO2.setAwayTeam(teamVO2);
					holder.guest_team_name2.setText(teamVO2.getTeamISO());
					CommonUtils.setImage(context, teamVO2.getTeamIcon(), Constants.TEAM_ROLE, holder.guest_team_icon2);
					fixtureVO2.getAwayTeam().setTeamName(teamVO2.getShortName());
					fixtureVO2.getAwayTeam().setTeamIcon(teamVO2.getTeamIcon());
				} else {
					if (Constants.AIS_MENU_CODE.equals(Constants.MENU_CODE)) {
						holder.guest_team_icon2.setImageResource(R.drawable.default_player);
						holder.guest_team_name2.setText("   ");
					} else {
						holder.guest_team_icon2.setImageResource(R.drawable.default_wc);
						holder.guest_team_name2.setText("   ");
					}
				}

				String homeGolas2 = "";
				if (fixtureVO2.getHomeTeam() != null) {
					homeGolas2 = fixtureVO2.getHomeTeam().getTeamScore();
				}

				String awayGolas2 = "";
				// Unlike the left slot, this checks the score rather than the team. setAwayTeam
				// above stores only a non-null team.
				if (fixtureVO2.getAwayTeam().getTeamScore() != null) {
					awayGolas2 = fixtureVO2.getAwayTeam().getTeamScore();
				}

				if ("-1".equalsIgnoreCase(homeGolas2)) {
				}
				if ("-1".equalsIgnoreCase(awayGolas2)) {
				}

				holder.in_game_duration2.setTypeface(tScoreBoard);
				holder.in_game_duration2.setText(fixtureVO2.inGameDuration2());
				holder.start_date2.setText(fixtureVO2.getMatchDateType3());

				holder.home_team_icon2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						AIS.ais.show(new FragFixtureDetail(fixtureVO2, fixtureVO2.getHomeTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
					}
				});

				holder.guest_team_icon2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						AIS.ais.show(new FragFixtureDetail(fixtureVO2, fixtureVO2.getAwayTeam().getTeamId()), FragFixtureDetail.class.getSimpleName());
					}
				});

				// Same state-to-button mapping as the left slot. The post-game case sets no
				// listener here, because btn_football2 gets its listener below.
				if (fixtureVO2.isInGame()) {
					holder.islive_icon2.setVisibility(View.VISIBLE);
					holder.btn_play2.setVisibility(View.VISIBLE);
					holder.btn_football2.setVisibility(View.GONE);
					holder.btn_remind2.setVisibility(View.GONE);
					holder.btn_play2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AsyncTaskHelper.watchOTTService(context, "0", fixtureVO2.getCallLetter(), fixtureVO2.getChannelId(), fixtureVO2, false);
						}
					});
				} else if (fixtureVO2.isPostGame()) {
					holder.btn_football2.setVisibility(View.VISIBLE);
					holder.islive_icon2.setVisibility(View.GONE);
					holder.btn_play2.setVisibility(View.GONE);
					holder.btn_remind2.setVisibility(View.GONE);
				} else if (fixtureVO2.isPreGame()) {
					holder.islive_icon2.setVisibility(View.GONE);
					holder.btn_remind2.setVisibility(View.VISIBLE);
					holder.btn_play2.setVisibility(View.GONE);
					holder.btn_football2.setVisibility(View.GONE);
				}

				// The right slot sets its status text after the state buttons, while the left slot
				// sets it before. Both read getMatchStatus.
				holder.match_status2.setText(fixtureVO2.getMatchStatus());

				holder.btn_remind2.setOnClickListener(new MyClickListener(fixtureVO2));
				holder.btn_football2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						AIS.ais.show(new FragFixtureDetail(fixtureVO2, fixtureVO2.getHomeTeam().getTeamId(), true), FragFixtureDetail.class.getSimpleName());
					}
				});
				// The reminder map is keyed by match ID. A stored reminder turns the button into a
				// labelled chip: the period from getBPLRemindperiod plus " mins", a smaller white
				// font and 20 dp of left padding converted to pixels.
				if (Constants.REMINDERBPLMAP != null && Constants.REMINDERBPLMAP.containsKey(fixtureVO2.getMatchID())) {
					String period = CommonUtils.getBPLRemindperiod(fixtureVO2);
					holder.btn_remind2.setText(period + " mins");
					holder.btn_remind2.setBackgroundResource(R.drawable.remind_btn_left);
					holder.btn_remind2.setTextSize(10);
					holder.btn_remind2.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_remind2.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
		
				} else {
					// Only the text and background are reset here. Text size, colour and padding
					// from a reminder stay on a recycled button.
					holder.btn_remind2.setText("");
					holder.btn_remind2.setBackgroundResource(R.drawable.remind_btn);
				}

				// Same three-way session handling as the left slot's share button, for the right
				// fixture.
				holder.share2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Session session = Session.getActiveSession();
						if (session.isOpened()) {
							onShareBtn(fixtureVO2);
						} else if (!session.isOpened() && !session.isClosed()) {
							session.openForRead(new Session.OpenRequest((Activity) context).setCallback(callback));
						} else {
							Session.openActiveSession((Activity) context, true, callback);
						}

					}
				});
			}
		}

		// Runs after both slots and outside the left slot's match-ID check, so the left reminder
		// button is restyled even when layout1 is hidden.
		if (Constants.REMINDERBPLMAP != null && Constants.REMINDERBPLMAP.containsKey(fixtureVO.getMatchID())) {
			String period = CommonUtils.getBPLRemindperiod(fixtureVO);
			holder.btn_remind.setText(period + " mins");
			holder.btn_remind.setBackgroundResource(R.drawable.remind_btn_left);
			holder.btn_remind.setTextSize(10);
			holder.btn_remind.setTextColor(context.getResources().getColor(R.color.white));
			holder.btn_remind.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);

		} else {
			holder.btn_remind.setText("");
			holder.btn_remind.setBackgroundResource(R.drawable.remind_btn);
		}


		return convertView;
	}

	/**
	 * Caches the row's views. Fields ending in 2 belong to the right slot, and the others to the
	 * left.
	 */
	class ViewHolder {
		ImageView home_team_icon, guest_team_icon, islive_icon;
		Button    btn_play, btn_remind, btn_football, in_game_duration;
		TextView  home_team_name, guest_team_name, match_status, start_date;

		ImageView home_team_icon2, guest_team_icon2, islive_icon2;
		Button    btn_play2, btn_remind2, btn_football2, in_game_duration2;

		LinearLayout layout1, layout2;
		TextView  home_team_name2, guest_team_name2, match_status2, start_date2;

		public Button share1;
		public Button share2;
	}

	/**
	 * Binds a reminder button to one fixture. The constructor copies each team's full name from
	 * its database record into the fixture, where the reminder popup and onShareBtn can read it.
	 * It dereferences both the home and the away team, so both must be set.
	 */
	class MyClickListener implements View.OnClickListener {
		FixtureVO fixtureVO;

		MyClickListener(FixtureVO fixtureVO) {
			this.fixtureVO = fixtureVO;
			SQLiteDatabase database = DatabaseHelper.open(context);
			TeamVO teamVO1 = DatabaseHelper.getTeamVOById(database, fixtureVO.getHomeTeam().getTeamId());
			if (teamVO1 != null) {
				fixtureVO.getHomeTeam().setFullName(teamVO1.getFullName());
			}
			TeamVO teamVO2 = DatabaseHelper.getTeamVOById(database, fixtureVO.getAwayTeam().getTeamId());
			if (teamVO2 != null) {
				fixtureVO.getAwayTeam().setFullName(teamVO2.getFullName());
			}
		}

		@Override
		public void onClick(View v) {
			// Both button IDs take the same action, and any other view ID is ignored.
			switch (v.getId()) {
				case R.id.btn_remind: {
					CommonUtils.showReminderQuickAction(context, fixtureVO, (Button) v, v);
					break;
				}
				case R.id.btn_remind2: {
					CommonUtils.showReminderQuickAction(context, fixtureVO, (Button) v, v);
					break;
				}
			}
		}
	}

	/**
	 * Posts a feed story for one fixture. share1 and share2 call it only once the session is
	 * opened. The name line is "Home score : score Away", with an empty score shown as "-". For
	 * example, an empty home score and an away score of 3 give "A - : 3 B". Both scores must be
	 * non-null, because equals is called on them.
	 */
	void onShareBtn(FixtureVO fixtureVO) {
	    Bundle params = new Bundle();

		TeamVO homeTeamVO = fixtureVO.getHomeTeam();
		TeamVO awayTeamVO = fixtureVO.getAwayTeam();

		String homeTeamName = homeTeamVO.getFullName();
		String awayTeamName = awayTeamVO.getFullName();

		String homeTeamScore = homeTeamVO.getTeamScore();
		String awayTeamScore = awayTeamVO.getTeamScore();

		params.putString("name", homeTeamName + " " + (homeTeamScore.equals("") ? "-" : homeTeamScore) + " : "+ (awayTeamScore.equals("") ? "-" : awayTeamScore) + " " + awayTeamName);

		// The caption defaults to "Post game" for any fixture that is neither in game nor pre
		// game.
		String caption = "";
		if(fixtureVO.isInGame()){
			caption = "In game";
		}else if(fixtureVO.isPreGame()){
			caption = "Pre game";
		}else{
			caption = "Post game";
		}

		params.putString("caption", caption);
		
        params.putString("description", fixtureVO.getRoundType() + " " + fixtureVO.getMatchDateType3());
        // The picture URL is built from the match ID plus ".png".
        params.putString("picture", "https://media.example/Football/MatchImages/" + fixtureVO.getMatchID() + ".png");

        params.putString("display", "page");
        params.putString("link", "http://www.sportsclub.example/mobilebpl/");

	    // On completion, a post ID means success, no error and no post ID means cancel, a
	    // cancellation exception means cancel, and any other error shows a failure toast.
	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(context, Session.getActiveSession(), params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(context,
	                            "Posted story, id: "+postId,
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                        Toast.makeText(context.getApplicationContext(), 
	                            "Publish cancelled", 
	                            Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    // User clicked the "x" button
	                    Toast.makeText(context.getApplicationContext(), 
	                        "Publish cancelled", 
	                        Toast.LENGTH_SHORT).show();
	                } else {
	                    // Generic, ex: network error
	                    Toast.makeText(context.getApplicationContext(), 
	                        "Error posting story", 
	                        Toast.LENGTH_SHORT).show();
	                }
	            }

	        })
	        .build();
		// Keeps the soft keyboard from resizing the dialog window.
		feedDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	    feedDialog.show();
	}

	/**
	 * Orders fixtures for the pager. A state difference decides first, then the match date, then
	 * the home team's ISO code looked up in the database.
	 */
	class DateComparator implements Comparator<FixtureVO> {

		@Override
		public int compare(FixtureVO lVO, FixtureVO rVO) {
			// Stays 0 when both fixtures share state, date and ISO code, or when any step throws.
			// Such pairs count as equal. For example, an in-game fixture against a post-game one
			// gives -1, and two pre-game fixtures fall through to the date checks.
			int result = 0;
			Date lDate = lVO.getMatchRealDate();
			Date rDate = rVO.getMatchRealDate();
			try {
				// In-game first, then pre-game, then post-game; ties by date, then home team ISO
				if (lVO.isPostGame() && rVO.isInGame()) {
					result = 1;
				} else if (lVO.isInGame() && rVO.isPostGame()) {
					result = -1;
				} else if (lVO.isInGame() && rVO.isPreGame()) {
					result = -1;
				} else if (lVO.isPreGame() && rVO.isInGame()) {
					result = 1;
				} else if (lVO.isPreGame() && rVO.isPostGame()) {
					result = -1;
				} else if (lVO.isPostGame() && rVO.isPreGame()) {
					result = 1;
				} else if (lDate.after(rDate)) {
					result = 1;
				} else if (lDate.before(rDate)) {
					result = -1;
				} else {
					// Only exact date ties reach the database, one lookup per side on every such
					// comparison.
					SQLiteDatabase database = DatabaseHelper.open(context);
					TeamVO lTeamVO = DatabaseHelper.getTeamVOById(database, lVO.getHomeTeam().getTeamId());
					TeamVO rTeamVO = DatabaseHelper.getTeamVOById(database, rVO.getHomeTeam().getTeamId());
					if (lTeamVO.getTeamISO().compareTo(rTeamVO.getTeamISO()) > 0) {
						result = 1;
					} else if (lTeamVO.getTeamISO().compareTo(rTeamVO.getTeamISO()) < 0) {
						result = -1;
					}
				}
			} catch (Exception e) {
				// Any exception, such as a missing date or team, is logged, and the pair is
				// treated as equal.
				e.printStackTrace();
			}
			return result;
		}

	}
}
