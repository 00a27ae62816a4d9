/*
 * Shows the detail of one match fixture passed in the intent extras, in a ViewPager whose pages 0,
 * 1 and 2 are chosen by the line-up, events and statistics buttons, with tab colours and selector
 * marks that follow the current page. onCreate fills team names and icons from the local database
 * and builds the adapter with the screen width. getMatchData then loads line-up, events and
 * statistics over HTTP on a background thread, parses them into the fixture and hands the result
 * to the adapter. onStop cancels an unfinished load and onRestart starts it again. On back, a
 * screen opened with BUNDLE_FROM_BALLS "Y" leaves the fixture and a flag in Constants.
 */
package com.zaltefen.mimo.AISSport.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.MatchStatisticsVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.phone.adapter.StadiumViewPagerPhoneAdapter;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;

import java.util.ArrayList;
import java.util.List;

public class StadiumPhoneActivity extends Activity implements View.OnClickListener{
	/**
	 * Intent extra keys: BUNDLE_MATCH_FIXTURE carries a Serializable FixtureVO, and
	 * BUNDLE_FROM_BALLS carries "Y" or "N".
	 */
	public static final String BUNDLE_MATCH_FIXTURE_GOALS = "BUNDLE_MATCH_FIXTURE_GOALS";
	public static final String BUNDLE_MATCH_FIXTURE = "BUNDLE_MATCH_FIXTURE";
	public static final String BUNDLE_FROM_BALLS = "BUNDLE_FROM_BALLS";
	
	private Context context;
	private ViewPager viewPager;
	private Button team_line_up_btn, goals_btn, events_btn, statistics_btn;
	private View team_lineup_selector, events_selector, statistics_selector;
	private StadiumViewPagerPhoneAdapter adapter;
	private ProgressBar progressBar;
	
	private FixtureVO bPLMatchFixtureVO;
	private MatchStatisticsVO bPLHomeMatchStatisticsVO;
	private MatchStatisticsVO bPLGuestMatchStatisticsVO;
	private List<MatchStatisticsVO> bPLMatchStatisticsVOs = new ArrayList<MatchStatisticsVO>();
	
