/*
 * Shows a league or group table and, for the selected team, its squad, news and match results.
 * onCreateView inflates the layout once into the static view, chooses between the list table and
 * the grid/web table from the menu code, then starts refreshLeagueTable, which loads TableVO rows
 * from the local database off the main thread. It binds them to the list or to a group-interleaved
 * grid, then selects the first team through buildPlayersResultView. That method loads squad and
 * match history from the database and news over HTTP, then fills three lists. Row clicks repeat
 * the team load, news clicks open a dialog popup, and onStop and onDetach cancel the running
 * tasks.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.tablet.adapter.AISNewsAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.AISTeamAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.MatchResultAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.PlayerSquadAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.WCTeamAdapter;
import com.zaltefen.mimo.AISSport.tablet.view.NewsPopupWindow;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.zaltefen.mimo.AISSport.util.PhoneUtils;
import com.zaltefen.mimo.AISSport.util.RotateAnimation;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragTable extends CustomFragment implements
		RotateAnimation.InterpolatedTimeListener {

	/**
	 * Filled once by refreshLeagueTable and null before that. In list mode it is sorted in place,
	 * so list row positions index straight into it.
	 */
	protected List<TableVO> tableVOs;
	
	private GridView gridview;
	
	private LayoutInflater inflater;
	private LinearLayout manager_layout;
	private LinearLayout goalKeeper_layout;
	private LinearLayout defense_layout;

	private LinearLayout news_view_linearlayout;
	
	private ListView team_list;
	private ListView news_list;
	private ListView squad_listview;
	private ListView results_listview;
	protected AISTeamAdapter aisTeamAdapter;
	/**
	 * Group-interleaved order built by sortGridList; grid click positions index into this list,
	 * not into tableVOs.
	 */
	private List<TableVO> gridLists;
	private WCTeamAdapter wcTeamAdapter;
	private WebView news_view;
	private Context context;
	/**
	 * Static, so it outlives this instance: onCreateView hands back the same tree and skips all
	 * setup until onDestroy clears it.
	 */
	public static View view;

	private ImageView team_icon;
	private ImageView bigTeamLogo;
	private ProgressBar leagueProcessbar;
	private ProgressBar leagueProcessbar2;
	private ProgressBar newsProcessbar;
	/**
	 * The team-detail load in flight; a new team selection cancels it before starting another.
	 */
	private AsyncTask<Void, Void, String> receiveData;
	private AsyncTask<Void, Void, String> refreshLeagueTable;
	private AsyncTask<Void, Void, String> refreshNewsTable;
	protected List<BPLNewsVO> bPLNewsVOs;
	protected List<PlayerVO> bPLPlayerSquadVOs;
	protected List<BPLMatchHistoryVO> bPLMatchResultVOs;
	private AISNewsAdapter leagueNewsAdapter;
	private boolean enableRefresh;
	private BPLNewsVO currentNewsVO;
	private ProgressBar squad_processbar;
	private ProgressBar results_processbar;
	private RelativeLayout table1;
	private RelativeLayout table2;
	private WebView team_web;
	private Button btn_c;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Taken in onCreate and read by the background tasks; their onPostExecute checks it for
		// null before touching views.
		context = getActivity();

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view != null) {
			return view;
		}
		// Inflated with no parent, so layout params of the root come from the inflated file alone.
		view = inflater.inflate(R.layout.frag_table, null);

		leagueNewsAdapter = new AISNewsAdapter(context);
		
		table1 = (RelativeLayout) view.findViewById(R.id.table1);
		table2 = (RelativeLayout) view.findViewById(R.id.table2);
		btn_c = (Button) view.findViewById(R.id.btn_c);

		// The AIS menu code shows the sortable list (table1) with no flip button; any other code
		// shows table2, whose grid and knockout web page btn_c flips between.
		if (Constants.AIS_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
			table1.setVisibility(View.VISIBLE);
			table2.setVisibility(View.GONE);
			btn_c.setVisibility(View.GONE);
		}

		else {
			
		
			table2.setVisibility(View.VISIBLE);
			table1.setVisibility(View.GONE);
			btn_c.setVisibility(View.VISIBLE);
		}
		btn_c.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				// The pivot is the centre of table2, so the 3D turn spins it in place.
				float cX = table2.getWidth() / 2.0f;
				float cY = table2.getHeight() / 2.0f;

				// Create a new 3D rotation with the supplied parameter
				final RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);
				if (rotateAnim != null) {
					rotateAnim.setFillAfter(true);
					rotateAnim.setInterpolatedTimeListener(FragTable.this);
					table2.startAnimation(rotateAnim);
					// The content swap happens as the animation starts, not at its midpoint, since
					// interpolatedTime does nothing.
					switchTableView();
				}

			
			}
		});
		gridview = (GridView) view.findViewById(R.id.team_grid);
		team_web = (WebView) view.findViewById(R.id.team_web);
		// JavaScript is switched on for the knockout page loaded into team_web.
		team_web.getSettings().setJavaScriptEnabled(true);
		team_web.setWebViewClient(new WebViewClient(){
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
			@Override
			public void onPageFinished(WebView view, String url) {
	
			}
		});
		team_web.loadUrl(Constants.TABLET_WC_KO_URL);
		team_icon = (ImageView) view.findViewById(R.id.team_icon);
		bigTeamLogo = (ImageView) view.findViewById(R.id.big_team_logo);
		leagueProcessbar = (ProgressBar) view
				.findViewById(R.id.league_processbar);
		leagueProcessbar2 = (ProgressBar) view
		.findViewById(R.id.league_processbar2);
		newsProcessbar = (ProgressBar) view.findViewById(R.id.news_processbar);
		team_list = (ListView) view.findViewById(R.id.team_list);
		news_list = (ListView) view.findViewById(R.id.news_list);
		news_view = (WebView) view.findViewById(R.id.news_view);
		news_view_linearlayout = (LinearLayout) view
				.findViewById(R.id.news_view_linearlayout);
		squad_listview = (ListView) view.findViewById(R.id.squad_listview);
		squad_listview.setBackgroundColor(getResources().getColor(
				R.color.transparent_list_item_bg));
		results_listview = (ListView) view
				.findViewById(R.id.results_listview);
		squad_processbar = (ProgressBar) view.findViewById(R.id.squad_processbar);
		results_processbar = (ProgressBar) view.findViewById(R.id.results_processbar);
		team_list.setBackgroundColor(getResources().getColor(
				R.color.transparent_list_item_bg));
		team_list.setDividerHeight(0);
		gridview.setBackgroundColor(getResources().getColor(
				R.color.transparent_list_item_bg));
		
		// Listeners are attached by initView right after the task starts; onPostExecute runs later
		// on the main thread, so they exist by the time rows appear.
		refreshLeagueTable();
		initView();
		
		// Report the screen views to Google Analytics.
		try {

			// Four screen views are sent, each followed by a dispatch; any tracker exception is
			// caught so view creation still returns the layout.
			EasyTracker.getTracker().sendView(
					"/AndroidTablet/Tables/LeagueTable");
			EasyTracker.getInstance().dispatch();

			EasyTracker.getTracker().sendView(
					"/AndroidTablet/Tables/LeagueTable/Squad");
			EasyTracker.getInstance().dispatch();

			EasyTracker.getTracker().sendView(
					"/AndroidTablet/Tables/LeagueTable/News");
			EasyTracker.getInstance().dispatch();

			EasyTracker.getTracker().sendView(
					"/AndroidTablet/Tables/LeagueTable/Results");
			EasyTracker.getInstance().dispatch();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	
	/**
	 * Any message handled here toggles grid and web view on the main thread, the same switch btn_c
	 * makes.
	 */
	Handler tableWebPageHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switchTableView();
		}
		
	};
	
	/**
	 * Uses isShown, which needs the view and all its ancestors visible; when table2 is hidden
	 * (list mode) neither branch runs and nothing changes. The web page is reloaded each time it
	 * is brought into view.
	 */
	private void switchTableView(){
		if (team_web != null && gridview != null
				&& gridview.isShown()) {
				gridview.setVisibility(View.GONE);
				team_web.setVisibility(View.VISIBLE);
				team_web.reload();
			} else {
				if (team_web != null && gridview != null
						&& team_web.isShown()) {
					team_web.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
				}
			}
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// Cancelled but not cleared; refreshLeagueTable and onDetach both cancel and null it
		// later.
		if (refreshLeagueTable != null) {
			refreshLeagueTable.cancel(true);
		}
	}

	/**
	 * Static so the static hidePopup can close whichever dialog any instance opened last.
	 */
	private static Dialog popupDialog;

	private void initView() {

		team_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				
				// Keeps exactly one row marked clicked, then redraws so the adapter can show the
				// highlight.
				for (int i = 0; i < tableVOs.size(); i++) {
					
					if (i!=position) {
						tableVOs.get(i).setClicked(false);
					}else {
						tableVOs.get(i).setClicked(true);
					}
				}
				aisTeamAdapter.notifyDataSetChanged();
				
			
				TableVO tableVo = (TableVO) tableVOs.get(position);

				// Shows an icon named from the team id at once; onPreExecute of the team load
				// later replaces it with the TeamVO icon.
				CommonUtils.setImage(context, tableVo.getTeamId() + ".png",
						Constants.TEAM_ROLE, team_icon);

				// Lookup runs on the main thread; if no team is found, buildPlayersResultView gets
				// null and does nothing.
				SQLiteDatabase db = DatabaseHelper.open(context);
				TeamVO bPLTeamVO = DatabaseHelper.getTeamVOById(db,
						tableVo.getTeamId());

				buildPlayersResultView(bPLTeamVO);
			}
		});
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Same single-selection rule as the list, but over gridLists, whose order differs
				// from tableVOs.
				for (int i = 0; i < gridLists.size(); i++) {
					
					if (i!=position) {
						gridLists.get(i).setClicked(false);
					}else {
						gridLists.get(i).setClicked(true);
					}
				}
				wcTeamAdapter.notifyDataSetChanged();
				
				TableVO tableVo = (TableVO) gridLists.get(position);

				CommonUtils.setImage(context, tableVo.getTeamId() + ".png",
						Constants.TEAM_ROLE, team_icon);

				SQLiteDatabase db = DatabaseHelper.open(context);
				TeamVO bPLTeamVO = DatabaseHelper.getTeamVOById(db,
						tableVo.getTeamId());

				buildPlayersResultView(bPLTeamVO);
			}
		});
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The position indexes bPLNewsVOs, the list handed to leagueNewsAdapter in the
				// last team load.
				currentNewsVO = bPLNewsVOs.get(position);
				for (BPLNewsVO bplNewsVO : bPLNewsVOs) {
					bplNewsVO.setClicked(false);
				}
				currentNewsVO.setClicked(true);
				leagueNewsAdapter.notifyDataSetChanged();
				showPopup(currentNewsVO);
			}
		});
	}

	public void showPopup(final BPLNewsVO bplNewsVO2) {

		// The two values scale a 450-unit box, e.g. 1.5 gives 675 pixels wide; with full screen
		// passed below, the size is not applied and the popup fills the screen.
		double[] paramsSize = PhoneUtils.initWidthAndHeight(context);

		View mPendingView = new NewsPopupWindow(context, bplNewsVO2);

		initPopupLayout(mPendingView, true, false, false,
				(int) (paramsSize[0] * 450), (int) (paramsSize[1] * 450));
	}

	public static void hidePopup() {
		if (popupDialog != null)
			popupDialog.dismiss();

	}

	private void initPopupLayout(View contextView, boolean isFullScreen,
			boolean showSoftKeyboard, boolean isAutoDisplay, int width,
			int height) {

		ViewGroup.LayoutParams mLayoutparams = new ViewGroup.LayoutParams(
				width, height);

		// Any earlier dialog is dismissed first, so at most one popup is open.
		if (this.popupDialog != null) {
			this.popupDialog.dismiss();
		}
		if (isFullScreen) {
			this.popupDialog = new Dialog(context,
					android.R.style.Theme_NoTitleBar_Fullscreen);
			// -1 for both sides is MATCH_PARENT.
			this.popupDialog.setContentView(contextView,
					new ViewGroup.LayoutParams(-1, -1));
		} else {
			this.popupDialog = new Dialog(context, R.style.MyDialogStyle);
			// Explicit width and height apply only when the popup is neither full screen nor
			// auto-sized.
			if (!isAutoDisplay) {
				this.popupDialog
						.setContentView(contextView, mLayoutparams); // set
																		// width
																		// and
																		// height
			} else {
				this.popupDialog.setContentView(contextView); // auto calculate
																// popup window
																// size
			}
		}

		if (showSoftKeyboard) {
			this.popupDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		// Touching outside does nothing, but the back key still closes the dialog.
		this.popupDialog.setCanceledOnTouchOutside(false);
		this.popupDialog.setCancelable(true);
		this.popupDialog.show();
	}

	/**
	 * Opens the same popup a news row click opens.
	 */
	private void buildNewsView(BPLNewsVO bplNewsVO) {
		showPopup(bplNewsVO);

	}

	/**
	 * Loads squad, news and results for one team and shows them; a null team leaves all three
	 * panels as they are.
	 */
	private void buildPlayersResultView(final TeamVO bPLTeamVO) {
		if (bPLTeamVO != null) {

			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the older team's
			// panels are not drawn once a new team is picked.
			if (receiveData != null && !receiveData.isCancelled()) {
				receiveData.cancel(true);
				receiveData = null;

			}
			receiveData = new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					CommonUtils.setImage(context, bPLTeamVO.getTeamIcon(),
							Constants.TEAM_ROLE, team_icon);
					CommonUtils.setImage(context, bPLTeamVO.getTeamIcon(),
							Constants.TEAM_ROLE, (ImageView)view.findViewById(R.id.big_team_logo));
					// All three spinners stay up until the single onPostExecute hides them
					// together.
					squad_processbar.setVisibility(View.VISIBLE);
					newsProcessbar.setVisibility(View.VISIBLE);
					results_processbar.setVisibility(View.VISIBLE);
				}

				@Override
				protected String doInBackground(Void... params) {

					// get from local db
					SQLiteDatabase db = DatabaseHelper.open(context);
					// Squad and match history come from the database and news from HTTP; results
					// go into fields that onPostExecute reads.
					bPLPlayerSquadVOs = DatabaseHelper.getPlayerVOListByTeamId(db, bPLTeamVO.getTeamId());

					String rawData = HTTPRequestHelper.getNewsDataByTeamId(
							context, bPLTeamVO.getTeamId());
					bPLNewsVOs = HTTPResponseParser.getNewsDataByTeamID(rawData);
					bPLMatchResultVOs = DatabaseHelper.getMatchHistroyVOList(db,
							bPLTeamVO.getTeamId());
					return null;
				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (context != null) {
						
						squad_processbar.setVisibility(View.GONE);
						squad_listview.setVisibility(View.VISIBLE);
						// Mixed list: Strings become header rows and PlayerVOs player rows,
						// starting with a Manager header and a PlayerVO holding only the manager
						// name.
						List<Object> squadItems = new ArrayList<Object>();
						squadItems.add("Manager");
						PlayerVO managerVO = new PlayerVO();
						managerVO.setDisplayName(bPLTeamVO.getManagerName());
						squadItems.add(managerVO);
						if (bPLPlayerSquadVOs != null) {
							String lastPosition = null;
							for (int i = 0; i < bPLPlayerSquadVOs.size(); i++) {
								PlayerVO playerVO = bPLPlayerSquadVOs.get(i);

								// A header is added whenever the position changes from the
								// previous player: GK, GK, DF gives GK, p1, p2, DF, p3. Players
								// out of position order repeat headers, e.g. GK, DF, GK gives
								// three.
								if (lastPosition == null
										|| !playerVO.getPosition()
												.equalsIgnoreCase(lastPosition)) {
									lastPosition = playerVO.getPosition();
									squadItems.add(lastPosition);
								}
								squadItems.add(playerVO);

							}
						}
						squad_listview
								.setAdapter(new PlayerSquadAdapter(
										getActivity(), squadItems));
						squad_listview.setDivider(getResources().getDrawable(R.drawable.horizontal_divider));
						squad_listview.setDividerHeight(2);
						
						newsProcessbar.setVisibility(View.GONE);
						news_list.setVisibility(View.VISIBLE);
						// The one news adapter is reused across teams; only its items are swapped.
						leagueNewsAdapter.setItems(bPLNewsVOs);
						news_list.setAdapter(leagueNewsAdapter);
						news_list.setDivider(getResources().getDrawable(R.drawable.horizontal_divider));
						news_list.setDividerHeight(2);
						news_list.setBackgroundColor(getResources().getColor(
								R.color.transparent_list_item_bg));
						results_processbar.setVisibility(View.GONE);
						results_listview.setVisibility(View.VISIBLE);
						results_listview.setAdapter(new MatchResultAdapter(
								getActivity(), bPLMatchResultVOs, bPLTeamVO));
						results_listview.setDivider(getResources().getDrawable(R.drawable.horizontal_divider));
						results_listview.setDividerHeight(2);
						results_listview.setBackgroundColor(getResources().getColor(
								R.color.transparent_list_item_bg));
					}

				};

			};

			// Three nulls fill the Void varargs; doInBackground ignores them.
			receiveData.execute(null, null, null);
		}

	}

	/**
	 * Replaces any earlier league load with a fresh one and starts it.
	 */
	public void refreshLeagueTable() {
		if (refreshLeagueTable != null) {
			refreshLeagueTable.cancel(true);
			refreshLeagueTable = null;
		}
		
		refreshLeagueTable = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {

				if (leagueProcessbar != null) {
					leagueProcessbar.setVisibility(View.VISIBLE);
				}
				if (leagueProcessbar2 != null) {
					leagueProcessbar2.setVisibility(View.VISIBLE);
				}
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(Void... params) {

				// Reads the database only on the first run; later calls reuse the cached list.
				if (tableVOs == null) {
					// get from local db
					SQLiteDatabase db = DatabaseHelper.open(context);

					tableVOs = DatabaseHelper.getTableVOList(db);

				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				if (leagueProcessbar != null) {
					leagueProcessbar.setVisibility(View.GONE);
				}
				
				if (leagueProcessbar2 != null) {
					leagueProcessbar2.setVisibility(View.GONE);
				}
				
				team_list.setVisibility(View.VISIBLE);
				if (context!=null) {
					if (Constants.AIS_MENU_CODE
							.equalsIgnoreCase(Constants.MENU_CODE)) {
						// Sorted in place by position, so list row n is tableVOs entry n for the
						// click listener.
						Collections.sort(tableVOs, new TableComparator());
						aisTeamAdapter = new AISTeamAdapter(context, tableVOs);
						team_list.setAdapter(aisTeamAdapter);

					} else {
						
						gridLists = sortGridList(tableVOs);
						wcTeamAdapter = new WCTeamAdapter(context, gridLists);
						gridview.setAdapter(wcTeamAdapter);	
						
						// In knockout mode the web bracket is shown first and the grid is kept
						// behind it for btn_c.
						if (Constants.KNOCK_OUT) {

							gridview.setVisibility(View.GONE);
							team_web.setVisibility(View.VISIBLE);

						} else {

							team_web.setVisibility(View.GONE);
							gridview.setVisibility(View.VISIBLE);

						}
						
					}
					// A default team is chosen only when there are two or more rows. In grid mode
					// tableVOs keeps database order, so this is the first database row, which
					// gridLists holds as the same object.
					if (tableVOs != null && tableVOs.size() > 1) { // default
																	// first
																	// item
						TableVO tableVo = tableVOs.get(0);
						SQLiteDatabase db = DatabaseHelper.open(context);
						TeamVO bPLTeamVO = DatabaseHelper.getTeamVOById(db,
								tableVo.getTeamId());
						tableVo.setClicked(true);
						buildPlayersResultView(bPLTeamVO);
					}
				}
				

			}

		};

		refreshLeagueTable.execute(null, null, null);
	}
	
	
	/**
	 * Buckets rows by exact, case-sensitive group name; other names are dropped. Each group is
	 * sorted by position; A, C, E, G form one column and B, D, F, H the other.
	 */
	private List<TableVO> sortGridList(List<TableVO> tableVOs){
		List<TableVO> grids = new ArrayList<TableVO>();
		
		try {
			List<TableVO> uns = new ArrayList<TableVO>();
			List<TableVO> ups = new ArrayList<TableVO>();
			
			List<TableVO> groupA = new ArrayList<TableVO>();
			List<TableVO> groupB = new ArrayList<TableVO>();
			List<TableVO> groupC = new ArrayList<TableVO>();
			List<TableVO> groupD = new ArrayList<TableVO>();
			List<TableVO> groupE = new ArrayList<TableVO>();
			List<TableVO> groupF = new ArrayList<TableVO>();
			List<TableVO> groupG = new ArrayList<TableVO>();
			List<TableVO> groupH = new ArrayList<TableVO>();
			
			if (tableVOs!=null) {
				
				for (TableVO tb : tableVOs) {
				
					if ("Group A".equals(tb.getGroup())) {
						
						groupA.add(tb);
					}
					else if ("Group B".equals(tb.getGroup())) {
						
						groupB.add(tb);
					}
					else if ("Group C".equals(tb.getGroup())) {
						
						groupC.add(tb);
					}
					else if ("Group D".equals(tb.getGroup())) {
						
						groupD.add(tb);
					}
					else if ("Group E".equals(tb.getGroup())) {
						
						groupE.add(tb);
					}
					else if ("Group F".equals(tb.getGroup())) {
						
						groupF.add(tb);
					}
					else if ("Group G".equals(tb.getGroup())) {
						
						groupG.add(tb);
					}
					else if ("Group H".equals(tb.getGroup())) {
						
						groupH.add(tb);
					}
				}
				
				Collections.sort(groupA, new TableComparator());
				Collections.sort(groupB, new TableComparator());
				Collections.sort(groupC, new TableComparator());
				Collections.sort(groupD, new TableComparator());
				Collections.sort(groupE, new TableComparator());
				Collections.sort(groupF, new TableComparator());
				Collections.sort(groupG, new TableComparator());
				Collections.sort(groupH, new TableComparator());
				
				uns.addAll(groupA);
				uns.addAll(groupC);
				uns.addAll(groupE);
				uns.addAll(groupG);
				
				ups.addAll(groupB);
				ups.addAll(groupD);
				ups.addAll(groupF);
				ups.addAll(groupH);
				
				// interleave left (A, C, E, G) and right (B, D, F, H) columns
				for (int i = 0; i < tableVOs.size(); i++) {
					TableVO tb = null;
					// Even slots take from the left column, odd from the right: with four teams
					// per group, i=0 is A1, i=1 is B1, i=2 is A2 and i=8 is C1, so A sits beside
					// B. If the columns hold fewer rows than tableVOs, get throws, the catch logs
					// it, and the rows built so far are returned.
					if (i%2==0) {
						tb = uns.get(i/2);
					} else {
						tb = ups.get((i-1)/2);
					}
					grids.add(tb);
				}
				return grids;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return grids;
	}
	
	/**
	 * Orders by ascending position; ties return 0, and Collections.sort keeps their earlier order.
	 */
	class TableComparator implements Comparator<TableVO> {
		
		@Override
		public int compare(TableVO lhs, TableVO rhs) {
			if (lhs.getPos() > rhs.getPos()) {
				return 1;
			}
			if (lhs.getPos() < rhs.getPos()) {
				return -1;
			}
			return 0;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static view makes the next onCreateView inflate and wire a fresh layout.
		view = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The league load is cancelled both here and in onStop. The team load held in receiveData
		// is cancelled here.
		if (refreshLeagueTable != null) {
			refreshLeagueTable.cancel(true);
			refreshLeagueTable = null;
		}

		if (receiveData != null) {
			receiveData.cancel(true);
			receiveData = null;
		}

		if (refreshNewsTable != null) {
			refreshNewsTable.cancel(true);
			refreshNewsTable = null;
		}
	}

	/**
	 * Called during the flip animation; it does nothing, so the swap in switchTableView is not
	 * tied to the turn.
	 */
	public void interpolatedTime(float interpolatedTime) {

	}

}
