/*
 * Shows one team's detail screen with three tabs (squad, news and results) chosen by an integer
 * code held in itemType: 1 squad, 2 news, 3 results. A tab tap sets that code, restyles the tab
 * bar and starts a background task. The task loads that tab's data, squad and match history from
 * the local database and news over HTTP, then fills the matching list on the main thread. For the
 * news list, onLoadMore checks the static paging counters in XListViewFooter and, after a delay,
 * fetches another batch and appends it to the cached news list. All content sits inside one root
 * LinearLayout, so refreshScreen can rebuild it in place.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.NewsVideoVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLMatchResultPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLNewsPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLPlayerSquadPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.view.XListView;
import com.zaltefen.mimo.AISSport.phone.view.XListViewFooter;
import com.zaltefen.mimo.AISSport.tablet.view.TypefaceTextView;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DateProcess;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.zaltefen.mimo.AISSport.util.ViewUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragTableDetailPhone extends CustomFragment implements
		XListView.IXListViewListener, Handler.Callback {
	
	private static final String TAG = FragTableDetailPhone.class.getSimpleName();
	private View v;
	private LinearLayout go_to_news_linearlayout;
	private LinearLayout go_to_results_linearlayout;
	private LinearLayout go_to_squad_linearlayout;
	private LinearLayout root;
	
	private TypefaceTextView t_squad;
	private TypefaceTextView t_news;
	private TypefaceTextView t_results;
	private ImageView i_team_icon;
	private ImageView i_squad;
	private ImageView i_news;
	private ImageView i_results;
	
	private LinearLayout results_linearLayout;
	private LinearLayout squad_linearLayout;
	private LinearLayout news_linearLayout;
	private ProgressBar squad_processbar;
	private ProgressBar news_processbar;
	private ProgressBar results_processbar;
	
	private ListView results_listview;
	private ListView squad_listview;
	private XListView news_listview;
	private ProgressBar processbar;
	
	private View squad_selector;
	private View news_selector;
	private View result_selector;
	
	/**
	 * Set from getActivity() in onCreate; the database and HTTP calls in the background tasks use
	 * it.
	 */
	private Context context;
	/**
	 * Selected tab code: 1 squad, 2 news, 3 results; highlightSelection also handles 4, which
	 * greys every tab and hides every selector.
	 */
	private int itemType;
	
	/**
	 * These lists are written in doInBackground and read in onPostExecute; bPLNewsVOs also acts as
	 * a cache, so once it is set, returning to the news tab skips the HTTP request.
	 */
	protected List<PlayerVO> bPLPlayerSquadVOs;
	protected List<BPLMatchHistoryVO> bPLMatchResultVOs;
	protected List<BPLNewsVO> bPLNewsVOs;
	
	/**
	 * Parses match start times for the results sort; a start time that does not match this exact
	 * pattern, milliseconds included, makes parse throw.
	 */
	SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	
	/*
	 * News listview: pull and load more
	 */
	private Handler mHandler;
	/**
	 * True from the moment onLoadMore schedules a fetch until onLoadMoreNews finishes on the main
	 * thread, so pulls in between start nothing.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Holds the batch from the latest load-more request; onLoadMoreNews appends it to bPLNewsVOs.
	 */
	protected List<BPLNewsVO> newGetBPLNewsVOs;
	protected BPLNewsPhoneAdapter newsPhoneAdapter;
	
	private DateProcess dp = new DateProcess();
	TeamVO bPLTeamVO = new TeamVO();
	/**
	 * The no-argument form, which the system uses when it recreates this screen, leaves an empty
	 * TeamVO; onCreate then looks the team up again by the id kept in the arguments.
	 */
	public FragTableDetailPhone() {
		bPLTeamVO = new TeamVO();
	}
	/**
	 * Looks the team up at construction and stores teamId in the arguments, which outlive
	 * recreation, so onCreate can read it back.
	 */
	@SuppressLint("ValidFragment")
	public FragTableDetailPhone(String teamId) {
		SQLiteDatabase db = DatabaseHelper.open(context);
		bPLTeamVO = DatabaseHelper.getTeamVOById(db, teamId);
		Bundle arguments = new Bundle();
		arguments.putString("teamId", teamId);
		setArguments(arguments);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this screen as the current one in a shared static field.
		Constants.CURRENT_FRAG = "FragTableDetailPhone";
		this.context = getActivity();
		// The lookup runs only when the held team's id equals the empty string; a team already
		// loaded by the teamId constructor is kept as is.
		if (getArguments() != null && "".equals(bPLTeamVO.getTeamId())) {
			bPLTeamVO = DatabaseHelper.getTeamVOById(DatabaseHelper.open(context), getArguments().getString("teamId"));
		}
		// onCreate runs on the main thread, so this handler posts to the main looper; it is used
		// for the delayed load-more runnable in onLoadMore.
		mHandler = new Handler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The wrapper stays the fragment's view for its whole life, so refreshScreen can swap the
		// inner content without replacing the fragment's view.
		root = new LinearLayout(context);
		v = createView(inflater, container, savedInstanceState);
		
		// Analytics errors are caught and printed so they cannot stop the view from being
		// returned.
		try {
			EasyTracker.getTracker().sendView("/AndriodMobile/Tables/LeagueTable/Squad");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adding content to parent container
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		root.addView(v, params);
		
		return root;
	}
	
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the caller adds the inflated tree to root itself.
		v = inflater.inflate(R.layout.frag_table_details_phone, container,
				false);

		processbar = (ProgressBar)v.findViewById(R.id.processbar);
		go_to_squad_linearlayout = (LinearLayout)v.findViewById(R.id.go_to_squad);
		go_to_news_linearlayout = (LinearLayout)v.findViewById(R.id.go_to_news);
		go_to_results_linearlayout = (LinearLayout)v.findViewById(R.id.go_to_results);
		
		squad_selector = v.findViewById(R.id.squad_selector);
		news_selector = v.findViewById(R.id.news_selector);
		result_selector = v.findViewById(R.id.result_selector);
		
		t_squad = (TypefaceTextView)v.findViewById(R.id.t_squad);
		t_news = (TypefaceTextView)v.findViewById(R.id.t_news);
		t_results = (TypefaceTextView)v.findViewById(R.id.t_results);
		i_squad = (ImageView)v.findViewById(R.id.ic_squad);
		i_news = (ImageView)v.findViewById(R.id.ic_news);
		i_results = (ImageView)v.findViewById(R.id.ic_results);
		i_team_icon = (ImageView)v.findViewById(R.id.ic_team_icon);
		
		squad_processbar = (ProgressBar)v.findViewById(R.id.squad_processbar); 
		news_processbar = (ProgressBar)v.findViewById(R.id.news_processbar);
		results_processbar = (ProgressBar)v.findViewById(R.id.results_processbar);
		
		squad_linearLayout = (LinearLayout)v.findViewById(R.id.squad_linearLayout);
		news_linearLayout = (LinearLayout)v.findViewById(R.id.news_linearLayout);
		results_linearLayout = (LinearLayout)v.findViewById(R.id.results_linearLayout);
		
		squad_listview = (ListView)v.findViewById(R.id.squad_listview);
		news_listview = (XListView)v.findViewById(R.id.news_listview);
		results_listview = (ListView)v.findViewById(R.id.results_listview);
		// Pull-to-load is off until the news list is shown; the list view then calls onLoadMore.
		news_listview.setPullLoadEnable(false);
		news_listview.setXListViewListener(this);
		
		go_to_squad_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_news_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_results_linearlayout.setOnClickListener(navigationOnClickListener);

		// Loads the team's icon into the header image using the team role constant.
		CommonUtils.setImage(context, bPLTeamVO.getTeamIcon(), Constants.TEAM_ROLE, i_team_icon);
		
		// show squad by default
		itemType = 1;
		// Resets XListViewFooter's shared static paging state, which onLoadMore reads, each time
		// the view is built.
		XListViewFooter.resetPageInfo();
		getBPLItem();
		return v;
	}

	/**
	 * Restyles the tab bar for the current itemType by setting icons, the selected label's yellow
	 * colour, grey for the others, and the visibility of the three underline selectors.
	 */
	private void highlightSelection() {
		if(itemType==1) {
			i_squad.setImageResource(R.drawable.icon_squad);
			i_news.setImageResource(R.drawable.q5);
			i_results.setImageResource(R.drawable.icon_statistics);

			t_squad.setTextColor(getResources().getColor(R.color.intouch_yellow));
			
			squad_selector.setVisibility(View.VISIBLE);
			news_selector.setVisibility(View.GONE);
			result_selector.setVisibility(View.GONE);

			t_news.setTextColor(Color.GRAY);
			t_results.setTextColor(Color.GRAY);
		}
		if(itemType==2) {
			i_squad.setImageResource(R.drawable.icon_grey_squad);
			i_news.setImageResource(R.drawable.q5);
			i_results.setImageResource(R.drawable.icon_statistics);
			
			t_news.setTextColor(getResources().getColor(R.color.intouch_yellow));
			
			t_squad.setTextColor(Color.GRAY);
			t_results.setTextColor(Color.GRAY);
			
			squad_selector.setVisibility(View.GONE);
			news_selector.setVisibility(View.VISIBLE);
			result_selector.setVisibility(View.GONE);

		}
		if(itemType==3) {
			i_squad.setImageResource(R.drawable.icon_grey_squad);
			i_news.setImageResource(R.drawable.q5);
			i_results.setImageResource(R.drawable.icon_statistics);
			
			t_results.setTextColor(getResources().getColor(R.color.intouch_yellow));
			
			t_squad.setTextColor(Color.GRAY);
			t_news.setTextColor(Color.GRAY);
			
			squad_selector.setVisibility(View.GONE);
			news_selector.setVisibility(View.GONE);
			result_selector.setVisibility(View.VISIBLE);

		}
		
		// Code 4 greys every label and hides every selector, so no tab appears selected.
		if (itemType == 4) {
			i_squad.setImageResource(R.drawable.q6);
			i_news.setImageResource(R.drawable.q5);
			i_results.setImageResource(R.drawable.icon_statistics);
			
			t_squad.setTextColor(Color.GRAY);
			t_news.setTextColor(Color.GRAY);
			t_results.setTextColor(Color.GRAY);
			
			squad_selector.setVisibility(View.GONE);
			news_selector.setVisibility(View.GONE);
			result_selector.setVisibility(View.GONE);

		}
	}

	/**
	 * Each call starts a new AsyncTask: onPreExecute and onPostExecute run on the main thread,
	 * doInBackground on a worker thread, and the data passes between them through the fragment's
	 * list fields. Tasks for different tabs can overlap; each one shows and fills only its own
	 * tab's views.
	 */
	private void getBPLItem() {
		new AsyncTask<Void, Void, String>() {
			// The tab this task loads and fills, taken when it starts; a later tab switch starts a
			// task of its own.
			private final int itemType = FragTableDetailPhone.this.itemType;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Restyles the tab bar before loading, so the tab looks selected while its data is
				// still loading.
				highlightSelection();
				if(itemType==1) {
					squad_linearLayout.setVisibility(View.VISIBLE);
					squad_processbar.setVisibility(View.VISIBLE);
					news_linearLayout.setVisibility(View.GONE);
					results_linearLayout.setVisibility(View.GONE);
				}
				else if(itemType==2) {
					
					news_linearLayout.setVisibility(View.VISIBLE);
					news_processbar.setVisibility(View.VISIBLE);
					// The list stays hidden behind the progress bar until onPostExecute has set
					// its adapter.
					news_listview.setVisibility(View.GONE);
					squad_linearLayout.setVisibility(View.GONE);
					results_linearLayout.setVisibility(View.GONE);
				}
				else if(itemType==3) {
					
					results_linearLayout.setVisibility(View.VISIBLE);
					results_processbar.setVisibility(View.VISIBLE);
					results_listview.setVisibility(View.GONE);
					news_linearLayout.setVisibility(View.GONE);
					squad_linearLayout.setVisibility(View.GONE);
				}

			}

			@Override
			protected String doInBackground(Void... params) {
				// Branch on the tab captured when the task started, not on the fragment's current
				// value.
				if(itemType==1) {
					SQLiteDatabase db = DatabaseHelper.open(context);
					bPLPlayerSquadVOs = DatabaseHelper
							.getPlayerVOListByTeamId(db,
									bPLTeamVO.getTeamId());
				}
				
				else if(itemType == 2) {
					// The team's news is fetched and parsed only on the first visit; later visits
					// reuse the list, including items that load-more appended.
					if(bPLNewsVOs==null) {
						String response = HTTPRequestHelper
								.getNewsDataByTeamId(context, bPLTeamVO.getTeamId());
						bPLNewsVOs = HTTPResponseParser
								.getNewsDataByTeamID(response);
					}
					// A fixed total of 50 results with 11 items a page gives TOTAL_PAGE_SIZE = 50
					// / 11 + 1 = 4 + 1 = 5 under integer division; onLoadMore uses the same page
					// size of 11.
					XListViewFooter.TOTAL_RESULTS=50;
					 XListViewFooter.TOTAL_PAGE_SIZE=XListViewFooter.TOTAL_RESULTS
							/ 11 + 1;
				}
				else if(itemType==3) {
					SQLiteDatabase db = DatabaseHelper.open(context);
					bPLMatchResultVOs = DatabaseHelper
							.getMatchHistroyVOList(db, bPLTeamVO.getTeamId());	
					// Newest match first
					Collections.sort(bPLMatchResultVOs, new Comparator<BPLMatchHistoryVO>() {
						@Override
						public int compare(BPLMatchHistoryVO lhs,
								BPLMatchHistoryVO rhs) {
							// If parsing lhs fails, both dates stay this same new Date and the
							// result is 0; if only rhs fails, lhs's start time is compared with
							// the current time.
							Date dt1 = new Date();
							Date dt2 = dt1;
							try {
								dt1 = format.parse(lhs.getMatchStartTime());
								dt2 = format.parse(rhs.getMatchStartTime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
				
							// The arguments are reversed, so a later start time sorts before an
							// earlier one.
							return dt2.compareTo(dt1);
						}
					});
				}

				// The String result is not used; results travel through the fields instead.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Hides the progress bar and fills the list of the tab this task loaded.
				if(itemType==1) {
					squad_processbar.setVisibility(View.GONE);
					squad_listview.setVisibility(View.VISIBLE);
					// Add manager
					List<Object> list = new ArrayList<Object>();
					// The list mixes String section titles with PlayerVO rows, starting with the
					// "Manager" title and a PlayerVO that carries only the manager's name.
					list.add("Manager");
					PlayerVO managerVO = new PlayerVO();
					managerVO.setDisplayName(bPLTeamVO.getManagerName());
					list.add(managerVO);
					if(bPLPlayerSquadVOs!=null){
						String position = null;
						  for (int i = 0; i < bPLPlayerSquadVOs.size(); i++) {
							PlayerVO item = bPLPlayerSquadVOs.get(i);
						      // A title is added whenever a player's position differs, ignoring
						      // case, from the previous player's. For example, positions
						      // Goalkeeper, goalkeeper, Defender give "Goalkeeper", p1, p2,
						      // "Defender", p3. A position that comes back after a different one
						      // gets a second title, so grouping depends on the query's order.
						      if (position == null || !item.getPosition().equalsIgnoreCase(position)) {
						    	  position = item.getPosition();
						    	  list.add(position);
						      }
						      list.add(item);
						    }
					}
					squad_listview.setAdapter(new BPLPlayerSquadPhoneAdapter(getActivity(), list));
				}
				else if(itemType == 2) {

					news_processbar.setVisibility(View.GONE);
					
					news_listview.setVisibility(View.VISIBLE);

					// The adapter wraps bPLNewsVOs; onLoadMoreNews later appends to this same list
					// and passes it back through setItems.
					newsPhoneAdapter = new BPLNewsPhoneAdapter(getActivity(), bPLNewsVOs);
					news_listview.setAdapter(newsPhoneAdapter);
					// With pull-to-load enabled, the list view starts calling onLoadMore from here
					// on.
					news_listview.setPullLoadEnable(true);
				}
				else if(itemType==3) {
					results_processbar.setVisibility(View.GONE);
					results_listview.setVisibility(View.VISIBLE);
					
					results_listview.setAdapter(new BPLMatchResultPhoneAdapter(getActivity(), bPLMatchResultVOs, bPLTeamVO));
				}

			}
		}.execute(null, null, null);

	}

	/**
	 * Each tab tap sends its analytics view, sets the tab code, restyles the bar at once and
	 * starts that tab's load.
	 */
	View.OnClickListener navigationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_to_news:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/LeagueTable/News");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 2;
				highlightSelection();
	            getBPLItem();
				break;
			case R.id.go_to_squad:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/LeagueTable/Squad");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 1;
				highlightSelection();
	            getBPLItem();
				break;
			case R.id.go_to_results:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/LeagueTable/Results");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 3;
				highlightSelection();
	            getBPLItem();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		
		// Returning false marks every message as not handled here; the handler is used only for
		// posted runnables.
		return false;
	}

	/**
	 * Unbinds the current view tree and drops the reference to it; later calls that use v need a
	 * view built again first.
	 */
	public void releaseData() {
		ViewUtil.unbindViews(v);
		v = null;
	}

	/**
	 * Discards the current content and builds a new tree inside root. createView resets itemType
	 * to 1 and the paging state and reloads the squad, so the tab that was selected is not kept.
	 */
	public void refreshScreen(Configuration newConfig) {
		ViewUtil.unbindViews(v);
		root.removeAllViews();
		LayoutInflater li = LayoutInflater.from(context);
		v = createView(li, null, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		root.addView(v, params);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {

		// Counts the items still beyond the pages already shown; with 50 results, page 4 gives 50
		// - 44 = 6, so loading continues, while page 5 gives 50 - 55 = -5, which stops it.
		int items = XListViewFooter.TOTAL_RESULTS
				- (XListViewFooter.CURRENT_PAGE_NUMBER * 11);

		if (items > 0) {
			if (!isLoadingMore) {
				isLoadingMore = true;
				// After 3000 ms on the main thread, the page number goes up and the fetch starts.
				// The footer is stopped right after the fetch starts, not when it finishes.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						XListViewFooter.CURRENT_PAGE_NUMBER++;
						onLoadMoreNews();
						news_listview.stopLoadMore();
					}
				}, 3000);
			}
		} else {
			// Nothing is left to load, so the footer's loading state is closed at once.
			news_listview.stopLoadMore();
		}
		
		
	}
	
	/*
	 * Load More Variation
	 */

	private void onLoadMoreNews() {
		// Fetches the news-videos feed through getNewsVideosData(context), which takes no team id,
		// and appends its news items to the list shown in the news tab.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {

				String response = HTTPRequestHelper
						.getNewsVideosData(context);

				NewsVideoVO newsVideoVO = HTTPResponseParser
						.getNewsVideosInfoData(response);

				if (newsVideoVO != null) {
					newGetBPLNewsVOs = newsVideoVO.getBplNewsVOs();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Appends only when both the shown list and the new batch exist. isLoadingMore is
				// cleared in every case so a later pull can fetch again.
				if (bPLNewsVOs != null && newGetBPLNewsVOs != null) {
					bPLNewsVOs.addAll(newGetBPLNewsVOs);
					newsPhoneAdapter.setItems(bPLNewsVOs);
					newsPhoneAdapter.notifyDataSetChanged();
				}
				isLoadingMore = false;
			}

		}.execute(null, null, null);
	}

}
