/*
 * Lists a fixture's match events newest first, one row each with the player's name and an icon on
 * the home or away side, the minute or a period label, and for goals the running score at that
 * moment. The constructor sorts the fixture's event list and copies the displayable events into
 * eventsVOs, which getCount, getView and getScoreBoardText all read. getView records the minute of
 * the last goal it drew in goalMins, so whether a later card or period row resets its score board
 * depends on the order in which rows are drawn. Tapping an icon column runs showPopup, and the
 * handler closes that popup when it receives message 1.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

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

public class MatchEventPlayerItemAdapter extends BaseAdapter {
  	
	private LinearLayout goalLayout;
	private Context context;
	private FixtureVO  fixture;
	private LayoutInflater inflater;
	/**
	 * Sorted, filtered events that are actually shown; this stays null when the fixture has no
	 * event list, and getCount then reports zero.
	 */
	private List<EventsVO> eventsVOs=null;
	/**
	 * The list returned by the fixture, sorted in place by sortEventVOs; eventsVOs holds the same
	 * objects, so the own-goal team swap also shows up here.
	 */
	private List<EventsVO> tempEventsVOs=null;
	private PopupWindow popupWindow;
    private View bgView;
	private String homeTeamId = "";
	private String awayTeamId = "";
	/**
	 * Minute of the goal most recently rendered by getView, kept across calls; card and period
	 * rows with that same minute leave the score board text unchanged.
	 */
	private String goalMins;
	
	 /**
	  * Every event timestamp must match this pattern, milliseconds included; sorting and score
	  * counting both parse with it, and a mismatch raises an exception.
	  */
	 SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );

	 /**
	  * Team ids are read before sorting because the own-goal swap in sortEventVOs needs them.
	  */
	 public MatchEventPlayerItemAdapter(Context context, FixtureVO fixture){
		 this.context = context;
		 this.fixture = fixture;
		 this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 tempEventsVOs = fixture.getMatchEventsList();
		 
		 homeTeamId = fixture.getHomeTeam().getTeamId();
		 awayTeamId = fixture.getAwayTeam().getTeamId();
		 
		 sortEventVOs();
	}
	 
	 /**
	  * Counts goal and penalty events per team whose timestamp is earlier than or equal to
	  * dateTime and returns them as "home:away"; own goals count for the side they were moved to
	  * during sorting. Example: home goals at 20:05 and 20:40 and an away goal at 20:30, with
	  * dateTime 20:30, give "1:1", the tie counting through the string match.
	  */
	 private String getScoreBoardText(String dateTime){
		 Date baseDate;
		 Date dt;
		 int homeCnt = 0;
		 int awayCnt = 0;
		 try{
			 baseDate = format.parse(dateTime);
			 for(EventsVO ev : eventsVOs){
				 // An action counts if it contains "GOAL" or "PENALTY".
				 if( ev.getAction() == null || 
						 !ev.getAction().contains("GOAL") && 
						 !ev.getAction().contains("PENALTY") )
					 continue;
				 dt = format.parse(ev.getTimeStamp());
				 if(homeTeamId.equals(ev.getTeamId())){
					 if(baseDate.after(dt) || dateTime.equals(ev.getTimeStamp()))
						 homeCnt++;
				 }else if(awayTeamId.equals(ev.getTeamId()) && (baseDate.after(dt) || dateTime.equals(ev.getTimeStamp())))
					 awayCnt++;
			 }
		 }catch(Exception e){
			 // A parse failure in any event's timestamp blanks the whole score rather than giving
			 // a partial count.
			 e.printStackTrace();
			 return "";
		 }
		 
		 StringBuilder sb = new StringBuilder();
		 sb.append(homeCnt);
		 sb.append(":");
		 sb.append(awayCnt);
		 
		 return sb.toString();
	 }
	 
	 /**
	  * Sorts the source list newest first, then builds eventsVOs from it in that order, leaving
	  * out empty actions and the markers listed below.
	  */
	 private void sortEventVOs(){
		 if(tempEventsVOs != null){
			// Returning 1 when obj1 is earlier puts later events first. If either timestamp is
			// missing, the higher minute comes first, e.g. "45" before "12", and equal minutes
			// fall back to the reversed period comparison. Any parse failure, including a
			// non-numeric minute, makes the pair compare as equal.
			Collections.sort(tempEventsVOs, new Comparator<EventsVO>(){
				@Override
				public int compare(EventsVO obj1, EventsVO obj2) {
					
					try {
						if(obj1.getTimeStamp() == null || obj2.getTimeStamp() == null)
							return Integer.parseInt(obj1.getMinute()) < Integer.parseInt(obj2.getMinute()) ? 1 : Integer.parseInt(obj1.getMinute()) > Integer.parseInt(obj2.getMinute()) ?  -1: -obj1.getPeriod().compareTo(obj2.getPeriod());
						if( format.parse(obj1.getTimeStamp()).before(format.parse(obj2.getTimeStamp())))
							return 1;
						else if( format.parse(obj1.getTimeStamp()).after(format.parse(obj2.getTimeStamp())))
							return -1;
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Reached for equal timestamps and after any exception.
					return 0;
		    	}
			});
			
			// Rebuilt from scratch on each call, so it holds exactly the filtered events.
			eventsVOs = new ArrayList<EventsVO>();
			
			for(EventsVO event : tempEventsVOs){
				// Comparisons ignore case; markers such as END 1ST HALF and END 2ND HALF pass this
				// filter and are later drawn as period rows by getView.
				if(event.getAction() != null && !"".equalsIgnoreCase(event.getAction()) 
					&& !event.getAction().equalsIgnoreCase("START 1ST HALF") 
					&& !event.getAction().equalsIgnoreCase("START 2ND HALF") 
					&& !event.getAction().equalsIgnoreCase("WARM UP")
					&& !event.getAction().equalsIgnoreCase("MATCH ENDED")
					&& !event.getAction().equalsIgnoreCase("SHOOTOUT")
					&& !event.getAction().equalsIgnoreCase("SHOOTOUT MISS")
					&& !event.getAction().equalsIgnoreCase("END PK SHOOT-OUT")
					&& !event.getAction().equalsIgnoreCase("START PK SHOOT-OUT")
					&& !event.getAction().equalsIgnoreCase("START 1ST HALF EXTRA")
					&& !event.getAction().equalsIgnoreCase("END 2ND HALF EXTRA")){
					
					// an own goal is credited to the opposing team
					if( "OWN GOAL".equalsIgnoreCase(event.getAction())){
						// An own goal whose team id matches neither team keeps that id and is
						// later drawn on neither side.
						if(homeTeamId.equalsIgnoreCase(event.getTeamId())){
							event.setTeamId(awayTeamId);
						}else if(awayTeamId.equalsIgnoreCase(event.getTeamId())){
							event.setTeamId(homeTeamId);
						}
					}
					eventsVOs.add(event);
				}
			}
		}
	 }
	 
	 
	@Override
	public int getCount() {
		return this.eventsVOs == null ? 0 : this.eventsVOs.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null; getView reads eventsVOs directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows never take clicks themselves; only the two icon columns react, through
		// goalListener.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates its layout and caches its six child views in a ViewHolder tag, while
		// a recycled row reads them back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.match_event_player_item_view, null);
			holder.score_board = (TextView) convertView.findViewById(R.id.score_board);
			holder.event_time = (TextView) convertView.findViewById(R.id.event_time);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.event_layout1 = (LinearLayout)convertView.findViewById(R.id.events_layout1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.event_layout2 = (LinearLayout)convertView.findViewById(R.id.events_layout2);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		String nameTitle1 = "";
		String nameTitle2 = "";
		String period = "";
		// Recycled rows still hold the previous event's icons, so both columns are emptied before
		// at most one icon is added.
		holder.event_layout1.removeAllViews();
		holder.event_layout2.removeAllViews();
		EventsVO eventVO = eventsVOs.get(position);
		// Concatenation turns the minute into text; penalties replace it with "P", and period rows
		// show a label instead.
		String time = eventVO.getMinute() + "";


		// Home events fill the left title and events_layout1; the away branch below mirrors this
		// with title2 and events_layout2.
		if(homeTeamId.equalsIgnoreCase(eventVO.getTeamId())){	//  based on home team events
			nameTitle1 += eventVO.getPlayerName() + "  ";
			// Any action containing GOAL or PENALTY, own goals included, gets a ball icon; own
			// goals use a different drawable.
			if(eventVO.getAction() != null && (eventVO.getAction().indexOf("GOAL") >= 0 || eventVO.getAction().indexOf("PENALTY") >= 0)){
				ImageView imgView = new ImageView(context);
				if("OWN GOAL".equalsIgnoreCase(eventVO.getAction()))
					imgView.setImageResource(R.drawable.soccer_ball_own_goal);
				else
					imgView.setImageResource(R.drawable.soccer_ball_football_futbol_1);
				// Card and period rows drawn afterwards with this same minute keep the score board
				// text instead of resetting it.
				goalMins = eventVO.getMinute();
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				// The score includes this goal because getScoreBoardText counts events at exactly
				// this timestamp.
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				if(eventVO.getAction().indexOf("PENALTY") >= 0)
					time = "P";
				holder.event_time.setText(time + "'");
				// The tag lets showPopup find the event behind the icon.
				imgView.setTag(eventVO);
				holder.event_layout1.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("2ND YELLOW") >= 0){
				// Reached before the plain YELLOW test, which matters because "2ND YELLOW" also
				// contains "YELLOW".
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.icon_2cards);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				
				// A card with no minute, or in a different minute from the last drawn goal, clears
				// the board; in the same minute the row keeps its current text.
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				imgView.setTag(eventVO);
				holder.event_layout1.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("YELLOW") >= 0){
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.yellow_card_icon);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				imgView.setTag(eventVO);
				holder.event_layout1.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("RED") >= 0){
				// RED is tested last, so an action containing both YELLOW and RED gets a yellow
				// icon.
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.red_card_icon);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				imgView.setTag(eventVO);
				holder.event_layout1.addView(imgView, pm);
			}else{
				// Other home-team actions show only the name and minute.
				holder.score_board.setText("");
			}
		}else if(awayTeamId.equalsIgnoreCase(eventVO.getTeamId())){	//  based on away team events
			// Same rules as the home branch, applied to the right-hand column.
			nameTitle2 += eventVO.getPlayerName() + "  ";
			if(eventVO.getAction() != null && (eventVO.getAction().indexOf("GOAL") >= 0 || eventVO.getAction().indexOf("PENALTY") >= 0)){
				ImageView imgView = new ImageView(context);
				if("OWN GOAL".equalsIgnoreCase(eventVO.getAction()))
					imgView.setImageResource(R.drawable.soccer_ball_own_goal);
				else
					imgView.setImageResource(R.drawable.soccer_ball_football_futbol_1);
				goalMins = eventVO.getMinute();
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
				if(eventVO.getAction().indexOf("PENALTY") >= 0)
					time = "P";
				holder.event_time.setText(time + "'");
				imgView.setTag(eventVO);
				holder.event_layout2.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("2ND YELLOW") >= 0){
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.icon_2cards);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				imgView.setTag(eventVO);
				holder.event_layout2.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("YELLOW") >= 0){
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.yellow_card_icon);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				imgView.setTag(eventVO);
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				holder.event_layout2.addView(imgView, pm);
				
			}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("RED") >= 0){
				ImageView imgView = new ImageView(context);
				imgView.setImageResource(R.drawable.red_card_icon);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
				imgView.setTag(eventVO);
				if( eventVO.getMinute() == null || eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)){
					holder.score_board.setText("");
				}
				holder.event_time.setText(time + "'");
				holder.event_layout2.addView(imgView, pm);
			}else{
				holder.score_board.setText("");
			}
		}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("END 1ST HALF EXTRA") >= 0){
			
			// Shows the score up to this marker unless the last drawn goal had the same minute;
			// the minute text is replaced by a period label.
			if(eventVO.getMinute()==null ||(eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)))
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
			period = "ET 1";
		}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("START 2ND HALF EXTRA") >= 0){
			
			if(eventVO.getMinute()==null ||(eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)))
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
			period = "ET 2";
		}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("END 1ST HALF") >= 0){
			
			// Tested after the EXTRA marker because "END 1ST HALF EXTRA" also contains "END 1ST
			// HALF"; the label comes from string resources.
			if(eventVO.getMinute()==null ||(eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)))
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
			period = context.getResources().getString(R.string.halfTime);
		}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("END 2ND HALF") >= 0){
			
			if(eventVO.getMinute()==null ||(eventVO.getMinute() != null && !eventVO.getMinute().equalsIgnoreCase(goalMins)))
				holder.score_board.setText(getScoreBoardText(eventVO.getTimeStamp()));
			period = context.getResources().getString(R.string.fullTime);
		}else{
			// Rows with an unknown team and no period marker show no score.
			holder.score_board.setText("");
		}
		
		// Team rows leave period empty and get the minute text here; period rows show their label
		// instead.
		if("".equalsIgnoreCase(period) || period == null)
			holder.event_time.setText(time + "'");
		else
			holder.event_time.setText(period);
		
		// Both columns share one listener, which passes the tapped column to showPopup.
		holder.event_layout1.setOnClickListener(goalListener);
		holder.event_layout2.setOnClickListener(goalListener);

		holder.title1.setText(nameTitle1);
		holder.title2.setText(nameTitle2);

		return convertView;
	}
	
	View.OnClickListener goalListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showPopup(v);
		}
	};
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView title1;
		TextView title2;
		LinearLayout event_layout1;
		LinearLayout event_layout2;
		TextView score_board;
		TextView event_time;
	}
	
	/**
	 * The reference is cleared only when the popup was showing.
	 */
	private void dismissPopup(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Collects the tagged event icons in the tapped column. With several, a chooser popup opens
	 * over the column. With one, the detail is shown directly; a column without icons does nothing.
	 */
	private void showPopup(View v){
		// Only one popup exists at a time, so any showing one is closed first.
		this.dismissPopup();
		popupWindow = new PopupWindow();
		
	    bgView = inflater.inflate(R.layout.watch_player_goal_video_popup,null);
		popupWindow.setContentView(bgView);	
		goalLayout = (LinearLayout) bgView.findViewById(R.id.goal_layout);
		goalLayout.removeAllViews();
		// goalListener is set only on the two events layouts, so the cast holds.
		LinearLayout linearLayout = (LinearLayout) v;
		int count = 0;
		String eventsId = null;
		for(int i=0,n=linearLayout.getChildCount();i<n;i++){
			View obj = linearLayout.getChildAt(i);
			if(obj instanceof ImageView){
				EventsVO vo = (EventsVO) obj.getTag();
				if(vo != null){
					// Each tagged event adds one GoalVideoView that shares the handler; the last
					// id seen is kept for the single-event case.
					goalLayout.addView(new GoalVideoView(context, vo, handler, "EventClip"));
					eventsId = vo.getEventId();
					count++;
				}
			}	
		}
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
        // Colour value 0 is fully transparent, so only the inflated content is visible.
        ColorDrawable dw = new ColorDrawable(0);	
		popupWindow.setBackgroundDrawable(dw);
		// ensure the layout has been measured
		bgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Integer division halves the converted width, and the negative value moves the popup left
		// of the column's left edge.
		int offX = -1 * DeviceUtil.dip2px(context, 275)/2;
		// A drop-down opens below its anchor, so moving it up by the column's height plus the
		// popup's measured height places it above the column; without the measure call the popup
		// height would read 0.
		int offY = -1 * (v.getMeasuredHeight() + bgView.getMeasuredHeight());
		if(count>1){
			popupWindow.showAsDropDown(v, offX, offY);
		}else if(eventsId != null){
			GoalVideoView.showGoalDetailInfo(context, eventsId);
		}
	}
	
/**
 * Passed to every GoalVideoView created in showPopup; a message whose what is 1 closes the open
 * popup, and all others are ignored. The no-argument Handler binds to the looper of the thread
 * that builds the adapter.
 */
Handler handler = new Handler(){ 
		
		@Override
		public void handleMessage(Message msg) {  
	    	super.handleMessage(msg); 
	        
	    	if(msg.what==1){
	    		dismissPopup();
	    	}
		}	
		
	};
}
