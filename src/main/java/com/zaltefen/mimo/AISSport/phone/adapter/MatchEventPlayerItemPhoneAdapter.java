/*
 * Builds the rows of a phone list of match events for one fixture. The constructor sorts the
 * fixture's events newest first, drops kick-off, warm-up, shoot-out and similar markers, and
 * reassigns own goals, all before any row is drawn. getView then puts a player name and icon in
 * the home or away column, or a period label for rows with no team, and gives goal rows a running
 * score counted up to that row's timestamp. Tapping an icon column goes through showPopup, which
 * either shows a popup of GoalVideoView entries or opens one event's details. The field goalMins
 * carries the minute of the last goal row drawn from one getView call to the next.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.tablet.view.GoalVideoView;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MatchEventPlayerItemPhoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private FixtureVO fixture;
	/**
	 * Filtered rows behind the list; it stays null when the fixture gave no events, and getCount
	 * treats that as empty.
	 */
	private List<EventsVO> eventsVOs = null;
	/**
	 * List taken from the fixture and reordered in place by Collections.sort; only eventsVOs feeds
	 * the rows.
	 */
	private List<EventsVO> tempEventsVOs = null;
	private String homeTeamId = "";
	private String awayTeamId = "";
	private PopupWindow popupWindow;
	private View bgView;
	private LinearLayout goalLayout;
	/**
	 * Shared by the comparator and getScoreBoardText; any timestamp not in this exact pattern
	 * makes parse throw.
	 */
	SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Minute of the most recent goal or penalty row drawn. Card and period rows with the same
	 * minute leave the score text as it is instead of blanking or recomputing it.
	 */
	private String goalMins;

	public MatchEventPlayerItemPhoneAdapter(Context context, FixtureVO fixture) {
		this.context = context;
		this.fixture = fixture;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tempEventsVOs = fixture.getMatchEventsList();
		homeTeamId = fixture.getHomeTeam().getTeamId();
		awayTeamId = fixture.getAwayTeam().getTeamId();

		// Must run here, because getCount and getView read eventsVOs, which only this call builds.
		sortEventVOs();
	}

	/**
	 * Sorts tempEventsVOs, then copies every event that is not a marker into a new eventsVOs,
	 * fixing own-goal team ids on the way. Each adapter runs it once.
	 */
	private void sortEventVOs() {
		if (tempEventsVOs != null) {
			// Newest events first: by timestamp, or by minute and period when a timestamp is missing
			Collections.sort(tempEventsVOs, new Comparator<EventsVO>() {
				@Override
				public int compare(EventsVO o1, EventsVO o2) {
					try {
						// Only when both timestamps exist; a later timestamp returns -1 and so
						// sorts first, e.g. 10:30 comes before 10:05.
						if (o1.getTimeStamp() != null
								&& o2.getTimeStamp() != null) {
							if (format
									.parse(o1.getTimeStamp())
									.before(format.parse(o2
											.getTimeStamp())))
								return 1;
							else if (format
									.parse(o1.getTimeStamp())
									.after(format
											.parse(o2.getTimeStamp())))
								return -1;
							else
								return 0;
						} else {
							// Fallback compares minutes as ints, larger first, so minute 75
							// precedes 30. A null or non-numeric minute throws, and the catch
							// below treats the pair as equal.
							if (Integer.parseInt(o1.getMinute()) < Integer
									.parseInt(o2.getMinute())) {
								return 1;
							} else if (Integer.parseInt(o1.getMinute()) > Integer
									.parseInt(o2.getMinute())) {
								return -1;
							} else {
								// Tie on minute: the period's natural order is negated, so the
								// greater period comes first.
								return -o1.getPeriod().compareTo(o2.getPeriod());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached only after an exception, so a pair that cannot be compared counts as
					// equal.
					return 0;
				}
			});

			eventsVOs = new ArrayList<EventsVO>();
			for (EventsVO event : tempEventsVOs) {
				// Null, empty and the listed marker actions are dropped, ignoring case. END 1ST
				// HALF, END 2ND HALF, END 1ST HALF EXTRA and START 2ND HALF EXTRA pass through and
				// become period rows in getView.
				if (event.getAction() != null
						&& !"".equalsIgnoreCase(event.getAction())
						&& !event.getAction().equalsIgnoreCase(
								"START 1ST HALF")
						&& !event.getAction().equalsIgnoreCase("START 2ND HALF")
						&& !event.getAction().equalsIgnoreCase("WARM UP")
						&& !event.getAction().equalsIgnoreCase("MATCH ENDED")
						&& !event.getAction().equalsIgnoreCase("SHOOTOUT")
						&& !event.getAction().equalsIgnoreCase(
								"SHOOTOUT MISS")
						&& !event.getAction().equalsIgnoreCase(
								"END PK SHOOT-OUT")
						&& !event.getAction().equalsIgnoreCase(
								"START PK SHOOT-OUT")
						&& !event.getAction().equalsIgnoreCase(
								"START 1ST HALF EXTRA")
						&& !event
								.getAction()
								.equalsIgnoreCase("END 2ND HALF EXTRA")) {
					
					// An own goal is credited to the opposing team
					if ("OWN GOAL".equalsIgnoreCase(event.getAction())) {
						// setTeamId changes the event object itself. A team id matching neither
						// side is left unchanged.
						if (homeTeamId.equalsIgnoreCase(event.getTeamId())) {
							event.setTeamId(awayTeamId);
						} else if (awayTeamId.equalsIgnoreCase(event.getTeamId())) {
							event.setTeamId(homeTeamId);
						}			
					}	
					eventsVOs.add(event);	
				}
			}
		}
	}

	/**
	 * No row is enabled, so the list ignores row taps. Interaction comes only from the listeners
	 * getView sets on the icon layouts.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return eventsVOs == null ? 0 : eventsVOs.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item objects or ids; getView reads eventsVOs directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Returns "home:away", counting every goal or penalty whose timestamp is at or before the
	 * given one. For example, with home goals at 10:00 and 20:00 and an away goal at 15:00,
	 * passing 15:00 gives "1:1". An unparsable timestamp gives "", not a partial count.
	 */
	private String getScoreBoardText(String time){

		int homeScore = 0;
		int awayScore = 0;
		try {

			// A null or badly formatted time throws here, giving "" instead of a score.
			Date baseDate = format.parse(time);
			for (EventsVO ev : eventsVOs) {
				// Substring match is case-sensitive, so OWN GOAL also counts, for the team it was
				// reassigned to. Each matching event needs a parsable timestamp, or the whole
				// result becomes "".
				if (ev.getAction() != null
						&& (ev.getAction().contains("GOAL")
								|| ev.getAction().contains("PENALTY"))) {
					Date dt = format.parse(ev.getTimeStamp());
					// Team ids match exactly here, while getView matches them ignoring case.
					if (homeTeamId.equals(ev.getTeamId())) {
						// String equality adds the at-the-same-time case that after() leaves out,
						// so the goal on this row counts itself.
						if (baseDate.after(dt) || time.equals(ev.getTimeStamp())) {
							homeScore++;
						}
					} else if (awayTeamId.equals(ev.getTeamId())) {
						if (baseDate.after(dt) || time.equals(ev.getTimeStamp())) {
							awayScore++;				
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return homeScore + ":" + awayScore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// ViewHolder pattern: views are looked up once per inflated row and reused through the tag
		// when convertView is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.match_event_player_item_view_phone, null);
			holder.score_board = (TextView) convertView
					.findViewById(R.id.score_board);
			holder.event_time = (TextView) convertView
					.findViewById(R.id.event_time);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.event_layout1 = (LinearLayout) convertView
					.findViewById(R.id.events_layout1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.event_layout2 = (LinearLayout) convertView
					.findViewById(R.id.events_layout2);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		String homeNameTitle = "";
		String awayNameTitle = "";
		String matchPeriod = "";
		// Recycled rows still hold the previous event's icons, so both columns are cleared before
		// adding.
		holder.event_layout1.removeAllViews();
		holder.event_layout2.removeAllViews();
		EventsVO eventVO = eventsVOs.get(position);
		// Default time label; a null minute becomes the text "null".
		String eventTime = eventVO.getMinute()+"";
		if (homeTeamId.equalsIgnoreCase(eventVO.getTeamId())) {
			homeNameTitle = homeNameTitle + eventVO.getPlayerName() + "  ";
			// Order matters: goals are tested first, and 2ND YELLOW must come before YELLOW
			// because it contains it. Each branch adds one 25dp icon to the home column.
			if (eventVO.getAction() != null
					&& (eventVO.getAction().indexOf("GOAL") >= 0 || eventVO
							.getAction().indexOf("PENALTY") >= 0)) {
				ImageView eventImg = new ImageView(context);
				if("OWN GOAL".equalsIgnoreCase(eventVO.getAction())){
					eventImg.setImageResource(R.drawable.soccer_ball_own_goal);
				}else{
					eventImg.setImageResource(R.drawable.soccer_ball_football_futbol_1);
				}
				
				// Recorded so later card or period rows on this minute keep the score rather than
				// clearing it.
				goalMins = eventVO.getMinute();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));

				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));

				// Penalties show "P'" instead of the minute.
				if (eventVO.getAction().indexOf("PENALTY") >= 0) {
					eventTime = "P";
				}

				holder.event_time.setText(eventTime+"'");
				// The tag is what showPopup reads back to know which event an icon stands for.
				eventImg.setTag(eventVO);
				holder.event_layout1.addView(eventImg, params);
			
			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("2ND YELLOW") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg
						.setImageResource(R.drawable.icon_2cards);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));

				// Blanks the score unless this card falls on the last goal minute; in that case
				// the score view keeps the text it already holds.
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				eventImg.setTag(eventVO);
				holder.event_layout1.addView(eventImg, params);

			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("YELLOW") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg.setImageResource(R.drawable.yellow_card_icon);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				eventImg.setTag(eventVO);
				holder.event_layout1.addView(eventImg, params);

			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("RED") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg.setImageResource(R.drawable.red_card_icon);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				eventImg.setTag(eventVO);
				holder.event_layout1.addView(eventImg, params);

			} else {
				// Any other team action gets no icon and no score.
				holder.score_board.setText("");
			}

		} else if (awayTeamId.equalsIgnoreCase(eventVO.getTeamId())) {
			// Mirrors the home branch, but names go to title2 and icons to event_layout2.
			awayNameTitle = awayNameTitle + eventVO.getPlayerName() + "  ";
			if (eventVO.getAction() != null
					&& (eventVO.getAction().indexOf("GOAL") >= 0 || eventVO
							.getAction().indexOf("PENALTY") >= 0)) {
				ImageView eventImg = new ImageView(context);
				if("OWN GOAL".equalsIgnoreCase(eventVO.getAction())){
					eventImg.setImageResource(R.drawable.soccer_ball_own_goal);
				}else{
					eventImg.setImageResource(R.drawable.soccer_ball_football_futbol_1);
				}
				
				goalMins = eventVO.getMinute();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));

				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));

				if (eventVO.getAction().indexOf("PENALTY") >= 0) {
					eventTime = "P";
				}

				holder.event_time.setText(eventTime+"'");
				eventImg.setTag(eventVO);
				holder.event_layout2.addView(eventImg, params);

			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("2ND YELLOW") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg.setImageResource(R.drawable.icon_2cards);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				eventImg.setTag(eventVO);
				holder.event_layout2.addView(eventImg, params);

			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("YELLOW") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg.setImageResource(R.drawable.yellow_card_icon);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));
				eventImg.setTag(eventVO);
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				holder.event_layout2.addView(eventImg, params);

			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("RED") >= 0) {
				ImageView eventImg = new ImageView(context);
				eventImg.setImageResource(R.drawable.red_card_icon);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DeviceUtil.dip2px(context, 25),
						DeviceUtil.dip2px(context, 25));
				eventImg.setTag(eventVO);
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText("");
				}
				holder.event_time.setText(eventTime+"'");
				holder.event_layout2.addView(eventImg, params);

			} else {
				holder.score_board.setText("");
			}
		} else {
			// Rows with no matching team are period markers. END 1ST HALF EXTRA is tested before
			// END 1ST HALF because the shorter text is a substring of it.
			if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("END 1ST HALF EXTRA") >= 0) {
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				}
				matchPeriod = "ET 1";
			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("START 2ND HALF EXTRA") >= 0) {
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				}
				matchPeriod = "ET 2";
			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("END 1ST HALF") >= 0) {
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				}
				// Half and full time labels come from string resources; extra-time labels are
				// fixed text.
				matchPeriod = context.getResources().getString(R.string.halfTime);
			} else if (eventVO.getAction() != null
					&& eventVO.getAction().indexOf("END 2ND HALF") >= 0) {
				if (eventVO.getMinute() == null || (eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins))) {
					holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				}
				matchPeriod = context.getResources().getString(R.string.fullTime);
			} else {
				holder.score_board.setText("");
			}

		}

		// A period label replaces the minute. Otherwise the minute text is written again, so a
		// penalty still shows "P'".
		if(!"".equalsIgnoreCase(matchPeriod) && matchPeriod != null){
			holder.event_time.setText(matchPeriod);
		}else{
			holder.event_time.setText(eventTime+"'");
		}
		// Set on both columns of every row, even an empty one; a tap on an empty column finds no
		// tagged icons and does nothing.
		holder.event_layout1.setOnClickListener(goalListener);
		holder.event_layout2.setOnClickListener(goalListener);
		// The side without an event gets an empty title.
		holder.title1.setText(homeNameTitle);
		holder.title2.setText(awayNameTitle);

		return convertView;
	}
	
	/**
	 * Passes the tapped column layout itself as the anchor for showPopup.
	 */
	View.OnClickListener goalListener = new View.OnClickListener() {
		

		@Override
		public void onClick(View v) {
			showPopup(v);	
		}
	};
	
	/**
	 * Handed to each GoalVideoView, so a message with what == 1 from one of them closes the popup.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				 dismissPopup();
			}
		}
	};
	/**
	 * Clears the field after dismissing, so the next tap starts with a fresh window.
	 */
	private void dismissPopup(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	/**
	 * Collects the events tagged on the tapped layout's icons. With more than one, it shows a
	 * popup listing them. Otherwise it opens the detail view for the id collected; a layout with no
	 * tagged icons does nothing.
	 */
	private void showPopup(View anchorview){
		// Each tap closes any open popup and builds a new window and content view.
		dismissPopup();
		popupWindow=new PopupWindow();
		bgView= inflater.inflate(R.layout.watch_player_goal_video_popup, null);
		popupWindow.setContentView(bgView);
		goalLayout = (LinearLayout)bgView.findViewById(R.id.goal_layout);
		goalLayout.removeAllViews();
		int showFlag = 0;
		
		// The cast holds because goalListener is only attached to the two event LinearLayouts.
		LinearLayout layout = (LinearLayout)anchorview;
		int count = layout.getChildCount();
		View tempView;
		EventsVO eventsVO;
		String eventsId = null;
		for(int i=0;i<count;i++){
			tempView = layout.getChildAt(i);
			if(tempView instanceof ImageView){
				eventsVO = (EventsVO)tempView.getTag();
				if(eventsVO != null){
						goalLayout.addView(new GoalVideoView(context,eventsVO,handler,"EventClip"));	
						// When several icons are tagged, the id of the last one is kept; it is
						// only used when there is exactly one.
						eventsId = eventsVO.getEventId();
						showFlag++;
				}
			}
		}
		

		
		popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setClippingEnabled(false);
		// The transparent background goes with setOutsideTouchable so that taps outside the popup
		// can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		
		// Measured unconstrained before showing, so its natural height is known for the offset.
		bgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The popup is shifted left by half of 275dp and up by anchor height plus popup height.
		// With a 75px anchor and a 300px popup, yoff is -375, so the popup's bottom meets the
		// anchor's top.
		int xoff=-DeviceUtil.dip2px(context, 275)/2;
		int yoff=-(anchorview.getMeasuredHeight()+bgView.getMeasuredHeight());
		// Several events open the chooser popup; a single one opens its details directly
		if(showFlag>1){
			popupWindow.showAsDropDown(anchorview,xoff,yoff);
		}else{
			// With a single event the popup is built but never shown.
			if(eventsId != null){
				GoalVideoView.showGoalDetailInfo(context,eventsId);
			}
		}
		
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById; score_board and event_time sit
	 * between the home and away columns.
	 */
	class ViewHolder {
		TextView score_board;
		TextView event_time;
		TextView title1;
		LinearLayout event_layout1;
		TextView title2;
		LinearLayout event_layout2;
	}

}
