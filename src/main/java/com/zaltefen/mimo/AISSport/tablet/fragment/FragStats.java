/*
 * Shows a tablet statistics screen with four ranked lists (goals, shots, assists, cards), a
 * profile panel for the selected player and a list of goal clips for that player. retrieveData
 * reads all four lists from the local database off the UI thread into allItems. updateStatList
 * then copies the active tab's list into statsItems, which backs the stats ListView, and the first
 * row drives the profile and clip panels. A row click or tab click records or reuses a per-tab
 * selected position, marks that row through updateBackground and reloads the profile from the
 * database in the background. Clips are fetched only while the goals tab is selected. Each kind of
 * background task is held in its own field, so a new request cancels the previous one, and
 * onDestroyView cancels all three.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.tablet.adapter.AISGoalsHighlightsAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.AISStatsAdapter;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class FragStats extends CustomFragment {

	/**
	 * Tab ids, numbered from 1. updateStatList uses each one as the minimum size allItems must
	 * have and, minus one, as the index of that tab's list, so GOAL reads allItems.get(0) and
	 * CARDS reads allItems.get(3).
	 */
	private static final int GOAL = 1;
	private static final int SHOTS = 2;
	private static final int ASSISTS = 3;
	private static final int CARDS = 4;
	private Context context;
	private View view;
	private LayoutInflater inflater;
	private ListView stats_list;
	private AISStatsAdapter statsAdapter;
	private ImageView img_player;
	private TextView lbl_name;
	private TextView lbl_no;
	private TextView lbl_age;
	private TextView lbl_dob;
	private TextView lbl_nationality;
	private TextView lbl_height;
	private TextView lbl_weight;
	private ListView goal_highlights;
	private AISGoalsHighlightsAdapter goalHighlightAdapter;
	private PlayerVO playerVO;

	/**
	 * True while row clicks should fetch goal clips. It starts true to match the goals tab shown
	 * first; only the goals tab sets it back to true, and the other three tabs clear it.
	 */
	private Boolean isGoalHighlightsAvailable = true;
	private ProgressBar pro_goal;

	/**
	 * One list per tab in tab order (goals, shots, assists, cards). The database task in
	 * retrieveData replaces it wholesale, and updateStatList reads a null inner list as empty.
	 */
	private List<List<StatsVO>> allItems = new ArrayList<List<StatsVO>>();
	/**
	 * Rows of the tab now on screen. This list object is the one passed to statsAdapter and is
	 * only cleared and refilled, never reassigned, so the saved per-tab positions index into it.
	 */
	private List<StatsVO> statsItems = new ArrayList<StatsVO>();
	/**
	 * Clips of the selected player. The clip task replaces this field with a freshly parsed list,
	 * and the clip click listener looks up rows in it by clicked position.
	 */
	private List<GoalsHighlightsVO> goalsHighlightsItems = new ArrayList<GoalsHighlightsVO>();
	private LinearLayout btn_goals;
	private TextView btn_goal_txt;
	private ImageView btn_goal_img;
	private View goal_selector;

	private LinearLayout btn_shots;
	private TextView btn_shots_txt;
	private ImageView btn_shots_img;
	private View shots_selector;

	private LinearLayout btn_assists;
	private TextView btn_assists_txt;
	private ImageView btn_assists_img;
	private View assists_selector;

	private LinearLayout btn_cards;
	private TextView btn_cards_txt;
	private ImageView btn_cards_img;
	private View cards_selector;
	
	//to save the selected position for each tab
	private int goalsListSelectedPos = 0;
	private int shotsListSelectedPos = 0;
	private int assistsListSelectedPos = 0;
	private int cardsListSelectedPos = 0;
	
	/**
	 * Tab whose list is in statsItems; the row click listener uses it to pick which of the four
	 * saved positions to update.
	 */
	private int currentSelectedTab = GOAL;
	
	/**
	 * One handle per kind of background work, kept so that starting the same kind again, or
	 * destroying the view, can cancel the one still running.
	 */
	private AsyncTask<Void, Void, String> taskForPlayerfile;
	private AsyncTask<Void, Void, String> taskForGoalHighlights;
	private AsyncTask<Void, Void, String> taskForAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity, kept for the database, HTTP and resource calls made later from the
		// tasks and listeners.
		context = getActivity();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container supplies layout parameters for the root.
		view = inflater.inflate(R.layout.frag_stats, null);

		btn_goals 		= (LinearLayout)view.findViewById(R.id.btn_goals);
		btn_goal_txt 	= (TextView)view.findViewById(R.id.btn_goals_txt);
		btn_goal_img 	= (ImageView)view.findViewById(R.id.btn_goals_img);
		goal_selector 	= view.findViewById(R.id.goals_selector);
		
		btn_shots 		= (LinearLayout)view.findViewById(R.id.btn_shots);
		btn_shots_txt 	= (TextView)view.findViewById(R.id.btn_shots_txt);
		btn_shots_img 	= (ImageView)view.findViewById(R.id.btn_shots_img);
		shots_selector 	= view.findViewById(R.id.shots_selector);
		
		btn_assists 		= (LinearLayout)view.findViewById(R.id.btn_assists);
		btn_assists_txt 	= (TextView)view.findViewById(R.id.btn_assists_txt);
		btn_assists_img 	= (ImageView)view.findViewById(R.id.btn_assists_img);
		assists_selector 	= view.findViewById(R.id.assists_selector);
		
		btn_cards 		= (LinearLayout)view.findViewById(R.id.btn_cards);
		btn_cards_txt 	= (TextView)view.findViewById(R.id.btn_cards_txt);
		btn_cards_img 	= (ImageView)view.findViewById(R.id.btn_cards_img);
		cards_selector 	= view.findViewById(R.id.cards_selector);
		
		
		
		stats_list = (ListView) view.findViewById(R.id.stats_list);
		// set list divider
		stats_list.setDivider(getResources().getDrawable(R.drawable.gray_divider));
		stats_list.setDividerHeight(1);
		
		img_player = (ImageView) view.findViewById(R.id.img_player);
		lbl_name = (TextView) view.findViewById(R.id.lbl_name);
		lbl_no = (TextView) view.findViewById(R.id.lbl_no);
		lbl_age = (TextView) view.findViewById(R.id.lbl_age);
		lbl_dob = (TextView) view.findViewById(R.id.lbl_dob);
		lbl_nationality = (TextView) view.findViewById(R.id.lbl_nationality);
		lbl_height = (TextView) view.findViewById(R.id.lbl_height);
		lbl_weight = (TextView) view.findViewById(R.id.lbl_weight);
		pro_goal = (ProgressBar) view.findViewById(R.id.pro_goal);
		goal_highlights = (ListView) view.findViewById(R.id.goal_highlights);
		goal_highlights.setDividerHeight(0);

		// Both adapters receive the field lists directly. statsItems is later refilled in place,
		// whereas the clip adapter is handed each new list through refresh.
		statsAdapter = new AISStatsAdapter(context, statsItems);
		stats_list.setAdapter(statsAdapter);

		goalHighlightAdapter = new AISGoalsHighlightsAdapter(context,
				goalsHighlightsItems);
		goal_highlights.setAdapter(goalHighlightAdapter);

		stats_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				//Store the selected position for each tab, after user switch the tab, the previous selected statsVO can be picked out
				if(currentSelectedTab == GOAL){
					goalsListSelectedPos = pos;
				}else if(currentSelectedTab == SHOTS){
					shotsListSelectedPos = pos;
				}else if(currentSelectedTab == ASSISTS){
					assistsListSelectedPos = pos;
				}else if(currentSelectedTab == CARDS){
					cardsListSelectedPos = pos;
				}
				
				// The position is saved first so that returning to this tab restores the same row.
				// Highlighting, profile load and clip load then all use the clicked position
				// within statsItems.
				updateBackground(pos);
				updatePlayerProfile(pos);
				updateGoalList(pos);

			}
		});

		retrieveData();

		initializeBtnListener();
		
		// Two screen views are reported at start, goals and player profile, because both panels
		// appear together. Any analytics failure is printed and does not stop the view from being
		// returned.
		try{
			EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/Goals");
			EasyTracker.getInstance().dispatch();
			
			EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/PlayerProfile");
			EasyTracker.getInstance().dispatch();
			
		}catch(Exception e){
			e.printStackTrace();
		}


		return view;
	}

	/**
	 * Loads the player behind row position of statsItems from the local database in the background
	 * and fills the profile panel when done. It is called for row clicks, for tab switches with
	 * that tab's saved position, and after the first data load with 0.
	 */
	private void updatePlayerProfile(final int position) {
		
		// A cancelled AsyncTask does not run onPostExecute, so an older, slower lookup cannot
		// overwrite the panel after a newer request.
		if(taskForPlayerfile != null){
			taskForPlayerfile.cancel(true);
			taskForPlayerfile = null;
		}
		
		taskForPlayerfile = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// If position is past the end, for example a saved position of 4 on a tab with
					// 3 rows, the exception is printed and playerVO keeps the player loaded
					// before, which onPostExecute shows again.
					StatsVO item = statsItems.get(position);
					SQLiteDatabase db = DatabaseHelper.open(context);

					playerVO = DatabaseHelper.getPlayerVOById(db, item
							.getPlayerId());

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// playerVO stays null until the first lookup succeeds, so nothing is drawn before
				// that. The view updates happen here because onPostExecute runs on the UI thread.
				if (playerVO != null && context != null) {
					CommonUtils.setImage(context, playerVO.getPlayerIcon(),
							Constants.PLAYER_ROLE, img_player);
					lbl_name.setText(playerVO.getDisplayName());
					lbl_no.setText(playerVO.getJerseyNum());
					// Age is shown as the number, a space and the localized yearsOld text.
					lbl_age.setText(playerVO.getDeltaAge() + " "
							+ context.getResources().getString(R.string.yearsOld));
					lbl_dob.setText(playerVO.getFormatDob());
					lbl_nationality.setText(playerVO.getCountory());
					// Height gets a literal cm suffix; weight is shown as returned.
					lbl_height.setText(playerVO.getHeight()+"cm");
					lbl_weight.setText(playerVO.getWeight());
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		taskForPlayerfile.execute(null, null, null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// All three tasks are cancelled before the views go away, so none of their onPostExecute
		// callbacks touches views of a destroyed layout. The handles are nulled so a later call
		// starts fresh.
		if(taskForAll != null){
			taskForAll.cancel(true);
			taskForAll = null;
		}
		
		if(taskForPlayerfile != null){
			taskForPlayerfile.cancel(true);
			taskForPlayerfile = null;
		}
		
		if(taskForGoalHighlights != null){
			taskForGoalHighlights.cancel(true);
			taskForGoalHighlights = null;
		}
		
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * get the data from local DB
	 */
	private void retrieveData() {
		
		// A reload replaces any load still in flight.
		if(taskForAll != null){
			taskForAll.cancel(true);
			taskForAll = null;
		}
		
		taskForAll = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {

				SQLiteDatabase db = DatabaseHelper.open(context);
				// The whole allItems field is swapped for the database result. Until then, tab
				// clicks still see the old, initially empty list, and updateStatList shows no rows
				// for them.
				allItems = DatabaseHelper.getStatsVOListByAll(db);


				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// show the goals list first
				updateStatList(GOAL);

				// The profile and clip loads both read row 0, so they run only when the goals list
				// has at least one row; with an empty list both panels stay as the layout defines
				// them.
				if(statsItems != null ){
					if(statsItems.size() > 0){
						//use player statsVO info to update player profile
						updatePlayerProfile(0);
						
						//get goal clips from server
						updateGoalList(0);
					}
				}
			}
		};
		taskForAll.execute(null, null, null);

	}

	/**
	 * Wires the four tab buttons. Each one sets currentSelectedTab and reports a screen view. It
	 * gives its own icon full opacity and its label the highlight color, dims the others to half
	 * opacity with gray text, and shows only its own selector bar. It then reloads the list and
	 * the profile for that tab's saved position.
	 */
	private void initializeBtnListener() {
		btn_goals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				currentSelectedTab = GOAL;
				
				try{
					EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/Goals");
					EasyTracker.getInstance().dispatch();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				btn_goal_img.setAlpha(1.0f);
				btn_shots_img.setAlpha(0.50f);
				btn_assists_img.setAlpha(0.50f);
				btn_cards_img.setAlpha(0.50f);
				
				btn_goal_txt.setTextColor(getResources().getColor(R.color.intouch_olive));
				btn_shots_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_assists_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_cards_txt.setTextColor(getResources().getColor(R.color.gray));
				
				goal_selector.setVisibility(View.VISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);

				// Re-enables clip loading for later row clicks; the clip list on screen is not
				// reloaded here and keeps its last result.
				isGoalHighlightsAvailable = true;

				updateStatList(GOAL);
				updatePlayerProfile(goalsListSelectedPos);
			}

		});

		btn_shots.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				currentSelectedTab = SHOTS;
				
				try{
					EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/Shots");
					EasyTracker.getInstance().dispatch();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Turns off clip loading, so row clicks on this tab update only the row mark and
				// the profile, leaving the clip panel unchanged.
				isGoalHighlightsAvailable = false;

				updateStatList(SHOTS);
				updatePlayerProfile(shotsListSelectedPos);
				
				btn_goal_img.setAlpha(0.50f);
				btn_shots_img.setAlpha(1.0f);
				btn_assists_img.setAlpha(0.50f);
				btn_cards_img.setAlpha(0.50f);
				
				btn_goal_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_shots_txt.setTextColor(getResources().getColor(R.color.intouch_olive));
				btn_assists_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_cards_txt.setTextColor(getResources().getColor(R.color.gray));
				
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.VISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);
			}

		});

		btn_assists.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				currentSelectedTab = ASSISTS;
				
				try{
					EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/Assists");
					EasyTracker.getInstance().dispatch();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Same rule as the shots tab: row clicks here fetch no clips.
				isGoalHighlightsAvailable = false;
				
				updateStatList(ASSISTS);
				updatePlayerProfile(assistsListSelectedPos);
				
				btn_goal_img.setAlpha(0.50f);
				btn_shots_img.setAlpha(0.50f);
				btn_assists_img.setAlpha(1.0f);
				btn_cards_img.setAlpha(0.50f);
				
				btn_goal_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_shots_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_assists_txt.setTextColor(getResources().getColor(R.color.intouch_olive));
				btn_cards_txt.setTextColor(getResources().getColor(R.color.gray));
				
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.VISIBLE);
				cards_selector.setVisibility(View.INVISIBLE);
			}

		});

		btn_cards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				currentSelectedTab = CARDS;
				
				try{
					EasyTracker.getTracker().sendView("/AndroidTablet/Statistics/Cards");
					EasyTracker.getInstance().dispatch();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				isGoalHighlightsAvailable = false;
				
				updateStatList(CARDS);
				updatePlayerProfile(cardsListSelectedPos);
				
				btn_goal_img.setAlpha(0.50f);
				btn_shots_img.setAlpha(0.50f);
				btn_assists_img.setAlpha(0.50f);
				btn_cards_img.setAlpha(1.0f);
				
				btn_goal_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_shots_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_assists_txt.setTextColor(getResources().getColor(R.color.gray));
				btn_cards_txt.setTextColor(getResources().getColor(R.color.intouch_olive));
				
				goal_selector.setVisibility(View.INVISIBLE);
				shots_selector.setVisibility(View.INVISIBLE);
				assists_selector.setVisibility(View.INVISIBLE);
				cards_selector.setVisibility(View.VISIBLE);
			}

		});

	}

	/**
	 * Refills statsItems in place with the list for the given tab id (a tab id, not a row) and
	 * re-marks that tab's saved row. If allItems has too few lists for the tab, the list is left
	 * empty; before the database load finishes, allItems is empty, so every tab shows no rows.
	 */
	private void updateStatList(final int position) {
		try {

			statsItems.clear();
			// GOAL needs at least one inner list and reads index 0. A null inner list becomes an
			// empty list rather than being passed to addAll.
			if (position == GOAL && allItems.size() >= GOAL) {
				statsItems.addAll( allItems.get(0) == null ? new ArrayList<StatsVO>():allItems.get(0) );
				
				updateBackground(goalsListSelectedPos);
				
			} else if (position == SHOTS && allItems.size() >= SHOTS) {
				statsItems.addAll( allItems.get(1) == null ? new ArrayList<StatsVO>():allItems.get(1) );
				
				updateBackground(shotsListSelectedPos);
				
			} else if (position == ASSISTS && allItems.size() >= ASSISTS) {
				statsItems.addAll( allItems.get(2) == null ? new ArrayList<StatsVO>():allItems.get(2) );
				
				updateBackground(assistsListSelectedPos);
				
			} else if (position == CARDS && allItems.size() >= CARDS) {
				statsItems.addAll( allItems.get(3) == null ? new ArrayList<StatsVO>():allItems.get(3) );
				
				updateBackground(cardsListSelectedPos);
				
			}

			// In the matched branches updateBackground has already notified the adapter. This call
			// also covers the case where no branch matched and the list was only cleared.
			statsAdapter.notifyDataSetChanged();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * update the selection background object
	 */
	private void updateBackground(final int position){
		
		// All flags are cleared first so that a mark from the previous tab or click does not
		// linger, which leaves at most one row marked.
		for(StatsVO vo:statsItems){
			vo.setSelected(false);
		}
		
		// A position outside the list, such as 2 on a one-row list, leaves every row unmarked.
		if(position >= 0 && position < statsItems.size()){
			statsItems.get(position).setSelected(true);
		}
		statsAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the goal clips for the player in row position and shows them, with the progress bar
	 * visible while loading. It does nothing unless clip loading is enabled, which holds only on
	 * the goals tab.
	 */
	private void updateGoalList(final int position) {
		if (isGoalHighlightsAvailable){
			if(taskForGoalHighlights != null){
				taskForGoalHighlights.cancel(true);
				taskForGoalHighlights = null;
			}
			
			//get goal clips from server
			// The row is read here on the UI thread, while statsItems still matches the list the
			// user clicked.
			final StatsVO item = statsItems.get(position);
			taskForGoalHighlights = new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {

					// Runs off the UI thread with the row captured before the task started.
					String response = HTTPRequestHelper.getStatisticDataByPlayer(
							context, item.getPlayerId());
					goalsHighlightsItems = HTTPResponseParser
							.parseGoalHighlights(response);

					return null;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);

					// The adapter is given the new list explicitly because goalsHighlightsItems
					// now refers to a different object than the one passed to the adapter at
					// creation.
					goalHighlightAdapter.refresh(goalsHighlightsItems);
					pro_goal.setVisibility(View.GONE);
					goal_highlights.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onPreExecute() {
					// The previous player's clips are hidden while the new ones load.
					pro_goal.setVisibility(View.VISIBLE);
					goal_highlights.setVisibility(View.GONE);
					super.onPreExecute();
				}
			};
			taskForGoalHighlights.execute(null, null, null);

			// The listener is set again on each load. It looks up the clicked row in
			// goalsHighlightsItems at click time, so it uses whatever list the field holds then.
			goal_highlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String eventId = goalsHighlightsItems.get(arg2)
							.getEventId();
					showGoalVideo(eventId);
				}
			});
		}
	}

	/**
	 * Hands the clip's event id to AsyncTaskHelper along with the fixed label GoalClip and a true
	 * flag.
	 */
	private void showGoalVideo(String eventId) {
		AsyncTaskHelper.watchClipVideoService(context, eventId, "GoalClip", true);
	}

}
