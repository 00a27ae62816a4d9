/*
 * Shows one player's profile and goal highlight clips. The constructor receives the tapped
 * statistics row. onCreateView builds the views and starts a background task. The task reads the
 * player from the database by that row's player id and fetches and parses highlights over HTTP.
 * onPostExecute fills the labels and passes the parsed list to the adapter. Tapping a highlight
 * marks it and plays the clip for its event id.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.GoalsHighlightsVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.phone.adapter.AISGoalsHighlightsPhoneAdapter;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes arguments, which lint flags for fragments because the framework recreates
 * them through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FragStatsPlayerDetialPhone extends CustomFragment {
	
	private View view;
	private LayoutInflater inflater;
	
	private TextView lbl_name, lbl_no, lbl_age, lbl_dob, lbl_nationality, lbl_height, lbl_weight;
	private ListView goal_highlights;
	private ImageView img_player;
	private Context context;
	private AISGoalsHighlightsPhoneAdapter adapter;

	private List<GoalsHighlightsVO> goalsHighlightsItems;
	
	private AsyncTask<Void, Void, String> task;
	private PlayerVO playerVO;
	
	private StatsVO fragStatsItem;
	
	/**
	 * The passed context is replaced by the activity in onCreate.
	 */
	public FragStatsPlayerDetialPhone(Context c, StatsVO item){
		goalsHighlightsItems = new ArrayList<GoalsHighlightsVO>();
		this.context = c;
		this.fragStatsItem = item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen's name in a shared static field.
		Constants.CURRENT_FRAG = "FragStatsPlayerDetialPhone";
		this.context = getActivity();
		inflater = LayoutInflater.from(context);
		
		try {
			EasyTracker.getTracker().sendView(
					"/AndriodMobile/Statistics/PlayerProfile");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_stats_player_detail_phone, null);
		img_player = (ImageView)view.findViewById(R.id.img_player);
		lbl_name = (TextView)view.findViewById(R.id.lbl_name);
		lbl_no = (TextView)view.findViewById(R.id.lbl_no);
		lbl_age = (TextView)view.findViewById(R.id.lbl_age);
		lbl_dob = (TextView)view.findViewById(R.id.lbl_dob);
		lbl_nationality = (TextView)view.findViewById(R.id.lbl_nationality);
		lbl_height = (TextView)view.findViewById(R.id.lbl_height);
		lbl_weight = (TextView)view.findViewById(R.id.lbl_weight);
		goal_highlights = (ListView)view.findViewById(R.id.goal_highlights);

		// The adapter starts with an empty list. The background task reassigns
		// goalsHighlightsItems, so the new list reaches the adapter only through refreshData in
		// onPostExecute.
		adapter = new AISGoalsHighlightsPhoneAdapter(context, goalsHighlightsItems);
		goal_highlights.setAdapter(adapter);
		
		retrieveData();
		
		goal_highlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				updateBackground(arg2);
				
				// Reads the field list, which after loading is the same list last given to the
				// adapter, so the position matches the tapped row.
				String eventId = goalsHighlightsItems.get(arg2).getEventId();
				showGoalVideo(eventId);
			}
		});
		
		return view;
	}

	/**
	 * Clears every highlight's flag and marks the tapped one, then refreshes the adapter so only
	 * that row is shown selected.
	 */
	private void updateBackground(int position ){
		for(GoalsHighlightsVO vo : goalsHighlightsItems) {
			vo.setSelected(false);
		}
		goalsHighlightsItems.get(position).setSelected(true);
		adapter.refreshData(goalsHighlightsItems);
	}
	
	private void retrieveData() {
		if (task != null) {
            task.cancel(true);
            task = null;
        }
        task = new AsyncTask<Void, Void, String>() {
        	protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
            	// The database read and the network call both run off the main thread. Their
            	// results are kept in fields for onPostExecute.
            	SQLiteDatabase db = DatabaseHelper.open(context);
            	playerVO = DatabaseHelper.getPlayerVOById(db, fragStatsItem.getPlayerId());
            	
            	String response = HTTPRequestHelper.getStatisticDataByPlayer(context, fragStatsItem.getPlayerId());
            	goalsHighlightsItems = HTTPResponseParser.parseGoalHighlights(response);
            	return null;
            }
            @Override
            protected void onPostExecute(String result) {
            	// If no player is found, the labels keep their layout values, but the highlights
            	// are still refreshed.
            	if (playerVO != null) {
            		//set image
            		CommonUtils.setImage(context,playerVO.getPlayerIcon(),Constants.PLAYER_ROLE,img_player);
            		lbl_name.setText(playerVO.getDisplayName());
            		lbl_no.setText(playerVO.getJerseyNum());
            		// Units are appended as text; an age of 24 shows "24 years old" and a height
            		// of 180 shows "180cm".
            		lbl_age.setText(playerVO.getDeltaAge()+ " years old");
            		lbl_dob.setText(playerVO.getFormatDob());
            		lbl_nationality.setText(playerVO.getCountory());
            		lbl_height.setText(playerVO.getHeight()+ "cm");
            		lbl_weight.setText(playerVO.getWeight());
            	}
            	adapter.refreshData(goalsHighlightsItems);
            	super.onPostExecute(result);
            }
        };
        task.execute(null, null, null);
	}
	
	private void showGoalVideo(String eventId) {
		AsyncTaskHelper.watchClipVideoService(context, eventId, "GoalClip", true);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops onPostExecute from writing to the views of a destroyed fragment.
		if (task != null) {
            task.cancel(true);
            task = null;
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

}
