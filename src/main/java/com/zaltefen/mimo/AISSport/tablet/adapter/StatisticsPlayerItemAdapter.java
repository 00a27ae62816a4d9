/*
 * Builds one list row for each live player of either the home or the away side of a fixture,
 * ordered by field position. Each row shows jersey number and name, then the minutes of that
 * player's match events, with an icon for each goal, penalty, yellow-card or red-card event. Each
 * icon carries its EventsVO as its tag, and a tap on a row's events layout reads those tags back
 * in showPopup. That opens a popup of GoalVideoView entries when two or more are tagged, or goes
 * straight to the detail for one. The popup is shared adapter state: showPopup dismisses any open
 * one first, and the handler passed to each GoalVideoView closes it on message 1.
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
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.tablet.view.GoalVideoView;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is the player item adapter for team statistic activity.
 */

public class StatisticsPlayerItemAdapter extends BaseAdapter{	
	/**
	 * Used to inflate layouts and to create the event icons and GoalVideoViews.
	 */
	private Context context = null;
	/** Layout inflater. */
	private LayoutInflater inflater;	
	/** Home team player list. */
	private List<PlayerVO> homeTeamList;
	/** Away team player list. */
	private List<PlayerVO> awayTeamList;
	/**
	 * Replaced by a new window on each showPopup and set to null only when dismissed while
	 * showing.
	 */
	private PopupWindow popupWindow;
	/** Layout holding the goal views inside the popup. */
	private LinearLayout goalLayout;
	/** is home team. */
	private boolean isHome;
	/** the fixture information. */
	private FixtureVO fixture;
	/**
	 * Inflated popup content, kept so it can be measured before the popup is placed.
	 */
	private View bgView;
	/** Shows the events popup for the clicked events layout. */
	View.OnClickListener goalListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			showPopup(v);
		}		
	};
	
	/**
	 * The no-argument Handler binds to the looper of the creating thread, so the adapter must be
	 * built on a thread with a looper; any message code other than 1 is ignored.
	 */
	Handler handler = new Handler(){
		 public void handleMessage (Message msg) {   
             super.handleMessage(msg);   
             switch (msg.what) {   
                  case 1: 
                	  	dismissPopup();
                  break;   
             }   
        }   
	};
	/**
	 * Constructor.
	 * @param context Context.
	 * @param fixture the fixture information.
	 * @param isHome whether the home team players are shown.
	 */
	public StatisticsPlayerItemAdapter(Context context, FixtureVO fixture, boolean isHome) {
		this.context = context;
		this.fixture = fixture;
		this.isHome = isHome;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both sides are sorted in place by position in field, whichever side is shown, so
		// getView's positions follow that order.
		this.homeTeamList = fixture.getHomeTeam().getLivePlayers();
		this.awayTeamList = fixture.getAwayTeam().getLivePlayers();
		Collections.sort(homeTeamList, new PlayerComparetor());
		Collections.sort(awayTeamList, new PlayerComparetor());
	}		
	
	@Override
	public boolean isEnabled(int position) {
		// Rows are never selectable as list items; the only tap target is each row's events
		// layout.
		return false;
	}

	@Override
	public int getCount() {
		return this.isHome ? this.homeTeamList.size() : this.awayTeamList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.statistics_player_item_view, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);	
			holder.event_layout = (LinearLayout)convertView.findViewById(R.id.events_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlayerVO item = null;
		if(this.isHome){
			item = this.homeTeamList.get(position);
		}else{
			item = this.awayTeamList.get(position);
		}
		
		// For example, jersey 10 and name "Christopher Smith" give "10 . Christopher Smith", which
		// is 22 characters.
		String nameTitle = item.getJerseyNum() + " . " + item.getPlayerName();
		StringBuffer eventTitle = new StringBuffer();
		
		// A recycled row still holds the previous player's icons, so they are cleared before this
		// player's are added.
		holder.event_layout.removeAllViews();
		// Every match event of the fixture is scanned and matched to this player by id, so events
		// of both teams are considered.
		for(int i = 0; i < fixture.getMatchEventsList().size(); i++){
			EventsVO eventVO = (EventsVO) fixture.getMatchEventsList().get(i);
			if(item.getPlayerId().equals(eventVO.getPlayerId())){
				// Minutes 23 and 67 produce " 23', 67'": the first entry gets a leading space and
				// later ones a comma separator.
				if(eventTitle.length() > 0){
					eventTitle.append(", " + eventVO.getMinute() + "'");
				}else{
					eventTitle.append(" " + eventVO.getMinute()+ "'");
				}
				
				// Actions are matched by substring in this order, so "OWN GOAL" takes this branch;
				// an event whose action matches none still adds its minute but no icon.
				if(eventVO.getAction() != null && (eventVO.getAction().indexOf("GOAL") >= 0 || eventVO.getAction().indexOf("PENALTY") >= 0)){
					ImageView eventImg = new ImageView(context);
					if("OWN GOAL".equalsIgnoreCase(eventVO.getAction())){
						eventImg.setImageResource(R.drawable.soccer_ball_own_goal);
					}else{
						eventImg.setImageResource(R.drawable.soccer_ball_football_futbol_1);
					}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
					eventImg.setTag(eventVO);
					holder.event_layout.addView(eventImg, params);
				}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("YELLOW") >= 0){
					ImageView eventImg = new ImageView(context);
					eventImg.setImageResource(R.drawable.yellow_card_icon);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
					eventImg.setTag(eventVO);
					holder.event_layout.addView(eventImg, params);
				}else if(eventVO.getAction() != null && eventVO.getAction().indexOf("RED") >= 0){
					ImageView eventImg = new ImageView(context);
					eventImg.setImageResource(R.drawable.red_card_icon);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 25), DeviceUtil.dip2px(context, 25));
					eventImg.setTag(eventVO);
					holder.event_layout.addView(eventImg, params);
				}	
			}
		}
		// Set on every bind, even when the row has no icons.
		holder.event_layout.setOnClickListener(goalListener);	
		
		// With the example name and events " 23', 67'", 22 + 9 = 31 exceeds 25 and the name
		// exceeds 12, so the row reads "10 . Christo... 23', 67'".
		if(nameTitle.length() + eventTitle.toString().length() > 25 && nameTitle.length() > 12){
			nameTitle = nameTitle.substring(0, 12) + "...";
		}
		holder.title.setText(nameTitle.toString() + eventTitle.toString());
		return convertView;
	}
	
	/**
	 * Holds the views of a player row.
	 */
	class ViewHolder {
		TextView title;
		LinearLayout event_layout;
	}

	private void dismissPopup() {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}

	private void showPopup(View v) {
		dismissPopup();
		popupWindow = new PopupWindow();

		bgView = inflater.inflate(R.layout.watch_player_goal_video_popup, null);
		popupWindow.setContentView(bgView);

		goalLayout = (LinearLayout) bgView.findViewById(R.id.goal_layout);
		goalLayout.removeAllViews();
		
		// The cast holds because goalListener is only attached to the rows' events layouts.
		LinearLayout layout = (LinearLayout)v;
		int count = layout.getChildCount();
		int showFlag = 0;
		String eventsId = null;
		// Only ImageView children with a non-null EventsVO tag count; eventsId ends up as the last
		// such event's id.
		for (int i = 0; i < count; i++) {
			View tempView = layout.getChildAt(i);
			if (tempView instanceof ImageView) {
				EventsVO eventsVO = (EventsVO) tempView.getTag();
				if (eventsVO != null) {
					GoalVideoView goalView = new GoalVideoView(context, eventsVO, handler, "EventClip");
					goalLayout.addView(goalView);
					eventsId = eventsVO.getEventId();
					showFlag ++;
				}
			}
		}
		
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
		// PopupWindow only dismisses on outside touches when a background is set, so a transparent
		// one is supplied.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// Measuring with unspecified specs gives the content's natural size before it is shown,
		// which yoff needs.
		bgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
	
		// Shifts the popup left by half of 275 dp in pixels.
		int xoff = -DeviceUtil.dip2px(context, 275) / 2;
		// showAsDropDown places the popup below the anchor, so subtracting the anchor's and the
		// popup's heights places it above the events layout instead.
		int yoff = -(v.getMeasuredHeight() + bgView.getMeasuredHeight());
		
		// The popup appears only for two or more events; with one the detail is shown straight
		// away, and with none nothing happens.
		if(showFlag > 1){
			popupWindow.showAsDropDown(v, xoff, yoff);
		}else{
			// eventsId is null when no tagged icon was found, so a tap on an empty events layout
			// does nothing.
			if(eventsId != null){
				GoalVideoView.showGoalDetailInfo(context, eventsId);
			}
		}
	}
	
	/**
	 * Sorts players by their position in field.
	 */
	class PlayerComparetor implements Comparator<PlayerVO>{
		/**
		 * Orders by ascending position in field; because Collections.sort is stable, players with
		 * equal positions keep their list order.
		 */
		public int compare(PlayerVO lhs, PlayerVO rhs) {
			if (lhs.getPositionInField() > rhs.getPositionInField()) {
				return 1;
			} else if (lhs.getPositionInField() < rhs.getPositionInField()) {
				return -1;
			} else {				
				return 0;
			}
		}
	}
}
