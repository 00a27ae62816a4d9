/*
 * Shows one goal event as a row with its minute and short player name. Tapping the row starts the
 * clip video service for that event and then sends message 1 to the supplied handler. The
 * constructor stores its arguments, then initView inflates the row and adds it as the only child.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.EventsVO;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;

public class GoalVideoView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private View view;
	private EventsVO eventVO;
	private Handler handler;
	/**
	 * This field is static, so every instance and the static showGoalDetailInfo share whichever
	 * code the most recently constructed view passed in.
	 */
	private static String activitycode;
	public GoalVideoView(Context context,EventsVO eventVO, Handler handler, String activitycode) {
		super(context);
		this.context = context;
		this.eventVO = eventVO;
		this.handler = handler;
		GoalVideoView.activitycode = activitycode;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
		private void initView() {
			view = inflater.inflate(R.layout.watch_player_goal_video_item, null);
			TextView watch_eventTime = (TextView) view.findViewById(R.id.watch_eventTime);
			TextView watch_playerName = (TextView) view.findViewById(R.id.watch_playerName);
			// This local shadows the view field, which is why the field is reached as this.view
			// from here on.
			ImageView view = (ImageView) this.view.findViewById(R.id.watch_btn);
			// A minute of 45 shows as 45'.
			watch_eventTime.setText(new StringBuilder().append(this.eventVO.getMinute()).append("'").toString());
			watch_playerName.setText(this.eventVO.getShortPlayerName());
			this.view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					showGoalDetailInfo(context,eventVO.getEventId());
					handler.sendEmptyMessage(1);
				}
			});
			addView(this.view);

		}
		public static void showGoalDetailInfo(Context context,String eventId){
			AsyncTaskHelper.watchClipVideoService(context,eventId,activitycode, true);
		}
		

}
