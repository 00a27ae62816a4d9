/*
 * Shows fixtures grouped by round type, one ViewPager page per group, under a match carousel that
 * advances every 5 seconds. initData reads fixtures from the local database on a background thread
 * and merges carousel scores into them. It then groups them into the static fixtureListVOs and
 * fetches fresh carousel info over HTTP; on the UI thread it builds the pager adapter and the
 * carousel, then jumps to the current round. refreshData later patches live scores into the same
 * static lists and the carousel. mHandler moves the pager, and scrollHandler with scrollRunnable
 * drives the carousel loop.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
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
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.adapter.FixtureViewPagerPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.MatchDayViewPagerPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.view.MatchTopViewPhone;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixture list fragment for phones.
 */

@SuppressLint("ValidFragment")
public class FragFixturePhone extends CustomFragment 
{
	/**
	 * Static, so the pager, adapter, carousel and grouped lists outlive one instance and are
	 * shared with any later FragFixturePhone.
	 */
	private static ViewPager viewPager;

	/**
	 * Created in initView; refreshData builds one with a null callback only if none exists yet,
	 * otherwise it calls refresh on it.
	 */
	private static FixtureViewPagerPhoneAdapter mFixtureViewPagerAdapter;

	private MatchDayViewPagerPhoneAdapter mMatchDayViewPagerAdapter;
	private Context context;

	private FrameLayout layout_progress;

	private LinearLayout topLayout;

	private PagerTabStrip PagerTab;

	/**
	 * Rebuilt by initCarousels after each full load; refreshData creates one lazily if it is still
	 * null.
	 */
	private static MatchTopViewPhone matchTopViewPhone;

	private List<FixtureVO> fixtures;
	/**
	 * One entry per distinct round type, in the order each type first appears in the database
	 * list; cleared and refilled by every initData run.
	 */
	private static List<FixtureListVO> fixtureListVOs = new ArrayList<FixtureListVO>();

	/**
	 * Facebook lifecycle helper; every lifecycle callback below forwards to it.
	 */
	private UiLifecycleHelper uiHelper;

	private List<TextView> views = new ArrayList<TextView>();

	public List<LiveScoreVO> liveScoreVOList = null;
	public static View view;
	/**
	 * Index in fixtureListVOs of the group holding the current round; read by mHandler for the
	 * jump and by refreshData as the first group to search.
	 */
	public static int currentFixtureViewPagerPosition = 0;
	private AsyncTask receiveDataTask;

	private Button right_arrow;
	
	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static FragFixturePhone fragFixturePhone;
	
	private boolean isShowTeamFav;
	/**
	 * Set on each fresh inflate from the shared layout.
	 */
	public static	ImageView home_team_light, guest_team_light;
	public static View anchorView;

	public FragFixturePhone() 
	{
	}

	/**
	 * When the flag is true, the favourites screen opens once the first load completes. A fragment
	 * recreated by the system goes through the no-argument constructor, so the flag is then false.
	 */
	public FragFixturePhone(boolean isShowTeamFav) 
	{
		this.isShowTeamFav = isShowTeamFav;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		context = getActivity();
		
		fragFixturePhone = this;
		
		// Analytics failures are caught and printed so they cannot stop the fragment from being
		// created.
		try {
			EasyTracker.getTracker().sendView("/AndriodMobile/Fixtures");
			EasyTracker.getInstance().dispatch();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Restarts the 5 second carousel timer.
	private void beginScrollRunnable() 
	{
		// Removing any pending post first keeps only one carousel loop alive; without it each call
		// would start another 5 second chain.
		scrollHandler.removeCallbacks(scrollRunnable);
		scrollHandler.postDelayed(scrollRunnable, 5000);
	}

	/**
	 * Empty session callback, also passed to the pager adapter in initView.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() 
	{

		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
		}
	};

	private int sPostion = 0;
	private int pageCount = 0;
	private int currentPage = 0;

	/**
	 * Given to MatchTopViewPhone; any message it receives restarts the 5 second wait, so a manual
	 * swipe delays the next automatic advance.
	 */
	private Handler scrollHandler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			// 当页卡滑动停止一定时间时更新轮播图片信息

			beginScrollRunnable();
		}
	};

	private Runnable scrollRunnable = new Runnable() 
	{

		@Override
		public void run() 
		{
			// 开始图片滚动
			checkScrollRunnable();
		}
	};

