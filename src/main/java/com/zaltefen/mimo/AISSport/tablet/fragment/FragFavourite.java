/*
 * Lets the user pick up to five favourite teams from a grid of teams read from the local database,
 * and keeps the picks in the static list FAV_TEAM_IDS. When the view is built, a background task
 * fetches the stored favourites from the server and rebuilds that list, then tells the grid
 * adapter to redraw. Each tap that changes the picks adds or removes one team and resizes and
 * fades its icon. It then sends the whole list to the server as a pipe-joined string and hands the
 * list to the adapter again. The adapter, the tap handler and the load all read and write the same
 * list.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.FavouriteTeamsInfo;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.GridViewItemAdapter;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;

import java.util.ArrayList;
import java.util.List;

public class FragFavourite extends CustomFragment {
	
	private Context context;
	private GridView gridView;
	/**
	 * Static, so the picks outlive this fragment and are shared with any other instance; the
	 * adapter is handed this same list object.
	 */
	public static List<String> FAV_TEAM_IDS = new ArrayList<String>();
	private GridViewItemAdapter gridViewItemAdapter;
	private List<TeamVO> teams;
	/**
	 * Each is replaced on every start, and the previous one is cancelled first, so at most one
	 * load and one update are tracked at a time.
	 */
	private AsyncTask<Void, Void, String> task, updateTask;
	private View view;
	
	private List<FavouriteTeamsInfo> ftiList = new ArrayList<FavouriteTeamsInfo>();
	/**
	 * Starts as an empty object, so buildFavTeamIds has something to read if the server returns no
	 * entries.
	 */
	private FavouriteTeamsInfo fti = new FavouriteTeamsInfo();
	private Button save;
	private ImageView info;

	private String userId = Constants.SESSION_ID;
	private String teamString = "";
	/**
	 * Upper bound checked before adding; removing the last remaining pick is refused separately.
	 */
	private final int MAX_FAV_TEAM_NUM = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.CURRENT_FRAG = "FragFavourite";
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the container passed in is not used here.
		view = getActivity().getLayoutInflater().inflate(R.layout.frag_favourite_team, null);

		gridView = (GridView) view.findViewById(R.id.grid);
		save = (Button) view.findViewById(R.id.save);
		info = (ImageView) view.findViewById(R.id.info);
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing is saved here: every change made by a tap is already sent, so the button
				// only leaves through the activity's back handling.
				AIS.ais.onBackPressed();
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout=new LinearLayout(context);
				TextView tv=new TextView(context);
				tv.setText(context.getResources().getString(R.string.info));
				tv.setTextSize(20);
				tv.getPaint().setFakeBoldText(true);
				
				LinearLayout.LayoutParams pm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(tv,pm);
				layout.setGravity(Gravity.CENTER);
				pm.setMargins(0, DeviceUtil.dip2px(context, 8), 0, 0);
				
				// Prefers the client message for MaxFavTeam and falls back to the bundled string
				// when that lookup returns null.
				AlertDialog.Builder builder=new AlertDialog.Builder(context).setCustomTitle(layout)
						.setMessage(CommonUtils.getClientMsg(context, "MaxFavTeam")!=null?CommonUtils.getClientMsg(context, "MaxFavTeam"):context.getResources().getString(R.string.info_message));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		SQLiteDatabase db = DatabaseHelper.open(context);
		// The adapter and the tap handler both index this same list, so a grid position maps
		// straight to teams.get(position).
		teams = DatabaseHelper.getTeamVOListOrderByTeamIso(db);
		gridViewItemAdapter = new GridViewItemAdapter(context, teams);
		gridView.setAdapter(gridViewItemAdapter);
		
		// Runs after the adapter is set, so the load's result is pushed to an adapter that already
		// exists.
		retrieveData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				
				String selectTeamId = teams.get(position).getTeamId();
				View tempView = view;
				
				ImageView teamIcon = (ImageView) tempView.findViewById(R.id.team_image);
				// There are four cases. At five picks, a picked team is removed and any other team
				// shows the limit dialog. Below five, a picked team is removed unless it is the
				// only one, and an unpicked team is added. For example, with picks [A], tapping A
				// only shows the toast.
				if(FAV_TEAM_IDS.size() >= MAX_FAV_TEAM_NUM){
					if(FAV_TEAM_IDS.contains(selectTeamId)){
						FAV_TEAM_IDS.remove(selectTeamId);

						RelativeLayout.LayoutParams layout  = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context,120), DeviceUtil.dip2px(context,135));
						layout.addRule(RelativeLayout.CENTER_IN_PARENT);
						teamIcon.setLayoutParams(layout);
						// ImageView alpha runs from 0 to 255, so 50 dims a team that is no longer
						// picked; picked icons get 255 and the larger 140 by 155 box.
						teamIcon.setAlpha(50);

						updateFavTeams();
						gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
						gridViewItemAdapter.notifyDataSetChanged();
					}else{
						dialog();
					}
				}else{
					if(FAV_TEAM_IDS.contains(selectTeamId)){
						if(FAV_TEAM_IDS.size() <= 1){
							Toast.makeText(context, "You have to choose at least 1 favorite team.", Toast.LENGTH_LONG).show();
						}else{
							FAV_TEAM_IDS.remove(selectTeamId);

							RelativeLayout.LayoutParams layout  = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context,120), DeviceUtil.dip2px(context,135));
							layout.addRule(RelativeLayout.CENTER_IN_PARENT);
							teamIcon.setLayoutParams(layout);
							teamIcon.setAlpha(50);

							updateFavTeams();
							gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
							gridViewItemAdapter.notifyDataSetChanged();
						}
					}else{
							FAV_TEAM_IDS.add(selectTeamId);

							RelativeLayout.LayoutParams layout  = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(context,140), DeviceUtil.dip2px(context,155));
							layout.addRule(RelativeLayout.CENTER_IN_PARENT);
							teamIcon.setLayoutParams(layout);
							teamIcon.setAlpha(255);

							updateFavTeams();
							gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
							gridViewItemAdapter.notifyDataSetChanged();
					}
				}
				
			}
		});

		
		return view;
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Shown only from the tap handler, when five teams are already picked and an unpicked one
		// is tapped.
		builder.setMessage("Select only top 5 teams");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	protected void updateFavTeams() {

		// Joins the ids with a pipe: ["12", "7"] gives "12|7|", and the trailing pipe is cut to
		// "12|7". An empty list leaves an empty string, which the length check skips.
		teamString = "";

		for (String str : FAV_TEAM_IDS) {
			teamString += str + "|";
		}

		if (teamString.length() != 0) {
			teamString = teamString.substring(0, teamString.length() - 1);
		}

		// An earlier update that has not been cancelled is cancelled with interruption and dropped
		// before the new one is created; one that already finished is unaffected by the call.
		if (updateTask != null && !updateTask.isCancelled()) {
			updateTask.cancel(true);
			updateTask = null;
		}

		updateTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				// The request's result is ignored; the task returns null and its post-execute step
				// adds nothing.
				HTTPRequestHelper.updateFavouriteTeamsInfos(context, teamString);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		};

		updateTask.execute(null, null, null);
	}

	private void retrieveData() {
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}

		task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {

				String response = HTTPRequestHelper.getFavouriteTeamsInfos(context);

				// Runs off the UI thread and only assigns fields; the shared list is left alone
				// until onPostExecute.
				ftiList = HTTPResponseParser.parseFavouriteTeamsInfos(context, response);

				// only the first entry is used
				if (ftiList.size() > 0) {
					fti = ftiList.get(0);
				}

				// With an empty list, fti keeps its earlier value, at first the object created at
				// declaration.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				CommonUtils.cancelProgressDialog();
				// The shared list is rebuilt on the UI thread, where the grid's taps also change it.
				buildFavTeamIds(fti);
				// The adapter gets the same list object again and redraws so the icons match the
				// loaded picks.
				gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
				gridViewItemAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		};

		task.execute(null, null, null);

	}
	
	private void buildFavTeamIds(FavouriteTeamsInfo fti) {

		// Cleared first, so a null info or a null team list leaves no favourites; null teams and
		// null ids are skipped.
		FAV_TEAM_IDS.clear();

		if (fti == null || fti.getFavouriteTeams() == null) {
			return;
		}
		
		for (TeamVO team : fti.getFavouriteTeams()) {
			if (team != null && team.getTeamId() != null) {
				FAV_TEAM_IDS.add(team.getTeamId());
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		// Cancels the load so it does not update this fragment after it is destroyed. The update
		// touches no view, so a pending or running one still sends the last choice to the server.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		
		// A cancelled load never reaches onPostExecute, so the progress dialog it would have
		// closed is closed here.
		CommonUtils.cancelProgressDialog();
		
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		
		super.onDetach();
	}
	
}
