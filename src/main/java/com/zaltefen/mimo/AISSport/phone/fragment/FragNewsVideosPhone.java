/*
 * Shows a phone screen with news, video, archive and promotion tabs, and loads each tab's content
 * from the server in the background. A tap on a tab sets itemType, repaints the tab bar and calls
 * getBPLItem. Its AsyncTask shows that tab's panel with a spinner, fetches and parses data into
 * shared fields on a worker thread, and fills the list adapter on the UI thread only if the same
 * tab is still selected. The news list loads more pages on demand: onLoadMore checks the parsed
 * next-page name and, after a one-second delay, onLoadMoreNews appends that page to the list the
 * adapter already holds. refreshScreen rebuilds the inflated layout inside the fixed root
 * container, which again selects the video tab and reloads it.
 */
package com.zaltefen.mimo.AISSport.phone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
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
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.BPLTeamVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;
import com.zaltefen.mimo.AISSport.object.NewsVideoVO;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLNewsPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.adapter.BPLVideoPhoneAdapter;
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

import java.util.List;

@SuppressLint("ValidFragment")
public class FragNewsVideosPhone extends CustomFragment implements
		XListView.IXListViewListener, Handler.Callback {

	private static final String TAG = FragNewsVideosPhone.class.getSimpleName();

	private ProgressBar processbar;

	private LinearLayout go_to_archive_linearlayout;
	private LinearLayout go_to_news_linearlayout;
	private LinearLayout go_to_video_linearlayout;
	private LinearLayout go_to_promotion_linearlayout;
	
	private ImageView i_archive;
	private ImageView i_news;
	private ImageView i_video;
	private ImageView i_promotion;
	
	private TypefaceTextView t_archive;
	private TypefaceTextView t_news;
	private TypefaceTextView t_video;
	private TypefaceTextView t_promotion;
	
	private View video_selector;
	private View archive_selector;
	private View news_selector;
	private View promotion_selector;
	
	private ProgressBar archive_processbar;
	private ProgressBar news_processbar;
	private ProgressBar video_processbar;
	private ProgressBar promotion_processbar;
	
	private LinearLayout archive_linearLayout;
	private LinearLayout news_linearLayout;
	private LinearLayout video_linearLayout;
	private LinearLayout promotion_linearLayout;

	private ListView video_listview;
	private XListView news_listview;

	/**
	 * Currently inflated layout; createView replaces it, and releaseData and refreshScreen unbind
	 * it.
	 */
	private View v;
	/**
	 * Container handed to the framework; it outlives refreshScreen, which swaps only its child.
	 */
	private LinearLayout root;
	private Context context;

	/**
	 * Tab data written by doInBackground and read by onPostExecute on the UI thread.
	 */
	private List<BPLVideoGroupVO> videoGroups;
	/**
	 * Also the list given to the news adapter, and the list that load-more pages are appended to.
	 */
	protected List<BPLNewsVO> bPLNewsVOs;
	protected List<BPLVideoVO> bPLVideoVOs;
	protected List<BPLVideoVO> bPLArchiveVOs;
	
	private BPLVideoPhoneAdapter videoPhoneAdapter;
	protected BPLNewsPhoneAdapter newsPhoneAdapter;
	
	BPLTeamVO bPLTeamVO = new BPLTeamVO();
	private DateProcess dp = new DateProcess();

	/**
	 * Page number used in the first news file name; with page 1 the name ends in "_1.json.gz".
	 */
	private int current_news_page = 1;
	/**
	 * Parsed from each news response; null, "" or the text "null" means there is no further page,
	 * and onLoadMore then just closes the footer.
	 */
	private String nextPageNewsJsonName = "";
	private boolean isLoadingMore = false;
	
	/**
	 * Created on the main thread in onCreate, so posted runnables run there; handleMessage handles
	 * nothing, so it only carries the delayed load-more runnable.
	 */
	private Handler mHandler;

	/**
	 * Set before getBPLItem is called; the load tasks compare their captured tab against it to
	 * drop stale results.
	 */
	private int itemType; // 2 = Video, 3 = Archive, 1 = News, 4 = Promotion

	/**
	 * context and mHandler must exist before onCreateView, which builds root from context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mHandler = new Handler(this);
	}

	/**
	 * Wraps the layout in a fresh LinearLayout so refreshScreen can replace the child without
	 * replacing the fragment's view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = new LinearLayout(context);
		v = createView(inflater, container, savedInstanceState);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		root.addView(v, params);
		return root;
	}

	/**
	 * Inflates and binds every view, wires the listeners, then selects the video tab (2) and
	 * starts its load, so every call, including the one from refreshScreen, resets to the video
	 * tab and fetches again.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.frag_news_videos_phone, container, false);
		this.processbar = (ProgressBar) v.findViewById(R.id.processbar);
		go_to_archive_linearlayout = (LinearLayout) v.findViewById(R.id.go_to_archive);
		go_to_news_linearlayout = (LinearLayout) v.findViewById(R.id.go_to_news);
		go_to_video_linearlayout = (LinearLayout) v.findViewById(R.id.go_to_video);
		go_to_promotion_linearlayout = (LinearLayout)v.findViewById(R.id.go_to_promotion);
		
		t_archive = (TypefaceTextView) v.findViewById(R.id.t_archive);
		t_news = (TypefaceTextView) v.findViewById(R.id.t_news);
		t_video = (TypefaceTextView) v.findViewById(R.id.t_video);
		t_promotion = (TypefaceTextView)v.findViewById(R.id.t_promotion);
		
		i_archive = (ImageView) v.findViewById(R.id.ic_archive);
		i_news = (ImageView) v.findViewById(R.id.ic_news);
		i_video = (ImageView) v.findViewById(R.id.ic_video);
		i_promotion = (ImageView)v.findViewById(R.id.ic_promotion);
		
		video_selector = (View) v.findViewById(R.id.video_selector);
		archive_selector = (View) v.findViewById(R.id.archive_selector);
		news_selector = (View) v.findViewById(R.id.news_selector);
		promotion_selector = (View) v.findViewById(R.id.promotion_selector);

		archive_processbar = (ProgressBar) v.findViewById(R.id.archive_processbar);
		news_processbar = (ProgressBar) v.findViewById(R.id.news_processbar);
		video_processbar = (ProgressBar) v.findViewById(R.id.video_processbar);
		promotion_processbar = (ProgressBar)v.findViewById(R.id.promotion_processbar);
		
		this.archive_linearLayout = (LinearLayout) v
				.findViewById(R.id.archive_linearLayout);
		this.news_linearLayout = (LinearLayout) v
				.findViewById(R.id.news_linearLayout);
		this.video_linearLayout = (LinearLayout) v
				.findViewById(R.id.video_linearLayout);
		this.promotion_linearLayout = (LinearLayout)v.findViewById(R.id.promotion_linearLayout);

		this.news_listview = (XListView) v.findViewById(R.id.news_listview);
		this.video_listview = (ListView) v.findViewById(R.id.video_listview);

		news_listview.setDividerHeight(0);
		news_listview.setDividerHeight(0);
		

		// Enables the footer; onLoadMore of this fragment is called when it is pulled.
		news_listview.setPullLoadEnable(true);
		news_listview.setXListViewListener(this);
		// Static field set through the class, so it applies to every XListViewFooter, not only
		// this list's.
		XListViewFooter.showPagesInfo = false;
		this.go_to_archive_linearlayout.setOnClickListener(navigationOnClickListener);
		this.go_to_news_linearlayout.setOnClickListener(navigationOnClickListener);
		this.go_to_video_linearlayout.setOnClickListener(navigationOnClickListener);
		this.go_to_promotion_linearlayout.setOnClickListener(navigationOnClickListener);
		itemType = 2;
		getBPLItem();
		
		// Analytics failures are only printed, so view creation goes on.
		try {
			EasyTracker.getTracker().sendView("/AndriodMobile/Tables/NewsVideo/News");
			EasyTracker.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Archive and promotion buttons are hidden in either branch, so only the news and video
		// tabs can be tapped here.
		if(Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)){
			this.go_to_archive_linearlayout.setVisibility(View.GONE);
			this.go_to_promotion_linearlayout.setVisibility(View.GONE);
		}else{
			this.go_to_archive_linearlayout.setVisibility(View.GONE);
			this.go_to_promotion_linearlayout.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Each branch gives the selected tab its coloured icon, olive text and a visible selector bar,
	 * and greys the others. The news tab uses the same drawable in every case and shows selection
	 * through alpha: 255 when selected, 127 (about half) otherwise. A value outside 1 to 4 changes
	 * nothing.
	 */
	private void highlightSelection() {
		if (itemType == 1) { // News
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(255);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			//
			t_news.setTextColor((getResources().getColor(R.color.intouch_olive)));
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(Color.GRAY);
			//
			video_selector.setVisibility(View.INVISIBLE);
			archive_selector.setVisibility(android.view.View.INVISIBLE);
			news_selector.setVisibility(android.view.View.VISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if (itemType == 2) { // Video
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			//
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(getResources().getColor(R.color.intouch_olive));
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(Color.GRAY);
			//
			video_selector.setVisibility(android.view.View.VISIBLE);
			archive_selector.setVisibility(android.view.View.INVISIBLE);
			news_selector.setVisibility(android.view.View.INVISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if (itemType == 3) { // Archive
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			//
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(getResources().getColor(R.color.intouch_olive));
			t_promotion.setTextColor(Color.GRAY);
			//
			video_selector.setVisibility(android.view.View.INVISIBLE);
			archive_selector.setVisibility(android.view.View.VISIBLE);
			news_selector.setVisibility(android.view.View.INVISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if (itemType == 4) { // promotion
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_white_promo);
			//
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(getResources().getColor(R.color.intouch_olive));
			//
			video_selector.setVisibility(android.view.View.INVISIBLE);
			archive_selector.setVisibility(android.view.View.INVISIBLE);
			news_selector.setVisibility(android.view.View.INVISIBLE);
			promotion_selector.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * Loads the data of the selected tab from the server
	 * 
	 */
	private void getBPLItem() {

		new AsyncTask<Void, Void, String>() {
			// Captures the tab at creation. If the user taps video (2) and then news (1) before
			// the video load ends, this task sees 2 != 1 in onPostExecute and leaves the adapters
			// alone.
			private final int taskType = itemType;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Painted here as well, so the load started from createView, which does not call
				// highlightSelection itself, also gets the tab bar highlighted.
				highlightSelection();

				// Only the selected panel stays visible; news and video hide their list behind the
				// spinner until onPostExecute swaps them.
				if (itemType == 1) { // News
					news_linearLayout.setVisibility(android.view.View.VISIBLE);
					news_processbar.setVisibility(android.view.View.VISIBLE);
					news_listview.setVisibility(android.view.View.GONE);
					archive_linearLayout.setVisibility(View.GONE);
					video_linearLayout.setVisibility(View.GONE);
					promotion_linearLayout.setVisibility(View.GONE);
				} else if (itemType == 2) { // video
					video_linearLayout.setVisibility(android.view.View.VISIBLE);
					video_processbar.setVisibility(android.view.View.VISIBLE);
					video_listview.setVisibility(android.view.View.GONE);
					archive_linearLayout.setVisibility(View.GONE);
					news_linearLayout.setVisibility(View.GONE);
					promotion_linearLayout.setVisibility(View.GONE);
				} else if (itemType == 3) { // archive
					archive_linearLayout.setVisibility(android.view.View.VISIBLE);
					news_linearLayout.setVisibility(View.GONE);
					video_linearLayout.setVisibility(View.GONE);
					promotion_linearLayout.setVisibility(View.GONE);
				} else if (itemType == 4) { // promotion
					promotion_linearLayout.setVisibility(android.view.View.VISIBLE);
					archive_linearLayout.setVisibility(View.GONE);
					news_linearLayout.setVisibility(View.GONE);
					video_linearLayout.setVisibility(View.GONE);					
				}

			}

			@Override
			protected String doInBackground(Void... params) {

				if (itemType == 1) { // News
					// With language L and competition C, page 1 becomes BASE_URL +
					// "feeds/news/news_L_cC_1.json.gz".
					String fileName = Constants.BASE_URL + "feeds/news/news_"
							+ CommonUtils.getLanguage(context) + "_c"
							+ Constants.COMPETIONID + "_" + current_news_page
							+ ".json.gz";
					// The same response string yields both the items and the name of the next
					// page, which later drives onLoadMore.
					String str = HTTPRequestHelper.getNewsData(fileName);
					bPLNewsVOs = HTTPResponseParser.parseNewsData(str);
					nextPageNewsJsonName =  HTTPResponseParser.parseNextPaeNewsData(str);
				} else if (itemType == 2) { // Video
					String strVideo = HTTPRequestHelper.getClipsData(context);
					videoGroups = HTTPResponseParser.parseClipsData(strVideo);
				} else if (itemType == 3) { // Archive
					// Runs only while bPLNewsVOs is still null; one combined response then fills
					// the news, video and archive lists together.
					if (bPLNewsVOs == null) {
						String str = HTTPRequestHelper
								.getNewsVideosData(context);
						NewsVideoVO newsVideoVO = HTTPResponseParser
								.getNewsVideosInfoData(str);

						// A null parse result leaves all three lists as they were.
						if (newsVideoVO != null) {
							bPLNewsVOs = newsVideoVO.getBplNewsVOs();
							bPLVideoVOs = newsVideoVO.getBplVideoVOs();
							bPLArchiveVOs = newsVideoVO.getBplArchiveVOs();
						}
					}
				}
				
				// Results travel back through the fields rather than the return value. onPostExecute
				// skips the result when the tab was switched while this load ran.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Drops results of a load whose tab is no longer selected, so a slow earlier load
				// cannot overwrite the current tab's list.
				if (taskType != itemType) {
					return;
				}
				if (itemType == 1) { // News
					news_processbar.setVisibility(android.view.View.GONE);
					news_listview.setVisibility(android.view.View.VISIBLE);

					// The adapter is built over the bPLNewsVOs list instance itself, so later
					// pages appended to that list are shown after a notify.
					newsPhoneAdapter = new BPLNewsPhoneAdapter(getActivity(),
							bPLNewsVOs);
					news_listview.setAdapter(newsPhoneAdapter);

				}// end if News

				else if (itemType == 2) { // Video
					video_processbar.setVisibility(android.view.View.GONE);
					video_listview.setVisibility(android.view.View.VISIBLE);
					videoPhoneAdapter = new BPLVideoPhoneAdapter(
							getActivity(), videoGroups);
					video_listview.setAdapter(videoPhoneAdapter);
				} else if (itemType == 3) { // archive

				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Unbinds the current layout and drops this reference; root still holds the layout as its
	 * child.
	 */
	public void releaseData() {
		ViewUtil.unbindViews(v);
		v = null;
	}

	/**
	 * Unbinds and removes the old layout, inflates a new one with no parent so root's MATCH_PARENT
	 * params are applied on add, and attaches it. The paging fields are kept.
	 */
	public void refreshScreen(Configuration newConfig) {
		ViewUtil.unbindViews(v);
		root.removeAllViews();

		LayoutInflater li = LayoutInflater.from(context);

		v = createView(li, null, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		root.addView(v, params);
	}

	/***
	 * Implement XListView method
	 * 
	 * */
	@Override
	public void onRefresh() {
	}

	/**
	 * With a next-page name, the page load starts after 1000 ms on the main thread; otherwise
	 * stopLoadMore resets the footer at once.
	 */
	@Override
	public void onLoadMore() {
		if (nextPageNewsJsonName != null && !nextPageNewsJsonName.equals("null") && !nextPageNewsJsonName.equals("")) {
			// Set here and read nowhere in the code shown.
			isLoadingMore = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadMoreNews();
				}
			}, 1000);
		} else {
			news_listview.stopLoadMore();
		}
	}

	/**
	 * Loads the page named by nextPageNewsJsonName and appends it to the news list already on
	 * screen.
	 */
	private void onLoadMoreNews() {
		new AsyncTask<Void, Void, String>() {
			// Hands this task's page from the worker thread to onPostExecute.
			private List<BPLNewsVO> newsPage;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {

				// Runs only if the news tab is still selected; otherwise newsPage stays null and
				// onPostExecute only re-sets the existing items and closes the footer.
				if (itemType == 1) { // News
					String fileName = Constants.BASE_URL + "feeds/news/news_"
							+ CommonUtils.getLanguage(context) + "_c"
							+ Constants.COMPETIONID + "_" + nextPageNewsJsonName
							+ ".json.gz";
					String str = HTTPRequestHelper.getNewsData(fileName);

					List<BPLNewsVO> bPLNewsVOsTemp = HTTPResponseParser
							.parseNewsData(str);
					//Parse next page json file news
					nextPageNewsJsonName = HTTPResponseParser.parseNextPaeNewsData(str);

					// The new page is kept here and appended in onPostExecute on the UI thread to
					// the list the adapter already holds, which then re-sets the items and
					// notifies the adapter.
					newsPage = bPLNewsVOsTemp;
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Needs a news list and adapter from an earlier news load. For example, 10 items
				// on screen plus a page of 10 gives 20 items after notifyDataSetChanged.
				if (bPLNewsVOs != null) {
					if (newsPage != null) {
						bPLNewsVOs.addAll(newsPage);
					}
					newsPhoneAdapter.setItems(bPLNewsVOs);
					newsPhoneAdapter.notifyDataSetChanged();
				}
				// Called on every path, so the footer closes even when the page was empty or
				// failed to parse.
				news_listview.stopLoadMore();
			}
		}.execute(null, null, null);
	}
	
	/*
	 * Switch the view when press a selection
	 * */
	View.OnClickListener navigationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids other than the four buttons fall through and do nothing.
			switch (v.getId()) {
			case R.id.go_to_video:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/NewsVideo/Videos");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 2;				
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_archive:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/NewsVideo/Archives");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 3;
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_news:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/NewsVideo/News");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemType = 1;
				highlightSelection();
				getBPLItem();
				break;
			case R.id.go_to_promotion:
				try {
					EasyTracker.getTracker().sendView("/AndriodMobile/Tables/NewsVideo/Promotion");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}				
				itemType = 4;
				highlightSelection();
				getBPLItem();
				break;
			}
		}
	};

	/**
	 * Returning false leaves every message unhandled; mHandler is used only for postDelayed.
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

}
