/*
 * Shows stored fixtures grouped by round type in a ViewPager, under a match carousel that advances
 * itself every five seconds. For a freshly inflated view, initData reads fixtures from the local
 * database on a background thread and copies scores and status from Constants.carouselInfoVO into
 * them. It then groups them into the static fixtureListVOs and notes which group holds the current
 * match day, and its completion builds the pager adapter and the carousel. refreshData later pulls
 * live scores over HTTP and writes them into both the carousel fixtures and the grouped lists
 * before redrawing. The root view, pager, adapter and carousel are static, so they outlive a
 * single instance, and the lifecycle callbacks are forwarded to uiHelper.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.FixtureListVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.LiveScoreVO;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.FixtureViewPagerAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.MatchDayViewPagerAdapter;
import com.zaltefen.mimo.AISSport.tablet.view.MatchTopView;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class FragFixture extends CustomFragment {
	/**
	 * Cached root view; onCreateView returns it as is while it is non-null and in no other screen,
	 * and onDetach clears it so the next attach inflates afresh.
	 */
	public static View view = null;
	/**
	 * Set in onCreateView from the freshly inflated layout; being static, they point at the views
	 * of the most recently inflated layout.
	 */
	public static ImageView home_team_light, guest_team_light;
	/**
	 * Points at the last instance whose onCreate ran; it is never cleared here.
	 */
	public static FragFixture fragFixture = null;
	/**
	 * Filled on a background thread by refreshData and read in its onPostExecute; null until the
	 * first refresh returns, or when parsing yields null.
	 */
	public List<LiveScoreVO> liveScoreVOList = null;

	private static ViewPager viewPager;
	private PagerTabStrip PagerTab;
	private FrameLayout layout_progress;
	private LinearLayout topLayout;
	private Button right_arrow;
	/**
	 * The pending database load; initData cancels any earlier one before starting, and
	 * onDestroyView cancels it too.
	 */
	private AsyncTask receiveDataTask;
	/**
	 * Stored fixtures read by the last load; sortFixturesByRoundType reads it, so it must run
	 * after that load's background step.
	 */
	private List<FixtureVO> fixtures;
	private Context context;
	private MatchDayViewPagerAdapter mMatchDayViewPagerAdapter;
	/**
	 * Static, so refreshData reuses it across instances and only builds a new one when none exists
	 * yet.
	 */
	private static FixtureViewPagerAdapter mFixtureViewPagerAdapter;

	/**
	 * Fixtures grouped by round type in first-seen order; cleared and rebuilt by each load, and
	 * refreshData writes live scores into its entries.
	 */
	private static List<FixtureListVO> fixtureListVOs = new ArrayList<FixtureListVO>();
	/**
	 * Index of the group holding the current match day; set during loading and used both to jump
	 * the pager there and as the first group refreshData searches.
	 */
	public static int currentFixtureViewPagerPosition = 0;

	/**
	 * Work values for the carousel timer; checkScrollRunnable overwrites all three on each tick.
	 */
	private int sPostion = 0;
	private int pageCount = 0;
	private int currentPage = 0;
	/**
	 * Carousel shown in topLayout; initCarousels replaces it on each load, while refreshData
	 * builds one only if none exists.
	 */
	static MatchTopView matchTopView = null;
	private UiLifecycleHelper uiHelper;

	/**
	 * When true, the favourite-team screen is shown once the first load finishes; the no-argument
	 * constructor leaves it false.
	 */
	private boolean isShowTeamFav;

	public FragFixture() {
	}

	public FragFixture(boolean isShowTeamFav) {
		super();
		this.isShowTeamFav = isShowTeamFav;
	}

	// what == 1: go to page arg1; what == 0: go to the current match day page and refresh live data
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int postion = msg.arg1;
			if (msg.what == 1) {
				viewPager.setCurrentItem(postion);
			} else if (msg.what == 2) {

			} else if (msg.what == 0) {
				viewPager.setCurrentItem(currentFixtureViewPagerPosition);
				if (mFixtureViewPagerAdapter != null) {
					mFixtureViewPagerAdapter.refreshLiveData();
				}
			}
		}
	};

	/**
	 * Any message sent here restarts the five-second countdown, so a holder of this handler (it is
	 * passed to MatchTopView) can postpone the next automatic advance.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			beginScrollRunnable();
		}
	};

	/**
	 * Removing before posting keeps at most one pending scroll tick from this handler, however
	 * often it is restarted.
	 */
	private void beginScrollRunnable() {
		scrollHandler.removeCallbacks(scrollRunnable);
		scrollHandler.postDelayed(scrollRunnable, 5000);
	}

	/**
	 * Each tick calls checkScrollRunnable, which schedules the next tick itself.
	 */
	private final Runnable scrollRunnable = new Runnable() {
		public void run() {
			checkScrollRunnable();
		}
	};

	public void checkScrollRunnable() {
		if (matchTopView != null) {
			currentPage = matchTopView.getCurrentPage();
			pageCount = matchTopView.getPageCount();
			if (pageCount != 0) {
				currentPage++;
				// Wraps to the first page after the last: current page 2 of 3 becomes 3, and 3 % 3
				// gives 0.
				sPostion = currentPage % pageCount;
				matchTopView.setCurrentPage(sPostion);
			}
		}
		// Reposting on every run, even with no carousel or no pages, keeps the tick running every
		// five seconds until onDestroy removes it.
		scrollHandler.postDelayed(scrollRunnable, 5000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper is kept in step by the forwarding in onResume, onPause, onStop, onDestroy and
		// onActivityResult.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		context = getActivity();
		fragFixture = this;
		// Analytics failures are caught and printed so they cannot stop the fragment from being
		// created.
		try {
			EasyTracker.getTracker().sendView("/AndroidTablet/Fixtures");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view skips inflation and initData, so the data is not reloaded; only
		// the button text is reset. A view still shown by another screen's fixtures, or one whose
		// first load did not finish, is not reused.
		if (view != null && view.getParent() == null) {
			Button right_arrow = ((Button) view.findViewById(R.id.right_arrow));
			right_arrow.setText(context.getResources().getString(R.string.now));
			return view;
		}
		// A fresh layout starts with the progress overlay shown and the top area hidden until
		// initData's load completes.
		view = inflater.inflate(R.layout.frag_fixture, container, false);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		PagerTab = (PagerTabStrip) view.findViewById(R.id.PagerTab);
		PagerTab.setDrawFullUnderline(false);
		PagerTab.setTextSpacing(50);
		PagerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
		PagerTab.setTextColor(getResources()
				.getColor(R.color.intouch_yellow));
		home_team_light = (ImageView) view.findViewById(R.id.home_team_light);
		guest_team_light = (ImageView) view.findViewById(R.id.guest_team_light);

		layout_progress = (FrameLayout) view.findViewById(R.id.layout_progress);
		topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
		right_arrow = (Button) view.findViewById(R.id.right_arrow);
		right_arrow.setTypeface(AIS.tRegular);
		layout_progress.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);
		// Sends what 0, which jumps the pager back to the current match-day page and refreshes
		// live scores.
		right_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(0);
			}
		});
		// Styles the strip's first three children if present, greying the first and third while
		// the middle one keeps the yellow set above.
		if (PagerTab.getChildCount() > 0) {
			TextView title = (TextView) PagerTab.getChildAt(0);
			title.setTextColor(getResources().getColor(R.color.light_gray));
			title.setTypeface(AIS.tRegular);
		}
		if (PagerTab.getChildCount() > 1) {
			TextView title = (TextView) PagerTab.getChildAt(1);
			title.setTypeface(AIS.tRegular);
		}
		if (PagerTab.getChildCount() > 2) {
			TextView title = (TextView) PagerTab.getChildAt(2);
			title.setTextColor(getResources().getColor(R.color.light_gray));
			title.setTypeface(AIS.tRegular);
		}

		initData();
		return view;
	}

	/**
	 * Fetches live scores in the background, merges them into the carousel fixtures and the
	 * grouped lists on the UI thread, then redraws; it relies on viewPager already existing when
	 * the adapter is first created here.
	 */
	public void refreshData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Fetch and parse both run off the UI thread; the result is kept in
				// liveScoreVOList rather than returned.
				String retValue = HTTPRequestHelper
						.getPageFixtureLiveScoreData(context);
				liveScoreVOList = HTTPResponseParser
						.parseGetLiveScoreData(retValue);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (liveScoreVOList != null) {
					for (int index = 0; index < liveScoreVOList.size(); index++) {
						// Each live score updates at most one carousel fixture and at most one
						// fixture in the grouped lists, matched by match ID.
						LiveScoreVO livescore = liveScoreVOList.get(index);

						// update carousel info vo
						if (Constants.carouselInfoVO != null
								&& Constants.carouselInfoVO.getFixtures() != null) {
							for (int i = 0; i < Constants.carouselInfoVO
									.getFixtures().size(); i++) {
								FixtureVO fixtureCarouselInfoVO = (FixtureVO) Constants.carouselInfoVO
										.getFixtures().get(i);
								// A null live score or match ID is skipped here; the copy stops at
								// the first carousel fixture with that ID.
								if (livescore != null
										&& livescore.getMatchID() != null
										&& livescore.getMatchID().equals(
												fixtureCarouselInfoVO
														.getMatchID())) {
									fixtureCarouselInfoVO.getHomeTeam()
											.setTeamScore(
													livescore.getHomeTeamScore());
									fixtureCarouselInfoVO.getAwayTeam()
											.setTeamScore(
													livescore.getAwayTeamScore());
									fixtureCarouselInfoVO
											.setMatchStatus(livescore
													.getMatchStatus());
									fixtureCarouselInfoVO
											.setPeriodStartFrom(livescore
													.getPeriodStartFrom());
									fixtureCarouselInfoVO.setEndLive(livescore
											.getEndLive());
									fixtureCarouselInfoVO
											.setStartLive(livescore
													.getStartLive());
									fixtureCarouselInfoVO
											.setCurrentPeriod(livescore
													.getCurrentPeriod());
									break;
								}
							}
						}

						boolean isfound = false;
						if (fixtureListVOs != null) {
							// The search starts at the current match-day group, so fixtures in
							// earlier groups are not updated: with currentFixtureViewPagerPosition
							// at 2, groups 0 and 1 are skipped.
							for (int j = currentFixtureViewPagerPosition; j < fixtureListVOs
									.size(); j++) {
								FixtureListVO fixtureListVO = fixtureListVOs
										.get(j);
								List<FixtureVO> fixturelist = fixtureListVO
										.getFixturelist();
								for (int i = 0; i < fixturelist.size(); i++) {
									FixtureVO fixtureVO = fixturelist.get(i);
									if (fixtureVO.getMatchID().equals(
											livescore.getMatchID())) {
										fixtureVO.getHomeTeam().setTeamScore(
												livescore.getHomeTeamScore());
										fixtureVO.getAwayTeam().setTeamScore(
												livescore.getAwayTeamScore());
										fixtureVO.setMatchStatus(livescore
												.getMatchStatus());
										fixtureVO.setPeriodStartFrom(livescore
												.getPeriodStartFrom());
										fixtureVO.setEndLive(livescore
												.getEndLive());
										fixtureVO
												.setStartLive(livescore
														.getStartLive());
										fixtureVO
												.setCurrentPeriod(livescore
														.getCurrentPeriod());
										isfound = true;

										break;
									}
								}

								// Stops scanning later groups once a match is found, so only the
								// first fixture with that ID, in group order, is updated.
								if (isfound) {
									break;
								}
							}
						}
					}
				}

				// The carousel is built here only when refreshData runs before any load has
				// created one; otherwise the existing view just takes the new carousel data.
				if (matchTopView == null) {
					matchTopView = new MatchTopView(getActivity(),
							Constants.carouselInfoVO, scrollHandler);
				}
				matchTopView.updateCarouselInfoVO(Constants.carouselInfoVO);

				// The first call builds and attaches an adapter; later calls hand the same list to
				// the existing adapter.
				if (mFixtureViewPagerAdapter == null) {
					mFixtureViewPagerAdapter = new FixtureViewPagerAdapter(
							getActivity(), fixtureListVOs, callback);
					viewPager.setAdapter(mFixtureViewPagerAdapter);
				} else {
					mFixtureViewPagerAdapter.refresh(fixtureListVOs);
				}

			}

		}.execute(null, null, null);
	}

	/**
	 * Loads and groups the stored fixtures, then builds the pager and carousel; onCreateView calls
	 * it only for a freshly inflated view.
	 */
	private void initData() {

		if (receiveDataTask != null
				&& receiveDataTask.isCancelled() == false) {
			receiveDataTask.cancel(true);
			receiveDataTask = null;
		}

		receiveDataTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				layout_progress.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
			}

			protected String doInBackground(Void... params) {
				// Reads every stored fixture on the background thread; the list is grouped below.
				SQLiteDatabase db = DatabaseHelper.open(context);
				fixtures = DatabaseHelper.getFixtureVOList(db);
				// The static groups are emptied first so a reload does not add fixtures twice.
				fixtureListVOs.clear();

				// Without carousel match-day info nothing is grouped, so the pager gets an empty
				// list.
				if (Constants.carouselInfoVO != null
						&& Constants.carouselInfoVO.getMatchDayInfo() != null) {
					// Round 1 is the fallback current match day when the carousel gives no current
					// value.
					String currentMatchDay = "1";

					if (Constants.carouselInfoVO != null
							&& Constants.carouselInfoVO.getMatchDayInfo() != null
							&& Constants.carouselInfoVO.getMatchDayInfo()
									.getCurrent() != null) {
						currentMatchDay = Constants.carouselInfoVO
								.getMatchDayInfo().getCurrent();
					}

					// Copy carousel scores and status into the stored fixtures, then group them by round type
					if (Constants.carouselInfoVO != null
							&& Constants.carouselInfoVO.getFixtures() != null) {
						// For each stored fixture, every carousel fixture with the same match ID
						// overwrites its scores, date, status, channel and call letter.
						for (FixtureVO fixtureVO : fixtures) {
							for (int i = 0; i < Constants.carouselInfoVO
									.getFixtures().size(); i++) {
								FixtureVO fixtureCarouselInfoVO = (FixtureVO) Constants.carouselInfoVO
										.getFixtures().get(i);
								if (fixtureVO.getMatchID().equals(
										fixtureCarouselInfoVO.getMatchID())) {
									fixtureVO.getHomeTeam().setTeamScore(
											fixtureCarouselInfoVO.getHomeTeam()
													.getTeamScore());
									fixtureVO.getAwayTeam().setTeamScore(
											fixtureCarouselInfoVO.getAwayTeam()
													.getTeamScore());
									fixtureVO
											.setMatchDate(fixtureCarouselInfoVO
													.getLondonMatchDate());
									fixtureVO
											.setMatchStatus(fixtureCarouselInfoVO
													.getMatchStatus());
									fixtureVO.setChannelId(fixtureCarouselInfoVO
											.getChannelId());
									fixtureVO.setCallLetter(fixtureCarouselInfoVO
											.getCallLetter());
									Log.d(FragFixture.class.getSimpleName(),
											"fixtureVO = " + fixtureVO);
								}
							}

							// Appends the fixture to each existing group of the same round type;
							// if none matches, a new group is opened at the end.
							boolean isAdd = false;
							for (int i = 0; i < fixtureListVOs.size(); i++) {
								FixtureListVO fixtureListVO = fixtureListVOs
										.get(i);
								if (fixtureListVO.getRoundType().equals(
										fixtureVO.getRoundType())) {
									fixtureListVO.getFixturelist()
											.add(fixtureVO);
									Log.d(FragFixture.class.getSimpleName(),
											"add fixtureVO = " + fixtureVO);
									isAdd = true;
								}
							}
							if (!isAdd) {
								FixtureListVO fixtureListVO = new FixtureListVO();
								// Only the fixture that opens a group is compared with the current
								// match day: if the current day is "3" and a round 3 fixture opens
								// the third group, the position becomes 2. The position is not
								// reset here, so with no match it keeps its earlier value.
								if (currentMatchDay.equals(""
										+ fixtureVO.getRoundNumber())) {
									currentFixtureViewPagerPosition = fixtureListVOs
											.size();
								}
								fixtureListVO.setRoundType(fixtureVO
										.getRoundType());
								fixtureListVO.getFixturelist().add(fixtureVO);
								fixtureListVOs.add(fixtureListVO);

								Log.d(FragFixture.class.getSimpleName(),
										"!isAdd fixtureVO = " + fixtureVO);
							}

						}
					} else {
						// Same grouping as above, but the stored fixtures keep their own scores
						// and status because the carousel has no fixture list.
						for (FixtureVO fixtureVO : fixtures) {
							boolean isAdd = false;
							for (int i = 0; i < fixtureListVOs.size(); i++) {
								FixtureListVO fixtureListVO = fixtureListVOs
										.get(i);
								if (fixtureListVO.getRoundType().equals(
										fixtureVO.getRoundType())) {
									fixtureListVO.getFixturelist()
											.add(fixtureVO);
									Log.d(FragFixture.class.getSimpleName(),
											"add fixtureVO = " + fixtureVO);
									isAdd = true;
								}
							}
							if (!isAdd) {
								FixtureListVO fixtureListVO = new FixtureListVO();
								if (currentMatchDay.equals(""
										+ fixtureVO.getRoundNumber())) {
									currentFixtureViewPagerPosition = fixtureListVOs
											.size();
								}
								fixtureListVO.setRoundType(fixtureVO
										.getRoundType());
								fixtureListVO.getFixturelist().add(fixtureVO);
								fixtureListVOs.add(fixtureListVO);
								Log.d(FragFixture.class.getSimpleName(),
										"!isAdd fixtureVO = " + fixtureVO);
							}

						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				initView();
				initCarousels();
				// Reads the carousel that initCarousels created just above; calling it first keeps
				// matchTopView non-null here.
				pageCount = matchTopView.getPageCount();
				layout_progress.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);

				// Opens the favourite-team screen only after the fixtures are on screen.
				if (isShowTeamFav) {
					FragFavourite fragFav = new FragFavourite();
					AIS.ais.show(fragFav, fragFav.getClass().getName());
				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Attaches a new adapter over the grouped fixtures and then, through what 0, moves to the
	 * current match-day page and refreshes live scores.
	 */
	private void initView() {
		mFixtureViewPagerAdapter = new FixtureViewPagerAdapter(getActivity(),
				fixtureListVOs, callback);
		viewPager.setAdapter(mFixtureViewPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int postion) {
				// Page changes post what 2, which mHandler takes no action on, so swiping changes
				// no stored position.
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = postion;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Each call builds a new carousel view, adds it to topLayout and restarts the five-second tick
	 * from zero.
	 */
	private void initCarousels() {
		matchTopView = new MatchTopView(getActivity(),
				Constants.carouselInfoVO, scrollHandler);
		scrollHandler.removeCallbacks(scrollRunnable);
		if (matchTopView != null) {
			beginScrollRunnable();
		}
		topLayout.addView(matchTopView);
	}

	@Override
	public void onStop() {
		super.onStop();
		uiHelper.onStop();
	}

	/**
	 * Returns the stored fixtures with the given round type in their stored order; it needs a
	 * finished load, since fixtures is null before one.
	 */
	protected List<FixtureVO> sortFixturesByRoundType(String roundType) {
		List<FixtureVO> fixtureVOs = new ArrayList<FixtureVO>();
		for (FixtureVO fixtureVO : fixtures) {
			if (roundType.equals(fixtureVO.getRoundType())) {
				fixtureVOs.add(fixtureVO);
			}
		}
		return fixtureVOs;
	}

	public void onDestroyView() {
		super.onDestroyView();
		if (receiveDataTask != null
				&& receiveDataTask.isCancelled() == false) {
			if (receiveDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				// the first load did not complete, so inflate and load again next time
				view = null;
			}
			receiveDataTask.cancel(true);
			receiveDataTask = null;
		}
	}

	@Override
	public void onDestroy() {
		// Stops the self-reposting carousel tick, which would otherwise keep running after the
		// fragment is gone.
		if (scrollHandler != null) {
			scrollHandler.removeCallbacks(scrollRunnable);
		}
		uiHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Live scores are refreshed on each resume once a load has built the adapter.
		if (mFixtureViewPagerAdapter != null) {
			mFixtureViewPagerAdapter.refreshLiveData();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		view = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reports the result of a Facebook dialog that returned to this fragment as a toast.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Toast.makeText(
								context,
								String.format("Error: %s", error.toString()),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
						Toast.makeText(context, "Success", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	/**
	 * Empty status callback, shared with uiHelper and the pager adapters; session changes cause no
	 * action here.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
		}
	};
}