	/**
	 * Stays "N" unless the extras set it, and only "Y" changes what onBackPressed does.
	 */
	private String from_balls = "N";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stadium_phone);
		
		context = this;
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		team_line_up_btn = (Button) findViewById(R.id.team_line_up_btn);
		goals_btn = (Button) findViewById(R.id.goals_btn);
		events_btn = (Button) findViewById(R.id.events_btn);
		statistics_btn = (Button) findViewById(R.id.statistics_btn);
		progressBar = (ProgressBar) findViewById(R.id.processbar);
		
		team_lineup_selector = findViewById(R.id.team_lineup_selector);
		events_selector = findViewById(R.id.events_selector);
		statistics_selector = findViewById(R.id.statistics_selector);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			bundle.getString(BUNDLE_MATCH_FIXTURE_GOALS);
			bPLMatchFixtureVO = (FixtureVO) bundle
					.getSerializable(BUNDLE_MATCH_FIXTURE);
			
			// The extras must carry a fixture; the home and away teams are filled with full name
			// and icon from the local database by team id; a team missing there keeps its own.
			SQLiteDatabase db = DatabaseHelper.open(StadiumPhoneActivity.this);
			TeamVO homeTeamVO = DatabaseHelper.getTeamVOById(db, bPLMatchFixtureVO.getHomeTeam().getTeamId());
			if (homeTeamVO != null) {
				bPLMatchFixtureVO.getHomeTeam().setFullName(homeTeamVO.getFullName());
				bPLMatchFixtureVO.getHomeTeam().setTeamIcon(homeTeamVO.getTeamIcon());
			}
			
			TeamVO awayTeamVO = DatabaseHelper.getTeamVOById(db, bPLMatchFixtureVO.getAwayTeam().getTeamId());
			if (awayTeamVO != null) {
				bPLMatchFixtureVO.getAwayTeam().setFullName(awayTeamVO.getFullName());
				bPLMatchFixtureVO.getAwayTeam().setTeamIcon(awayTeamVO.getTeamIcon());
			}
			
			// Defaults to "N" when the key is absent from the extras.
			from_balls = bundle.getString(BUNDLE_FROM_BALLS, "N");
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int device_width = dm.widthPixels;
		
		// The adapter first gets the fixture with only the database names and icons, and
		// onPostExecute later replaces it with the parsed network data.
		adapter = new StadiumViewPagerPhoneAdapter(context, bPLMatchFixtureVO, device_width);
		viewPager.setAdapter(adapter);
		
		// Highlights the line-up tab by hand for the first page; unlike refreshBtn, this leaves
		// the selector views as the layout defines them.
		team_line_up_btn.setTextColor(getResources().getColor(R.color.intouch_yellow));
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab colours and selectors in step when the user swipes between pages.
				refreshBtn(position);
			}});
		
		team_line_up_btn.setOnClickListener(this);
		events_btn.setOnClickListener(this);
		statistics_btn.setOnClickListener(this);
		
		getMatchData();
	
	}
	
	/**
	 * Kept as a field so that onStop can cancel it and onRestart can detect a cancelled load; it
	 * is null until the first getMatchData call.
	 */
	AsyncTask<Void, Void, Void> retrieveData = null;
	
	private void getMatchData(){
		// A pending or running load is cancelled before a new one starts, so the older task ends
		// in onCancelled instead of onPostExecute and never reaches the adapter.
		if (retrieveData != null && !retrieveData.isCancelled()) {
			retrieveData.cancel(true);
			retrieveData = null;
		}
		
		retrieveData = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The pager stays hidden while loading, so only the progress bar shows.
				progressBar.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
			};

			@Override
			protected Void doInBackground(Void... params) {
				// The three requests run one after another on the worker thread, all keyed by the
				// fixture's match id; the parser merges their responses into the fixture and
				// returns the object used from then on.
				String response_lineup = HTTPRequestHelper.getFixtureMatchLineupAPI(context, bPLMatchFixtureVO.getMatchID());
				String response_goals = HTTPRequestHelper.getFixtureMatchEventsAPI(context, bPLMatchFixtureVO.getMatchID());
				String response_stat = HTTPRequestHelper.getFixtureMatchStatAPI(context, bPLMatchFixtureVO.getMatchID());
				
				bPLMatchFixtureVO = HTTPResponseParser.getFixtureDetailResponse(context, response_lineup, response_goals, response_stat, bPLMatchFixtureVO);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				// This runs on the UI thread only when the task was not cancelled; after a cancel
				// the pager stays hidden until onRestart reloads.
				adapter.setMatchFixtureVO(bPLMatchFixtureVO);
				adapter.notifyDataSetChanged();
			}
		};
		
		// Starts the task with no parameters, since everything it needs comes from the activity's
		// fields.
		retrieveData.execute(null, null, null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// An unfinished load is cancelled on stop; onRestart starts it again on return.
		if(retrieveData != null && retrieveData.getStatus() != AsyncTask.Status.FINISHED){
			retrieveData.cancel(true);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a task left cancelled, as onStop leaves it, triggers a reload; a load that already
		// finished is kept.
		if (retrieveData != null && retrieveData.isCancelled()) {
			getMatchData();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button calls refreshBtn directly as well, because onPageSelected does not fire when
		// the tapped page is already the current one.
		switch (v.getId()) {
		case R.id.team_line_up_btn:
			viewPager.setCurrentItem(0);
			refreshBtn(0);
			break;

		case R.id.events_btn:
			viewPager.setCurrentItem(1);
			refreshBtn(1);
			break;

		case R.id.statistics_btn:
			viewPager.setCurrentItem(2);
			refreshBtn(2);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The tab at position gets the yellow colour and a visible selector, while the others get the
	 * dark colour and an invisible selector; goals_btn is dark in every case, and a position
	 * outside 0 to 2 changes nothing.
	 */
	private void refreshBtn(int position){
		if(position == 0){
			team_line_up_btn.setTextColor(getResources().getColor(R.color.intouch_yellow));
			goals_btn.setTextColor(getResources().getColor(R.color.tdark));
			events_btn.setTextColor(getResources().getColor(R.color.tdark));
			statistics_btn.setTextColor(getResources().getColor(R.color.tdark));
			
			team_lineup_selector.setVisibility(View.VISIBLE);
			events_selector.setVisibility(View.INVISIBLE);;
			statistics_selector.setVisibility(View.INVISIBLE);
		}else if(position == 1){
			team_line_up_btn.setTextColor(getResources().getColor(R.color.tdark));
			goals_btn.setTextColor(getResources().getColor(R.color.tdark));
			events_btn.setTextColor(getResources().getColor(R.color.intouch_yellow));
			statistics_btn.setTextColor(getResources().getColor(R.color.tdark));
			
			team_lineup_selector.setVisibility(View.INVISIBLE);
			events_selector.setVisibility(View.VISIBLE);;
			statistics_selector.setVisibility(View.INVISIBLE);
		}else if (position == 2){
			team_line_up_btn.setTextColor(getResources().getColor(R.color.tdark));
			goals_btn.setTextColor(getResources().getColor(R.color.tdark));
			events_btn.setTextColor(getResources().getColor(R.color.tdark));
			statistics_btn.setTextColor(getResources().getColor(R.color.intouch_yellow));
			
			team_lineup_selector.setVisibility(View.INVISIBLE);
			events_selector.setVisibility(View.INVISIBLE);;
			statistics_selector.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// For a screen opened with "Y", the flag and the fixture go into static Constants fields
		// before the activity closes; the fixture includes the loaded details if the load has
		// finished.
		if (from_balls.equals("Y")) {
			Constants.STR_BACK_FROM_TEAMLINEUP = "Y";
			Constants.bPLMatchFixtureVO = bPLMatchFixtureVO;
		}
		
		super.onBackPressed();
	}
}