	/**
	 * Advances the carousel one page and reposts itself, forming a loop that only removeCallbacks
	 * in beginScrollRunnable or onDestroy stops.
	 */
	public void checkScrollRunnable() 
	{
		// 转播条数据 
		if (matchTopViewPhone != null) 
		{
			currentPage = matchTopViewPhone.getCurrentPage();
			pageCount = matchTopViewPhone.getPageCount();
			if (pageCount != 0) 
			{
				currentPage++;
				// Wraps at the end: with 4 pages and current page 3, currentPage becomes 4 and 4 %
				// 4 gives 0. A page count of 0 skips the move but still reposts.
				sPostion = currentPage % pageCount;
				matchTopViewPhone.setCurrentPage(sPostion);
			}
		}

		scrollHandler.postDelayed(scrollRunnable, 5000);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The inflated view is static and reused while it is not null, so initData and the page
		// listeners run only on the first inflate; only the button text is reset here. onDetach, and
		// onDestroyView while the first load runs, clear it to force a fresh inflate, and a view
		// still shown by another screen is not reused.
		if (view != null && view.getParent() == null) 
		{
			// Reused view: only the button label is reset to the "now" string.
			Button right_arrow = (Button) view.findViewById(R.id.right_arrow);
			right_arrow.setText(context.getResources().getString(R.string.now));
			return view;
		}

		view = inflater.inflate(R.layout.frag_fixture_phone, container, false);

		anchorView = view.findViewById(R.id.anchor_view);
		
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		
		home_team_light	= (ImageView)view.findViewById(R.id.home_team_light);
		guest_team_light= (ImageView)view.findViewById(R.id.guest_team_light);

		topLayout = (LinearLayout) view.findViewById(R.id.top_layout);

		layout_progress = (FrameLayout) view.findViewById(R.id.layout_progress);

		PagerTab = (PagerTabStrip) view.findViewById(R.id.PagerTab);
		PagerTab.setDrawFullUnderline(false);

		// Unit 0 is pixel size in TypedValue terms, so the 13dp value is converted to pixels
		// first.
		PagerTab.setTextSpacing(DeviceUtil.dip2px(context, 0));
		PagerTab.setTextSize(0, DeviceUtil.dip2px(context,13));
		PagerTab.setTextColor(getResources().getColor(R.color.intouch_yellow));
		right_arrow = (Button) view.findViewById(R.id.right_arrow);
		right_arrow.setTypeface(AISPhone.tRegular);
		right_arrow.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Message 0 jumps back to the current round and refreshes live data.
				mHandler.sendEmptyMessage(0);
			}
		});
	
		// Starts the asynchronous load; the adapter and carousel only exist after its
		// onPostExecute runs.
		initData();
		
		// style the tab titles
		if (PagerTab.getChildCount() > 0) 
		{
			// Children 0 and 2 are set to light gray while child 1 keeps the yellow set on the
			// whole strip above; each index is checked first because the strip may have fewer
			// children.
			TextView textView1 = (TextView) PagerTab.getChildAt(0);
			textView1.setTextColor(getResources().getColor(R.color.light_gray));
			textView1.setTypeface(AISPhone.tRegular);
		}
		if (PagerTab.getChildCount() > 1) 
		{
			TextView textView2 = (TextView) PagerTab.getChildAt(1);
			textView2.setTypeface(AISPhone.tRegular);
		}
		if (PagerTab.getChildCount() > 2) 
		{
			TextView textView3 = (TextView) PagerTab.getChildAt(2);
			textView3.setTextColor(getResources().getColor(R.color.light_gray));
			textView3.setTypeface(AISPhone.tRegular);
		}
		return view;
	}

	public void refreshData() 
	{
		// Fetches live scores in the background, then on the UI thread copies each score into the
		// matching carousel fixture and grouped fixture, and pushes the lists to the carousel and
		// the adapter.
		AsyncTask<Void, Void, String> getCollectionDataAsyncTask = new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) 
			{
				// Runs off the UI thread and stores its result in the public liveScoreVOList
				// field, which onPostExecute then reads.
				String pageResponse = HTTPRequestHelper.getPageFixtureLiveScoreData(getActivity());
				liveScoreVOList = HTTPResponseParser.parseGetLiveScoreData(pageResponse);
				return null;
			}

			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				if (liveScoreVOList != null) 
				{
					for (int i = 0; i < liveScoreVOList.size(); i++) 
					{
						LiveScoreVO liveScoreVO = liveScoreVOList.get(i);

						// Stops at the first carousel fixture whose match id matches this live
						// score.
						if (Constants.carouselInfoVO != null && Constants.carouselInfoVO.getFixtures() != null) 
						{
							for (int k = 0; k < Constants.carouselInfoVO.getFixtures().size(); k++) 
							{
								FixtureVO carouselfixtureVO = Constants.carouselInfoVO.getFixtures().get(k);
								if (liveScoreVO != null && liveScoreVO.getMatchID() != null && liveScoreVO.getMatchID().equals(carouselfixtureVO.getMatchID())) 
								{
									carouselfixtureVO.getHomeTeam().setTeamScore(liveScoreVO.getHomeTeamScore());
									carouselfixtureVO.getAwayTeam().setTeamScore(liveScoreVO.getAwayTeamScore());
									carouselfixtureVO.setMatchStatus(liveScoreVO.getMatchStatus());
									carouselfixtureVO.setPeriodStartFrom(liveScoreVO.getPeriodStartFrom());
									carouselfixtureVO.setEndLive(liveScoreVO.getEndLive());
									carouselfixtureVO.setStartLive(liveScoreVO.getStartLive());
									carouselfixtureVO.setCurrentPeriod(liveScoreVO.getCurrentPeriod());
									break;
								}
							}
						}

						boolean isfound = false;
						if (fixtureListVOs != null) 
						{
							// Search starts at the current round's group, so groups before
							// currentFixtureViewPagerPosition are never updated; it stops at the
							// first fixture with the same match id.
							for (int j = currentFixtureViewPagerPosition; j < fixtureListVOs.size(); j++) 
							{
								FixtureListVO fixtureListVO = fixtureListVOs.get(j);
								List<FixtureVO> fixturelist = fixtureListVO.getFixturelist();

								for (int k = 0; k < fixturelist.size(); k++) 
								{
									FixtureVO fixtureVO = fixturelist.get(k);
									if (fixtureVO.getMatchID().equals(liveScoreVO.getMatchID())) 
									{
										fixtureVO.getHomeTeam().setTeamScore(liveScoreVO.getHomeTeamScore());
										fixtureVO.getAwayTeam().setTeamScore(liveScoreVO.getAwayTeamScore());
										fixtureVO.setMatchStatus(liveScoreVO.getMatchStatus());
										fixtureVO.setPeriodStartFrom(liveScoreVO.getPeriodStartFrom());
										fixtureVO.setEndLive(liveScoreVO.getEndLive());
										fixtureVO.setStartLive(liveScoreVO.getStartLive());
										fixtureVO.setCurrentPeriod(liveScoreVO.getCurrentPeriod());
										isfound = true;
										break;
									}
								}
								if (isfound) 
								{
									break;
								}
							}
						}
					}
				}

				/*
				 * Add for top part begin
				 */

				if (matchTopViewPhone == null) 
				{
					// Even when no scores were parsed, the carousel and adapter below are still
					// refreshed with the current data.
					matchTopViewPhone = new MatchTopViewPhone(getActivity(), Constants.carouselInfoVO, scrollHandler);
				}
				matchTopViewPhone.updateCarouselInfoVO(Constants.carouselInfoVO);

				/*
				 * Add for top part end
				 */

				if (mFixtureViewPagerAdapter == null) 
				{
					// No callback is passed here, unlike the adapter built in initView.
					mFixtureViewPagerAdapter = new FixtureViewPagerPhoneAdapter(getActivity(), fixtureListVOs, null);
					viewPager.setAdapter(mFixtureViewPagerAdapter);
				} 
				else 
				{
					mFixtureViewPagerAdapter.refresh(fixtureListVOs);
				}
			}

		};

		getCollectionDataAsyncTask.execute(new Void[]{null, null, null});  

	}

	private void initData() 
	{
		// cancel a previous loading task
		if (receiveDataTask != null && !receiveDataTask.isCancelled()) 
		{
			// A still-running earlier load is cancelled with interruption and dropped before a new
			// one starts.
			receiveDataTask.cancel(true);
			receiveDataTask = null;
		}

		receiveDataTask = new AsyncTask<Void, Void, String>() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				// Progress shows and the carousel area hides until onPostExecute reverses both.
				layout_progress.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
			}

			@Override
			protected String doInBackground(Void... paramArrayOfParams) 
			{
				try 
				{
					SQLiteDatabase database = DatabaseHelper.open(getActivity());
					fixtures = DatabaseHelper.getFixtureVOList(database);

					// The shared list is emptied before regrouping, so groups are never duplicated
					// across loads.
					fixtureListVOs.clear();

					// Falls back to round "1" when the carousel info has no current matchday.
					String currentRoundNumber = "1";
					
					if (Constants.carouselInfoVO != null && Constants.carouselInfoVO.getMatchDayInfo() != null && Constants.carouselInfoVO.getMatchDayInfo().getCurrent() != null) 
					{
						currentRoundNumber = Constants.carouselInfoVO.getMatchDayInfo().getCurrent();
					}
					
					if (Constants.carouselInfoVO != null && Constants.carouselInfoVO.getFixtures() != null) 
					{
						// Scores, London match date, status, channel and call letter are copied
						// from the carousel info held before the HTTP fetch below. The inner loop
						// does not break, so the last carousel fixture with that match id wins.
						for (FixtureVO fixtureVO : fixtures) 
						{
							for (int i = 0; i < Constants.carouselInfoVO.getFixtures().size(); i++) 
							{
								FixtureVO carouselfixtureVO = Constants.carouselInfoVO.getFixtures().get(i);
								if (fixtureVO.getMatchID().equals(carouselfixtureVO.getMatchID())) 
								{
									fixtureVO.getHomeTeam().setTeamScore(carouselfixtureVO.getHomeTeam().getTeamScore());
									fixtureVO.getAwayTeam().setTeamScore(carouselfixtureVO.getAwayTeam().getTeamScore());
									fixtureVO.setMatchDate(carouselfixtureVO.getLondonMatchDate());
									fixtureVO.setMatchStatus(carouselfixtureVO.getMatchStatus());
									fixtureVO.setChannelId(carouselfixtureVO.getChannelId());
									fixtureVO.setCallLetter(carouselfixtureVO.getCallLetter());
								}
							}

							// Groups are created only when no group has the round type, so at most
							// one group matches and the fixture is appended there.
							boolean isAdd = false;
							for (int i = 0; i < fixtureListVOs.size(); i++) 
							{
								FixtureListVO fixtureListVO = fixtureListVOs.get(i);
								if (fixtureListVO.getRoundType().equals(fixtureVO.getRoundType())) 
								{
									fixtureListVO.getFixturelist().add(fixtureVO);
									isAdd = true;
								}
							}

							if (!isAdd) 
							{
								FixtureListVO fixtureListVO = new FixtureListVO();
								// Only the fixture that opens a new group is compared. Example:
								// groups A (round 1) and B (round 2) with current "2" give
								// position 1, B's index; getRoundNumber()+"" turns the number into
								// a string so 2 matches "2".
								if(currentRoundNumber.equals(fixtureVO.getRoundNumber()+""))
								{
									//get current fixture index
									currentFixtureViewPagerPosition = fixtureListVOs.size();
								}
								
								fixtureListVO.setRoundType(fixtureVO.getRoundType());
								fixtureListVO.getFixturelist().add(fixtureVO);
								fixtureListVOs.add(fixtureListVO);
							}
						}
					} 
					else 
					{
						for (FixtureVO fixtureVO : fixtures) 
						{
							boolean isAdd = false;
							for (int i = 0; i < fixtureListVOs.size(); i++) 
							{
								FixtureListVO fixtureListVO = fixtureListVOs.get(i);
								if (fixtureListVO.getRoundType().equals(fixtureVO.getRoundType())) 
								{
									fixtureListVO.getFixturelist().add(fixtureVO);
									isAdd = true;
								}
							}

							if (!isAdd) 
							{
								FixtureListVO fixtureListVO = new FixtureListVO();
								if((fixtureVO.getRoundNumber()+"").equals(currentRoundNumber))
								{
									//get current fixture index
									currentFixtureViewPagerPosition = fixtureListVOs.size();
								}
								fixtureListVO.setRoundType(fixtureVO.getRoundType());
								fixtureListVO.getFixturelist().add(fixtureVO);
								fixtureListVOs.add(fixtureListVO);
							}
						}

					}

					// The carousel info is replaced only after grouping, so the merge above used
					// the previous values. Any exception skips the rest, but onPostExecute still
					// runs with whatever was built.
					String pageResponse = HTTPRequestHelper.getPageFixtureData(getActivity());
					Constants.carouselInfoVO = HTTPResponseParser.getCarouselInfoVO(pageResponse);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);

				// initView must run before initCarousels so the adapter exists when message 0 from
				// initView is handled.
				initView();
				initCarousels();
				// Read after initCarousels so the count comes from the new carousel.
				pageCount = matchTopViewPhone.getPageCount();
				layout_progress.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				
				// Opens the favourites screen through the hosting phone activity after the
				// fixtures are shown.
				if(isShowTeamFav)
				{
						Fragment f = new FragFavouritePhone();
						AISPhone.aisPhone.show(f,f.getClass().getName());
				}
				
			}
		};
		
		receiveDataTask.execute(new Void[]{null, null, null});  

	}

	private void initView() 
	{

		// A new adapter replaces any earlier one on every full load, with the Facebook callback
		// passed through.
		mFixtureViewPagerAdapter = new FixtureViewPagerPhoneAdapter(getActivity(), fixtureListVOs, callback);
		viewPager.setAdapter(mFixtureViewPagerAdapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{

			@Override
			public void onPageSelected(int postion) 
			{
				// Posts code 2 with the selected page in arg1; mHandler only changes the pager for
				// codes 0 and 1.
				Message message = new Message();
				message.what = 2;
				message.arg1 = postion;
				mHandler.sendMessage(message);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
			}
		});
		
		// Queued rather than run inline, so the jump to the current round happens after the
		// adapter is attached.
		mHandler.sendEmptyMessage(0);

	}

	private void initCarousels() 
	{
		// A new carousel is built on each load and appended to topLayout, then the auto-advance
		// timer is restarted.
		matchTopViewPhone = new MatchTopViewPhone(getActivity(), Constants.carouselInfoVO, scrollHandler);
		if (matchTopViewPhone != null)
			beginScrollRunnable();

		topLayout.addView(matchTopViewPhone);
	}

	// set text color change
	private void setTextViewColor(View paramView) 
	{
		// Grays every tracked tab label, then highlights the given one, which must be a TextView
		// or the cast throws.
		if (views != null) 
		{
			for (TextView textView : views) 
			{
				textView.setTextColor(Color.GRAY);
			}
		}

		((TextView) paramView).setTextColor(Color.WHITE);
	}

	/**
	 * filter matches by RoundType
	 * 
	 * @param roundType round type to keep
	 * @return fixtures of the given round type
	 */
	protected List<FixtureVO> sortFixturesByRoundType(String roundType) 
	{
		// Requires fixtures to have been loaded by initData; keeps the input order and returns an
		// empty list when nothing matches.
		List<FixtureVO> fixtureList = new ArrayList<FixtureVO>();
		for (FixtureVO fixtureVO : fixtures) 
		{
			if (roundType.equals(fixtureVO.getRoundType())) 
			{
				fixtureList.add(fixtureVO);
			}
		}

		return fixtureList;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		uiHelper.onDestroy();
		// Stops the self-reposting carousel loop; without this it keeps firing after the fragment
		// is gone.
		if (scrollHandler != null) {
			scrollHandler.removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Cancel the loading task.
		if (receiveDataTask != null && !receiveDataTask.isCancelled()) {
			if (receiveDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				// the first load did not complete, so inflate and load again next time
				view = null;
			}
			// Clearing the field lets the next initData skip its own cancel step.
			receiveDataTask.cancel(true);
			receiveDataTask = null;
		}		
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();

		// Set the view to NULL when the Fragment kill itself.
		view = null;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		uiHelper.onResume();
		
		// refresh LiveScore
		if(mFixtureViewPagerAdapter != null)
		{
			// The adapter exists only after a load has completed, so resumes before that do
			// nothing here.
			mFixtureViewPagerAdapter.refreshLiveData();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		uiHelper.onPause();

	}

	@Override
	public void onDestroyOptionsMenu() 
	{
		super.onDestroyOptionsMenu();
		uiHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook helper finish a pending dialog and shows a toast with the error text
		// or "Success".
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {

			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) 
			{
				Toast.makeText(context, String.format("Error: %s", error.toString()), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
			{
				Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Pager commands on the UI thread: code 1 selects the page in arg1, code 0 selects the current
	 * round and refreshes live scores.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);		
			int position = msg.arg1;

			if(msg.what == 1)
			{
				// For code 1 the caller must put a valid page index in arg1.
				viewPager.setCurrentItem(position);
			}
			else if(msg.what == 0)
			{
				// "now" button or finished loading: jump to the current round
				viewPager.setCurrentItem(currentFixtureViewPagerPosition);
				if (mFixtureViewPagerAdapter != null)
					mFixtureViewPagerAdapter.refreshLiveData();
			}
		}
	};
	

}
