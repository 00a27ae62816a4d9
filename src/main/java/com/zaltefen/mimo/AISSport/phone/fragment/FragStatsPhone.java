/*
 * Shows a four-tab statistics list for goals, shots, assists and cards. When the view is built, a
 * background task loads one list per tab from the local database into allItems. It then replays a
 * click on the tab stored in CONTENT_TYPE. That tab's handler restyles the tab headers and copies
 * its list into statsItems, which the adapter displays. A row click records the row for the
 * current tab, marks it and opens a player-detail fragment for that row. The tab and row fields
 * are static, so a newly created instance reopens the last tab and re-marks the last row.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.adapter.AISStatsPhoneAdapter;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class FragStatsPhone extends CustomFragment {

	private View view;
	private LayoutInflater inflater;
	private Context context;

	private LinearLayout li_shots, li_assists, li_cards;
	private TextView btn_goals, btn_shots, btn_assists, btn_cards;
	private ImageView img_goals, img_shots, img_assists, img_cards;
	/**
	 * Static, so it is shared by every instance and refers to the goal tab of the most recently
	 * created view.
	 */
	public static LinearLayout li_goals;

	private ListView stats_list;

	/**
	 * Tab last opened, 1 to 4. It is static so it survives fragment recreation, and onPostExecute
	 * reads it to reopen that tab.
	 */
	public static int CONTENT_TYPE = 1;

	/**
	 * These tab ids equal the CONTENT_TYPE values and the position passed to updateStatList.
	 * Position minus one indexes allItems.
	 */
	private static final int GOAL = 1;
	private static final int SHOTS = 2;
	private static final int ASSISTS = 3;
	private static final int CARDS = 4;

	/**
	 * True only while the goals tab is showing. It is set in onCreate and in each tab handler.
	 */
	public static boolean isInGoalsTab = true;
	/**
	 * Tells the row click handler which remembered-row field to write.
	 */
	private static int selectedTab = 1;

	/**
	 * Remembered row per tab, defaulting to 0. Until a row is clicked, opening a non-empty tab
	 * marks its first row.
	 */
	private static int selectedRowGoals;
	private static int selectedRowShots;
	private static int selectedRowAssists;
	private static int selectedRowCards;
	
	private Boolean isGoalHighlightsAvailable = true;
	private AsyncTask<Void, Void, String> taskForAll;

	/**
	 * One list per tab, in the order goals, shots, assists, cards. The background task replaces it
	 * as a whole.
	 */
	private List<List<StatsVO>> allItems;
	/**
	 * Cleared and refilled in place, never reassigned, so the adapter built with this instance and
	 * the row click handler read the current rows.
	 */
	private List<StatsVO> statsItems;
	private AISStatsPhoneAdapter statsAdapter;
	
	private TextView lbl_name, lbl_no, lbl_age, lbl_dob, lbl_nationality,
			lbl_height, lbl_weight;
	private ListView goal_highlights;

	private ImageView img_player;

	private View goal_selector;
	private View shots_selector;
	private View assists_selector;
	private View cards_selector;
	
	/**
	 * Both lists start empty, so the adapter and updateStatList never see null before the data
	 * arrives.
	 */
	public FragStatsPhone(){
		this.allItems = new ArrayList<List<StatsVO>>();
		this.statsItems = new ArrayList<StatsVO>();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		inflater = LayoutInflater.from(context);
		// Only the goals flag is reset here; CONTENT_TYPE is kept, so the restore in retrieveData
		// can reopen the previous tab.
		isInGoalsTab = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frag_stats_phone, null);
	
		btn_goals = (TextView) view.findViewById(R.id.btn_goal_phone);
		btn_shots = (TextView) view.findViewById(R.id.btn_shots_phone);
		btn_assists = (TextView) view.findViewById(R.id.btn_assists_phone);
		btn_cards = (TextView) view.findViewById(R.id.btn_cards_phone);

		img_goals = (ImageView) view.findViewById(R.id.img_goal_phone);
		img_shots = (ImageView) view.findViewById(R.id.img_shots_phone);
		img_assists = (ImageView) view.findViewById(R.id.img_assists_phone);
		img_cards = (ImageView) view.findViewById(R.id.img_cards_phone);

		li_goals = (LinearLayout) view.findViewById(R.id.goal_phone);
		li_shots = (LinearLayout) view.findViewById(R.id.shots_phone);
		li_assists = (LinearLayout) view.findViewById(R.id.assists_phone);
		li_cards = (LinearLayout) view.findViewById(R.id.cards_phone);

		goal_selector = (View) view.findViewById(R.id.goals_selector);
		shots_selector = (View) view.findViewById(R.id.shots_selector);
		assists_selector = (View) view.findViewById(R.id.assists_selector);
		cards_selector = (View) view.findViewById(R.id.cards_selector);

		stats_list = (ListView) view.findViewById(R.id.stats_list_phone);
		stats_list.setDivider(this.getResources().getDrawable(
				R.drawable.horizontal_divider));
		// Divider height is 2 dip converted to pixels for the device density.
		stats_list.setDividerHeight(DeviceUtil.dip2px(context, 2));
		statsAdapter = new AISStatsPhoneAdapter(context, statsItems);
		stats_list.setAdapter(statsAdapter);
		
		stats_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void  onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Stores the clicked position under the current tab, so updateStatList can re-mark
				// it when the tab is reopened.
				switch (selectedTab) {
				case GOAL:
					selectedRowGoals = arg2;
					break;
				case SHOTS:
					selectedRowShots = arg2;
					break;
				case ASSISTS:
					selectedRowAssists = arg2;
					break;
				case CARDS:
					selectedRowCards = arg2;
					break;
				default:
					break;
				}
				updateBackground(arg2);
				FragStatsPlayerDetialPhone frag = new FragStatsPlayerDetialPhone(context, statsItems.get(arg2));
				AISPhone.aisPhone.show(frag, FragStatsPlayerDetialPhone.class.getSimpleName());
			}
		});
		// Shows the goals icon as active while the data is still loading.
		img_goals.setImageResource(R.drawable.icon_goal);

		// Starting the task before the tab listeners are installed still works, because
		// onPostExecute is posted to the main thread and runs only after this method returns.
		retrieveData();
		initializeBtnListener();

		// Analytics errors are caught so they cannot stop the view from being returned.
		try {
			EasyTracker.getTracker().sendView("/AndriodMobile/Statistics/Goals");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// With cancel, AsyncTask skips onPostExecute, so a finished load cannot click tabs on a
		// destroyed fragment.
		if (taskForAll != null) {
            taskForAll.cancel(true);
            taskForAll = null;
        }
		
        super.onDestroy();
	}
	
	@Override 
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	private void retrieveData(){
        // Cancels any earlier load first, so only one task at a time can replay a tab click.
        if (taskForAll != null) {
            taskForAll.cancel(true);
            taskForAll = null;
        }
        taskForAll = new AsyncTask<Void, Void, String>() {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                SQLiteDatabase db = DatabaseHelper.open(context);
                // The database call runs off the main thread. Its result is read on the main
                // thread only after onPostExecute starts.
                allItems = DatabaseHelper.getStatsVOListByAll(db);
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // re-open the tab that was active last
                if (CONTENT_TYPE == 1) {
    		    	// callOnClick runs the tab listener directly, which restyles the headers and
    		    	// fills the list. A CONTENT_TYPE outside 1 to 4 leaves the list empty.
    		    	li_goals.callOnClick();
    		    	return ;
    		    } else if (CONTENT_TYPE == 2) {
    		    	li_shots.callOnClick();
    		    	return ;
    		    } else if (CONTENT_TYPE == 3) {
    		    	li_assists.callOnClick();
    		    	return ;
    		    } else if (CONTENT_TYPE == 4) {
    		    	li_cards.callOnClick();
    		    	return ;
    		    }
            }
        }.execute(null, null, null);
        
	}
	
	private void initializeBtnListener() {

		// The four handlers follow one pattern. Each sends an analytics view and sets
		// isInGoalsTab. It highlights its own text, icon and selector and greys the other three.
		// It then stores CONTENT_TYPE and calls updateStatList with the same number.
		li_goals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					EasyTracker.getTracker().sendView(
							"/AndriodMobile/Statistics/Goals");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				isInGoalsTab = true;
				btn_goals.setTextColor(getResources().getColor(
						R.color.intouch_olive));
				btn_shots.setTextColor(Color.GRAY);
				btn_assists.setTextColor(Color.GRAY);
				btn_cards.setTextColor(Color.GRAY);
				CONTENT_TYPE = 1;
				img_goals.setImageResource(R.drawable.icon_goal);
				img_shots.setImageResource(R.drawable.icon_grey_shots);
				img_assists.setImageResource(R.drawable.icon_grey_assist);
				img_cards.setImageResource(R.drawable.icon_grey_cards);
				goal_selector.setVisibility(View.VISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);
				isGoalHighlightsAvailable = true;
				updateStatList(1);
			}
		});

		li_shots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					EasyTracker.getTracker().sendView(
							"/AndriodMobile/Statistics/Shots");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				isInGoalsTab = false;
				btn_goals.setTextColor(Color.GRAY);
				btn_shots.setTextColor(getResources().getColor(
						R.color.intouch_olive));
				btn_assists.setTextColor(Color.GRAY);
				btn_cards.setTextColor(Color.GRAY);
				CONTENT_TYPE = 2;
				img_goals.setImageResource(R.drawable.icon_grey_goal);
				img_shots.setImageResource(R.drawable.icon_shots);
				img_assists.setImageResource(R.drawable.icon_grey_assist);
				img_cards.setImageResource(R.drawable.icon_grey_cards);
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.VISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);
				
				isGoalHighlightsAvailable = false;
				updateStatList(2);
			}
		});

		li_assists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					EasyTracker.getTracker().sendView(
							"/AndriodMobile/Statistics/Assists");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				isInGoalsTab = false;
				btn_goals.setTextColor(Color.GRAY);
				btn_shots.setTextColor(Color.GRAY);
				btn_assists.setTextColor(getResources().getColor(
						R.color.intouch_olive));
				btn_cards.setTextColor(Color.GRAY);
				CONTENT_TYPE = 3;
				img_goals.setImageResource(R.drawable.icon_grey_goal);
				img_shots.setImageResource(R.drawable.icon_grey_shots);
				img_assists.setImageResource(R.drawable.icon_assist);
				img_cards.setImageResource(R.drawable.icon_grey_cards);
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.VISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);
				
				isGoalHighlightsAvailable = false;
				updateStatList(3);
			}
		});

		li_cards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					EasyTracker.getTracker().sendView(
							"/AndriodMobile/Statistics/Cards");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				isInGoalsTab = false;
				btn_goals.setTextColor(Color.GRAY);
				btn_shots.setTextColor(Color.GRAY);
				btn_assists.setTextColor(Color.GRAY);
				btn_cards.setTextColor(getResources().getColor(
						R.color.intouch_olive));
				CONTENT_TYPE = 4;
				img_goals.setImageResource(R.drawable.icon_grey_goal);
				img_shots.setImageResource(R.drawable.icon_grey_shots);
				img_assists.setImageResource(R.drawable.icon_grey_assist);
				img_cards.setImageResource(R.drawable.icon_white_cards);
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.VISIBLE);
				
				isGoalHighlightsAvailable = false;
				updateStatList(4);
			}
		});
	}

	/**
	 * Position 1 to 4 picks allItems entry position-1; for example, 3 copies allItems.get(2). A
	 * null entry leaves the list empty. Any exception, such as allItems holding fewer than four
	 * lists, is printed, and the list is left cleared without refreshing the adapter.
	 */
	private void updateStatList(int position) {
		try{
			//first step: refill the list from the loaded items of the tab
			statsItems.clear();
			// addAll copies references, so selection flags set on these rows are also set on the
			// objects in allItems. They remain when the tab is reopened.
			if (position == 1) {
				statsItems.addAll(allItems.get(0) == null ? (new ArrayList<StatsVO>()) : allItems.get(0));
			} else if (position == 2) {
				statsItems.addAll(allItems.get(1) == null ? (new ArrayList<StatsVO>()) : allItems.get(1));
			} else if (position == 3) {
				statsItems.addAll(allItems.get(2) == null ? (new ArrayList<StatsVO>()) : allItems.get(2));
			} else if (position == 4) {
				statsItems.addAll(allItems.get(3) == null ? (new ArrayList<StatsVO>()) : allItems.get(3));
			}
			
			//second step : restore the selected row of the tab
			selectedTab = position;
			if (statsItems != null && statsItems.size() > 0) {
				switch (selectedTab) {
				case GOAL:
					// The remembered row index is kept in static fields across fragment instances.
					// If the new list is shorter than that index, no row is marked.
					if (selectedRowGoals < statsItems.size()) statsItems.get(selectedRowGoals).setSelected(true);
					break;
				case SHOTS:
					if (selectedRowShots < statsItems.size()) statsItems.get(selectedRowShots).setSelected(true);
					break;
				case ASSISTS:
					if (selectedRowAssists < statsItems.size()) statsItems.get(selectedRowAssists).setSelected(true);
					break;
				case CARDS:
					if (selectedRowCards < statsItems.size()) statsItems.get(selectedRowCards).setSelected(true);
					break;
				default:
					break;
				}
			}
			// The adapter is handed the same list instance it already holds, after the refill and
			// marking are done.
			statsAdapter.refreshListView(statsItems);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every row's flag, then marks the one at position, so at most one row is shown
	 * selected. Position must be a valid index into statsItems.
	 */
	private void updateBackground(int position ){
		for(StatsVO vo : statsItems) {
			vo.setSelected(false);
		}
		statsItems.get(position).setSelected(true);
		statsAdapter.notifyDataSetChanged();
	}
	
}
