/*
 * Lets the user pick favourite teams from a grid of all teams in the local database, ordered by
 * ISO code. When the view is created, a background task fetches the user's saved favourites from
 * the server and marks them in the grid. Each tap adds or removes a team ID in the static
 * FAV_TEAM_IDS list, resizes and fades the tapped icon, and sends the whole list to the server as
 * a "|"-joined string in a new background task. Taps never add a sixth team and never remove the
 * last one. The save button only goes back, and the info icon shows a help dialog.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.FavouriteTeamsInfo;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.adapter.GridViewItemPhoneAdapter;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;

import java.util.ArrayList;
import java.util.List;

public class FragFavouritePhone extends CustomFragment {

	private View view;
	private GridView gridView;
	private GridViewItemPhoneAdapter gridViewItemAdapter;
	private Context context; 
	/**
	 * Loads the saved favourites; cancelled before each reload and in onDestroy.
	 */
	private AsyncTask<Void, Void, String> task;
	/**
	 * Sends the current list; a newer tap cancels the previous one.
	 */
	private AsyncTask<Void, Void, String> updateTask;
	private String userId = Constants.SESSION_ID;
	/**
	 * Static, so it outlives this fragment and is shared by every instance; buildFavTeamIds clears
	 * it and refills it from the server.
	 */
	public static List<String> FAV_TEAM_IDS = new ArrayList<String>();// 存储的根据gridview中的teamId，便于更新favourite_team时使用
	private List<TeamVO> teams;
	/**
	 * Built on the main thread and read by updateTask's background thread when that task runs.
	 */
	private String teamString = "";
	private List<FavouriteTeamsInfo> ftiList = new ArrayList<FavouriteTeamsInfo>();
	/**
	 * Starts as a fresh object, so when the server returns no entries the grid is rebuilt from it.
	 */
	private FavouriteTeamsInfo fti = new FavouriteTeamsInfo();
	private final int MAX_FAV_TEAM_NUM = 5;
	private Button save;
	private ImageView info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this fragment as the current one in the global Constants.
		Constants.CURRENT_FRAG = "FragFavouritePhone";
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent, through the activity's inflater rather than the one passed
		// in.
		view = getActivity().getLayoutInflater().inflate(R.layout.frag_favourite_team_phone, null);
		gridView = (GridView) view.findViewById(R.id.grid);
		save = (Button) view.findViewById(R.id.save);
		info = (ImageView) view.findViewById(R.id.info);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save only navigates back; each choice was already sent to the server when it was
				// tapped.
				AISPhone.aisPhone.onBackPressed();
				
			}
		});
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinearLayout layout = new LinearLayout(context);
				TextView tv = new TextView(context);
				tv.setText(context.getResources().getString(R.string.info));
				tv.setTextSize(20);
				tv.getPaint().setFakeBoldText(true);
				LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(tv, pm);
				layout.setGravity(Gravity.CENTER);
				pm.setMargins(0, DeviceUtil.dip2px(context, 4), 0,
						DeviceUtil.dip2px(context, 4));
				
				// Uses the client message "MaxFavTeam" when one exists, otherwise the bundled
				// info_message string.
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setCustomTitle(layout)
						.setMessage(CommonUtils.getClientMsg(context,
								"MaxFavTeam")!=null?
										CommonUtils.getClientMsg(context,
								"MaxFavTeam"):
									context.getResources().getString(R.string.info_message));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
				    }
				});
				builder.create().show();
				
			}
		});

		final SQLiteDatabase db = DatabaseHelper.open(context);
		teams = DatabaseHelper.getTeamVOListOrderByTeamIso(db);
		gridViewItemAdapter = new GridViewItemPhoneAdapter(context, teams);
		gridView.setAdapter(gridViewItemAdapter);

		// The grid first shows every team unmarked; retrieveData marks the favourites when the
		// server answers.
		retrieveData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// position indexes the same teams list the adapter was built with.
				String selectTeamId = teams.get(position).getTeamId();
				View tempview = view;
				final ImageView teamIcon = (ImageView) tempview
						.findViewById(R.id.team_image);
				// At five or more, a listed team is removed and any other tap shows the limit
				// dialog. Below five, an unlisted team is added, and a listed one is removed
				// unless it is the only one. E.g. with [A, B], tapping C gives [A, B, C] and
				// tapping A gives [B]; with [A], tapping A only shows a toast.
				if(FAV_TEAM_IDS.size() >= MAX_FAV_TEAM_NUM) {
					if (FAV_TEAM_IDS.contains(selectTeamId)) {
						FAV_TEAM_IDS.remove(selectTeamId);
						// Unselected icons are 65x80 dp at alpha 50 and selected ones 85x100 dp at
						// alpha 255, both with 5 dp side margins and 10 dp top and bottom margins.
						FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
								DeviceUtil.dip2px(context, 65),
								DeviceUtil.dip2px(context, 80));
						layout.leftMargin = DeviceUtil.dip2px(context, 5);
						layout.topMargin = DeviceUtil.dip2px(context, 10);
						layout.rightMargin = DeviceUtil.dip2px(context, 5);
						layout.bottomMargin = DeviceUtil.dip2px(context, 10);
						teamIcon.setLayoutParams(layout);
						teamIcon.setAlpha(50);
						// Each change is sent to the server at once, then the adapter gets the
						// list and redraws.
						updateFavTeams();
						gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
						gridViewItemAdapter.notifyDataSetChanged();
					} else {
						dialog();
					}
				} else if (!FAV_TEAM_IDS.contains(selectTeamId)) {
					FAV_TEAM_IDS.add(selectTeamId);
					FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
							DeviceUtil.dip2px(context, 85),
							DeviceUtil.dip2px(context, 100));
					layout.leftMargin = DeviceUtil.dip2px(context, 5);
					layout.topMargin = DeviceUtil.dip2px(context,10);
					layout.rightMargin = DeviceUtil.dip2px(context, 5);
					layout.bottomMargin = DeviceUtil.dip2px(context, 10);
					teamIcon.setLayoutParams(layout);
					teamIcon.setAlpha(255);
					updateFavTeams();
					gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
					gridViewItemAdapter.notifyDataSetChanged();
				} else {
					if (FAV_TEAM_IDS.size() <= 1) {
						// Duration 1 is Toast.LENGTH_LONG.
						Toast.makeText(context,
								"You have to choose at least 1 favorite team.", 1)
								.show();
					} else {
						FAV_TEAM_IDS.remove(selectTeamId);
						FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
								DeviceUtil.dip2px(context, 65),
								DeviceUtil.dip2px(context, 80));
						layout.leftMargin = DeviceUtil.dip2px(context, 5);
						layout.topMargin = DeviceUtil.dip2px(context,10);
						layout.rightMargin = DeviceUtil.dip2px(context, 5);
						layout.bottomMargin = DeviceUtil.dip2px(context, 10);
						teamIcon.setAlpha(50);
						teamIcon.setLayoutParams(layout);
						updateFavTeams();
						gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
						gridViewItemAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		return view;
	}

	private void retrieveData() {
		// An earlier load is cancelled first, so its onPostExecute does not run and only the
		// latest result marks the grid.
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
			protected String doInBackground(Void... params) {
				String response = HTTPRequestHelper.getFavouriteTeamsInfos(context);
				// Runs off the main thread and writes ftiList and fti directly; only the first
				// entry is kept, and an empty list leaves fti as it was.
				ftiList = HTTPResponseParser.parseFavouriteTeamsInfos(context,response);
				for (int i = 0; i < ftiList.size(); i++) {
					fti = ftiList.get(i);
					break;
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Back on the main thread, the list is rebuilt from the kept entry and the grid
				// redraws.
				buildFavTeamIds(fti);
				gridViewItemAdapter.setFavouriteTeamsIds(FAV_TEAM_IDS);
				gridViewItemAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		};
		// The three null arguments are ignored by doInBackground.
		task.execute(new Void[] { null, null, null });
	}

	/**
	 * Clearing comes first, so a null info or team list leaves no favourites; null teams and null
	 * IDs are skipped, and duplicate IDs are kept.
	 */
	private void buildFavTeamIds(FavouriteTeamsInfo fti) {
		FAV_TEAM_IDS.clear();
		
		if (fti == null || fti.getFavouriteTeams() == null) {
			return;
		}

		for (TeamVO team : fti.getFavouriteTeams()) {
			if (team == null || team.getTeamId() == null) {

				continue;
			}

			FAV_TEAM_IDS.add(team.getTeamId());
		}
	}

	/**
	 * Joins the IDs with "|" and drops the trailing separator: [12, 7, 30] gives "12|7|30", and an
	 * empty list gives "".
	 */
	protected void updateFavTeams() {
		teamString = "";
		for (String teamId : FAV_TEAM_IDS) {
			teamString = teamString + teamId + "|";
		}
		if (teamString.length() != 0) {
			teamString = teamString.substring(0, teamString.length() - 1);
		}

		// cancel(true) keeps a pending update from starting and asks a running one to stop, so the
		// newest list is the one meant to reach the server.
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
			protected String doInBackground(Void... params) {
				// Reads the teamString field when it runs, not a value copied when the task was
				// created.
				HTTPRequestHelper.updateFavouriteTeamsInfos(context, teamString);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		};
		updateTask.execute(new Void[] { null, null, null });
	}

	
	/**
	 * Shown when a sixth team is tapped while five are already chosen.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Select only top 5 teams");
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The load is cancelled so its callback does not touch the adapter or context after the
		// fragment is gone. The update touches neither, so a pending or running one still sends
		// the last choice to the server.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
