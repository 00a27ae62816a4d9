/*
 * Tablet fragment with a tab bar for news, videos, archive and promotion, each tab driving one
 * shared list, a detail pane and an auto-scrolling image carousel. A tab click sets the static
 * itemType, restyles the tab bar, and starts refreshItemsTable, whose AsyncTask fetches a news
 * page or clip groups off the UI thread and then fills the list adapter, carousel pages, dot
 * indicators and detail pane on the UI thread. Tapping a list row marks that row clicked and
 * rebuilds the detail pane: an HTML page in a WebView for news, a clips grid for video groups.
 * Pulling past the end of the news list fetches the page named by the previous response and
 * appends it. A Handler advances the carousel every five seconds, and onDestroyView cancels both
 * tasks and the timer.
 */
package com.zaltefen.mimo.AISSport.tablet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.fragment.CustomFragment;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.phone.MP4PlayerPhone;
import com.zaltefen.mimo.AISSport.phone.view.XListView;
import com.zaltefen.mimo.AISSport.phone.view.XListViewFooter;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.tablet.adapter.AISNewsAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.ClipsItemAdapter;
import com.zaltefen.mimo.AISSport.tablet.adapter.ClipsTopGuideViewPagerAdapter;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragNewsVideos extends CustomFragment implements
		XListView.IXListViewListener {
	/**
	 * Static, so it is shared by every instance: 1 news, 2 video groups, 3 archive, 4 promotion.
	 * The click listeners, both AsyncTasks and the row click handler branch on it.
	 */
	public static int itemType;
	/**
	 * Replaced on each news refresh and grown by loadMore; a row position in news_videos_list is
	 * used directly as an index into it.
	 */
	protected List<BPLNewsVO> bPLNewsVOs;
	/**
	 * Items shown for tab 3; the row click handler toggles their clicked flag.
	 */
	protected List<BPLVideoVO> bPLArchiveVOs = new ArrayList<BPLVideoVO>();
	/**
	 * Page number put into the first-page news URL.
	 */
	private int current_news_page = 1;
	protected List<BPLVideoVO> bplVideoVOs;
	/**
	 * One adapter serves every tab; setItems swaps in news items, video groups, archive items or
	 * null, depending on itemType.
	 */
	private AISNewsAdapter leagueNewsAdapter;
	private LinearLayout go_to_archive_linearlayout,
			go_to_news_linearlayout, go_to_video_linearlayout,go_to_promotion_linearlayout;

	private LinearLayout videos_view;
	private TextView title;
	private GridView clips_grid;
	private ImageView i_archive, i_news, i_video,i_promotion;
	/**
	 * Next news page name parsed from the last news response. Null, empty or the literal "null"
	 * means no further page, and onLoadMore then stops at once.
	 */
	private String nextPageNewsJsonName = "";
	private WebView news_view;
	/**
	 * Delays loadMore by one second after a pull.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Refresh task kept so a new tab load can cancel the previous one, and so onDestroyView can
	 * cancel it.
	 */
	private AsyncTask<Void, Void, String> refreshVideosTable;
	private Context context;
	private LayoutInflater inflater;
	private String currentTab;
	public XListView news_videos_list;
	private ProgressBar news_video_processbar;
	private View view, video_selector, archive_selector, news_selector,promotion_selector;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static FragNewsVideos fragNews = null;
	/**
	 * Load-more task, cancelled the same way as refreshVideosTable.
	 */
	private AsyncTask<Void, Void, String> loadMoreNews;

	private BPLNewsVO currentNewsVO;
	/**
	 * Group whose videos fill clips_grid and whose title is shown.
	 */
	private BPLVideoGroupVO currentVideoGroup;
	private List<BPLVideoGroupVO> videoGroups = new ArrayList<BPLVideoGroupVO>();

	private ClipsItemAdapter clipsAdapter;
	private ViewPager top_guide;
	private ClipsTopGuideViewPagerAdapter top_adapter;
	private LinearLayout top_indicator;
	/**
	 * One dot per carousel page, cleared in onPreExecute and rebuilt by buildIndicatorView. Index
	 * i matches ViewPager position i.
	 */
	private ArrayList<ImageView> indicators = new ArrayList<ImageView>();

	private TextView t_news,t_video,t_archive,t_promotion;

	private LinearLayout ll_news_view;
	/**
	 * Any message just restarts the five-second carousel timer.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			beginScrollRunnable();
		};
	};
	/**
	 * Each run moves the carousel one page and reposts itself through checkScrollRunnable.
	 */
	private final Runnable scrollRunnable = new Runnable() {
		public void run() {
			checkScrollRunnable();
		}
	};
	/**
	 * Scratch values written by checkScrollRunnable on each tick.
	 */
	int currentPage = 0;
	int pageCount = 0;
	int nextpos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for adapters, tasks and intents; the tasks test it for null before touching
		// views.
		context = getActivity();
		inflater = LayoutInflater.from(context);
		fragNews = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent.
		view = inflater.inflate(R.layout.frag_news_videos, null);
		
		leagueNewsAdapter = new AISNewsAdapter<BPLNewsVO>(context);

		go_to_archive_linearlayout = (LinearLayout) view
				.findViewById(R.id.go_to_archive);
		go_to_news_linearlayout = (LinearLayout) view
				.findViewById(R.id.go_to_news);
		go_to_video_linearlayout = (LinearLayout) view
				.findViewById(R.id.go_to_video);
		go_to_promotion_linearlayout = (LinearLayout) view
				.findViewById(R.id.go_to_promotion);
		
		go_to_archive_linearlayout
				.setOnClickListener(navigationOnClickListener);
		go_to_news_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_video_linearlayout.setOnClickListener(navigationOnClickListener);
		go_to_promotion_linearlayout.setOnClickListener(navigationOnClickListener);
		
		t_archive=(TextView)view.findViewById(R.id.t_archive);
		t_news=(TextView)view.findViewById(R.id.t_news);
		t_video=(TextView)view.findViewById(R.id.t_video);
		t_promotion=(TextView)view.findViewById(R.id.t_promotion);
		
		i_archive=(ImageView)view.findViewById(R.id.ic_archive);
		i_news=(ImageView)view.findViewById(R.id.ic_news);
		i_video=(ImageView)view.findViewById(R.id.ic_video);
		i_promotion=(ImageView)view.findViewById(R.id.ic_promotion);
		
		ll_news_view = (LinearLayout) view.findViewById(R.id.ll_news_view);
	
		video_selector = view.findViewById(R.id.video_selector);
		archive_selector = view.findViewById(R.id.archive_selector);
		news_selector = view.findViewById(R.id.news_selector);
		promotion_selector = view.findViewById(R.id.promotion_selector);

		news_videos_list = (XListView) view.findViewById(R.id.news_videos_list);
		news_video_processbar = (ProgressBar) view
				.findViewById(R.id.news_video_processbar);
		news_view = (WebView) view.findViewById(R.id.news_view);
		news_videos_list.setDivider(getResources().getDrawable(
				R.drawable.horizontal_divider));
		news_videos_list.setDividerHeight(2);
		// Pull-to-load is on here; each refresh turns it on only for the news tab.
		news_videos_list.setPullLoadEnable(true);
		news_videos_list.setXListViewListener(this);
		// Static flag on the footer class, so this affects every XListViewFooter.
		XListViewFooter.showPagesInfo = false;

		videos_view = (LinearLayout) view.findViewById(R.id.videos_view);
		title = (TextView) view.findViewById(R.id.title);
		clips_grid = (GridView) view.findViewById(R.id.clips_grid);

		top_guide = (ViewPager) view.findViewById(R.id.top_guide);
		top_indicator = (LinearLayout) view.findViewById(R.id.top_indicator);

		// Empty adapters are attached now so the grid and pager have something to show before the
		// first fetch finishes.
		List<BPLVideoVO> vvo = new ArrayList<BPLVideoVO>();
		clipsAdapter = new ClipsItemAdapter(context, vvo);
		clips_grid.setAdapter(clipsAdapter);

		ArrayList<Map<String, String>> gv = new ArrayList<Map<String, String>>();
		top_adapter = new ClipsTopGuideViewPagerAdapter(context, gv);
		top_guide.setAdapter(top_adapter);

		// Must run after the tab listeners and all views are set up, because initView clicks the
		// video tab and starts the first load.
		initView();

		top_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Marks the dot at the selected position with a6 and every other dot with a7.
				for (int i = 0; i < indicators.size(); i++) {
					if (position == i) {
						indicators.get(i).setBackgroundResource(
								R.drawable.a6);
					} else {
						indicators.get(i).setBackgroundResource(
								R.drawable.a7);
					}
				}

				// Restarts the timer, so a page reached by swiping stays for a full five seconds.
				beginScrollRunnable();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Both branches hide the archive and promotion tabs, so only news and video remain
		// visible.
		if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
			go_to_archive_linearlayout.setVisibility(View.GONE);
			go_to_promotion_linearlayout.setVisibility(View.GONE);
		}else{
			go_to_archive_linearlayout.setVisibility(View.GONE);
			go_to_promotion_linearlayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Removing pending callbacks first means a restart replaces the countdown instead of adding a
	 * second one.
	 */
	private void beginScrollRunnable() {
		scrollHandler.removeCallbacks(scrollRunnable);
		scrollHandler.postDelayed(scrollRunnable, 5 * 1000);
	}

	/**
	 * Advances the carousel by one page with wrap-around, then schedules the next tick.
	 */
	public void checkScrollRunnable() {
		try {
			// check current index
			currentPage = top_guide.getCurrentItem();
			pageCount = top_adapter.getCount();
			if (0 == pageCount) {
				// page count invalid
			} else {
				// Pre-increment then modulo wraps the last page back to the first. For example,
				// current 2 with 3 pages gives 3 % 3 = 0.
				nextpos = ++currentPage % pageCount;
				top_guide.setCurrentItem(nextpos);
			}

			// Reposted even with zero pages, so the timer keeps polling until pages arrive.
			scrollHandler.postDelayed(scrollRunnable, 5 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tab logs an analytics view, sets itemType, restyles the tab bar, and reloads. Analytics
	 * failures are caught so they cannot stop the tab switch.
	 */
	View.OnClickListener navigationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_to_video:
				try {					
					EasyTracker.getTracker().sendView(
							"/AndroidTablet/Tables/NewsVideo/Videos");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// itemType must be set before highlightSelection and getBPLItems, since both read
				// it.
				itemType = 2;
				highlightSelection();
				getBPLItems();
				break;
			case R.id.go_to_archive:
				try {					
					EasyTracker.getTracker().sendView(
							"/AndroidTablet/Tables/NewsVideo/Archives");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}

				itemType = 3;
				highlightSelection();
				getBPLItems();
				break;
			case R.id.go_to_news:
				try {					
					EasyTracker.getTracker().sendView(
							"/AndroidTablet/Tables/NewsVideo/News");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}

				itemType = 1;
				highlightSelection();
				getBPLItems();
				break;
			case R.id.go_to_promotion:
				try {					
					EasyTracker.getTracker().sendView(
							"/AndroidTablet/Tables/NewsVideo/Promotion");
					EasyTracker.getInstance().dispatch();
				} catch (Exception e) {
					e.printStackTrace();
				}		
				// Here the load starts before the restyle. Neither call depends on the other,
				// since both only read itemType.
				itemType = 4;
				getBPLItems();
				highlightSelection();				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wires row selection, starts the default tab, and configures the news WebView.
	 */
	private void initView() {
		news_videos_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						try {
							// On a row tap, exactly the tapped item is flagged clicked and all
							// others are cleared, so the adapter highlights one row. The detail
							// pane then follows that item.
							if (1 == itemType) {
								currentNewsVO = bPLNewsVOs.get(position);
								for (int i = 0; i < bPLNewsVOs.size(); i++) {
									if (i != position) {
										bPLNewsVOs.get(i).setClicked(false);
									} else {
										bPLNewsVOs.get(i).setClicked(true);
									}
								}

								leagueNewsAdapter.notifyDataSetChanged();
								buildNewsView();
							} else if (2 == itemType) {
								currentVideoGroup = videoGroups.get(position);
								for (int i = 0; i < videoGroups.size(); i++) {
									if (i != position) {
										videoGroups.get(i).setClicked(false);
									} else {
										videoGroups.get(i).setClicked(true);
									}
								}

								leagueNewsAdapter.notifyDataSetChanged();
								// The grid shows the tapped group's video list as stored, without
								// the sort applied on first load.
								clipsAdapter
										.setItems(currentVideoGroup.getVideoList());
								buildVideosView();
							} else if (3 == itemType) {
								for (int i = 0; i < bPLArchiveVOs.size(); i++) {
									if (i != position) {
										bPLArchiveVOs.get(i).setClicked(false);
									} else {
										bPLArchiveVOs.get(i).setClicked(true);
									}
								}

								leagueNewsAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Simulates a tap on the video tab, making videos the opening tab and starting its load.
		go_to_video_linearlayout.callOnClick();

		news_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The WebView is hidden while a page loads and shown again in onPageFinished, so a
				// half-drawn page is not visible.
				news_view.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				news_view.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});

		news_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e("this",
						"progress==>>>>>>>>webView" + newProgress);
			}
		});

	}

	/**
	 * Shows the selected tab with its coloured icon, olive text and visible selector bar; the
	 * other tabs get grey icons, grey text and hidden bars. A value outside 1 to 4 changes
	 * nothing.
	 */
	private void highlightSelection() {
		
		if(itemType==1){
			i_news.setImageResource(R.drawable.q5);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			
			t_news.setTextColor(getResources().getColor(R.color.intouch_olive));
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(Color.GRAY);
			
			video_selector.setVisibility(View.INVISIBLE);
			archive_selector.setVisibility(View.INVISIBLE);
			news_selector.setVisibility(View.VISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if(itemType==2){
			i_news.setImageResource(R.drawable.q5);
			// Alpha 127 of 255 draws the news icon at about half opacity when another tab is
			// selected.
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(getResources().getColor(R.color.intouch_olive));
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(Color.GRAY);
			
			video_selector.setVisibility(View.VISIBLE);
			archive_selector.setVisibility(View.INVISIBLE);
			news_selector.setVisibility(View.INVISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if(itemType==3){
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_archive);
			i_promotion.setImageResource(R.drawable.icon_grey_promo);
			
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(getResources().getColor(R.color.intouch_olive));
			t_promotion.setTextColor(Color.GRAY);
			
			video_selector.setVisibility(View.INVISIBLE);
			archive_selector.setVisibility(View.VISIBLE);
			news_selector.setVisibility(View.INVISIBLE);
			promotion_selector.setVisibility(View.INVISIBLE);
		}
		if(itemType==4){
			i_news.setImageResource(R.drawable.q5);
			i_news.setAlpha(127);
			i_video.setImageResource(R.drawable.icon_grey_video);
			i_archive.setImageResource(R.drawable.icon_grey_archive);
			i_promotion.setImageResource(R.drawable.icon_white_promo);
			
			t_news.setTextColor(Color.GRAY);
			t_video.setTextColor(Color.GRAY);
			t_archive.setTextColor(Color.GRAY);
			t_promotion.setTextColor(getResources().getColor(R.color.intouch_olive));
			
			video_selector.setVisibility(View.INVISIBLE);
			archive_selector.setVisibility(View.INVISIBLE);
			news_selector.setVisibility(View.INVISIBLE);
			promotion_selector.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Click handler for a video. Free-role users only get an analytics view and the upgrade
	 * pop-up. Other users get MP4PlayerPhone playing url in landscape.
	 */
	public class MyVideoListener implements View.OnClickListener {
		private String url;
		private String videoId;

		public MyVideoListener(String url, String videoId) {
			this.url = url;
			this.videoId = videoId;
		}

		@Override
		public void onClick(View v) {
			if (Constants.FREE_USER_ROAL
					.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)) {
				try {					
					// The tablet flag picks both the analytics path and which activity's static
					// instance shows the pop-up.
					if (MainLoading.isTablet) {
						EasyTracker.getTracker().sendView(
								"/AndroidTablet/Watch/Video");
						EasyTracker.getInstance().dispatch();						
						AIS.ais.showFreeCustomerPopUp();
					} else {
						EasyTracker.getTracker().sendView(
								"/AndroidMobile/Watch/Video");
						EasyTracker.getInstance().dispatch();
						AISPhone.aisPhone.showFreeCustomerPopUp();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Intent intent = new Intent(context, MP4PlayerPhone.class);
				intent.putExtra("url", url);
				intent.putExtra("isLandScape", "Y");
				intent.putExtra("videoId", "Y");
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cancelling here matters because a cancelled AsyncTask skips onPostExecute, which would
	 * otherwise touch views of a destroyed layout.
	 */
	@Override
	public void onDestroyView() {
		scrollHandler.removeCallbacks(scrollRunnable);
		if (refreshVideosTable != null) {
			refreshVideosTable.cancel(true);
			refreshVideosTable = null;
		}
		if (loadMoreNews != null) {
			loadMoreNews.cancel(true);
			loadMoreNews = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Reloads the current tab and restarts the carousel timer.
	 */
	private void getBPLItems() {
		refreshItemsTable();
		beginScrollRunnable();
	}

	private void buildVideosView() {
		if (currentVideoGroup != null) {
			// String.valueOf turns a null title into the text "null" instead of throwing.
			title.setText(new StringBuilder(String.valueOf(currentVideoGroup.getTitle()))
					.toString());
		}
	}

	/**
	 * Builds a small HTML page and loads it into news_view: the thumbnail floated left with the
	 * formatted time centred under it, then the news body in grey on a dark background.
	 */
	private void buildNewsView() {
		if (currentNewsVO != null) {
			title.setText(currentNewsVO.getNewsHeadline());
			String imageURL = currentNewsVO.getNewsThumbnailImage();
			String newsDetail = currentNewsVO.getNewsBody();
			String time = currentNewsVO.getFormatedNewsTimeForTitle();
			String newsContent = "<!DOCTYPE html>"
					+ " <html> "
					+ "<head> "
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
					+ " <body bgColor=\"#353536\">"
					+ "<div style=\"float:left;MARGIN-BOTTOM: 10px; MARGIN-RIGHT: 5px\">"
					+ "<img src=\""
					+ (imageURL == null ? "null" : TextUtils.htmlEncode(imageURL))
					+ "\" "
					+ " /><br/><center><font color=\"#ffffff\" size=\"3\"> <span>"
					+ (time == null ? "null" : TextUtils.htmlEncode(time))
					+ "</span>"
					+ "</font></center></div><font color=\"#808080\" size=\"3\">"
					+ newsDetail + "</font>" + "</body></html>";

			try {
				// A null base URL and UTF-8 encoding are given, matching the charset meta tag in
				// the page.
				news_view.loadDataWithBaseURL(null, newsContent, "text/html",
						"utf-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void buildArchivesView() {
		title.setText("");
	}

	private void buildPromotionView() {
		title.setText("");
	}

	/**
	 * Replaces any running refresh with a new task for the current itemType. onPreExecute runs on
	 * the UI thread during execute, so the layout switches at once; the fetch runs in the
	 * background; onPostExecute fills the views.
	 */
	public void refreshItemsTable() {
		if (refreshVideosTable != null) {
			refreshVideosTable.cancel(true);
			refreshVideosTable = null;
		}
		refreshVideosTable = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				news_video_processbar.setVisibility(View.VISIBLE);

				// Dots are cleared up front. Tabs 1 and 2 rebuild them after loading, while tabs 3
				// and 4 are left with none.
				top_indicator.removeAllViews();
				indicators.clear();

				// Only the news tab keeps pull-to-load, since only news has further pages.
				if (itemType == 1) {
					title.setText("");
					news_videos_list.setPullLoadEnable(true);
					videos_view.setVisibility(View.GONE);
					news_view.setVisibility(View.VISIBLE);
					ll_news_view.setVisibility(View.VISIBLE);
					
					top_guide.setVisibility(View.VISIBLE);
				} else if (itemType == 2) {
					title.setText("");
					news_videos_list.setPullLoadEnable(false);
					videos_view.setVisibility(View.VISIBLE);
					// The grid stays hidden until onPostExecute has given it the current group's
					// videos.
					clips_grid.setVisibility(View.GONE);
					news_view.setVisibility(View.GONE);
					ll_news_view.setVisibility(View.GONE);
					
					top_guide.setVisibility(View.VISIBLE);
				} else if (itemType == 3) {
					title.setText("");
					news_videos_list.setPullLoadEnable(false);
					videos_view.setVisibility(View.GONE);
					news_view.setVisibility(View.GONE);
					ll_news_view.setVisibility(View.GONE);
					
					// Archive and promotion use no carousel, so it is made invisible but still
					// takes its space.
					top_guide.setVisibility(View.INVISIBLE);
				}else if(itemType==4){
					title.setText("");
					news_videos_list.setPullLoadEnable(false);
					videos_view.setVisibility(View.GONE);
					news_view.setVisibility(View.GONE);
					ll_news_view.setVisibility(View.GONE);
					
					top_guide.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			protected String doInBackground(Void... params) {
				// The URL is BASE_URL + "feeds/news/news_" + language + "_c" + COMPETIONID + "_" +
				// page + ".json.gz". For page 1 it ends "_1.json.gz". Tabs 3 and 4 fetch nothing.
				if (itemType == 1) {
					String url = Constants.BASE_URL + "feeds/news/news_"
							+ CommonUtils.getLanguage(context) +"_c"+Constants.COMPETIONID+ "_"
							+ current_news_page + ".json.gz";
					String response = HTTPRequestHelper.getNewsData(url);					
					// Fields written here are read in onPostExecute; AsyncTask makes background
					// results visible to that UI-thread callback.
					bPLNewsVOs = HTTPResponseParser.parseNewsData(response);
					nextPageNewsJsonName = HTTPResponseParser
							.parseNextPaeNewsData(response);					
				} else if (itemType == 2) {
					String response = HTTPRequestHelper.getClipsData(context);
					videoGroups = HTTPResponseParser.parseClipsData(response);
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				news_video_processbar.setVisibility(View.GONE);
				news_videos_list.setVisibility(View.VISIBLE);
				// Skips all view updates when no context was stored.
				if (context != null) {
					news_videos_list.setAdapter(leagueNewsAdapter);
					if (itemType == 1) {
						leagueNewsAdapter.setItems(bPLNewsVOs);
						
						ArrayList<Map<String, String>> topItems = new ArrayList<Map<String, String>>();
						// The first news item is selected by default, so the detail pane has
						// content without a tap.
						if (bPLNewsVOs != null && bPLNewsVOs.size() > 0) {
							currentNewsVO = bPLNewsVOs.get(0);
							currentNewsVO.setClicked(true);
							for (int i = 1; i < bPLNewsVOs.size(); i++) {
								bPLNewsVOs.get(i).setClicked(false);
							}

							// at most three news images in the top guide
							for (int i = 0; i < bPLNewsVOs.size(); i++) {
								// Caps the carousel at the first three news thumbnails; with five
								// items, pages come from items 0, 1 and 2.
								if (i == 3) {
									break;
								}
								Map<String, String> item = new HashMap<String, String>();
								String url = bPLNewsVOs.get(i)
										.getNewsThumbnailImage();
								item.put("imageUrl", url);
								topItems.add(item);
							}
						}
						// Pages go to the pager before the dots are built, so dot i lines up with
						// page i.
						top_adapter.setItems(topItems);
						if (topItems.size() > 0) {
							top_guide.setCurrentItem(0);
						}

						leagueNewsAdapter.notifyDataSetChanged();

						buildIndicatorView(topItems);
						buildNewsView();
					} else if (itemType == 2) {
						leagueNewsAdapter.setItems(videoGroups);
						
						ArrayList<Map<String, String>> topItems = new ArrayList<Map<String, String>>();
						// The first group is selected by default and its videos fill the grid.
						if (videoGroups != null && videoGroups.size() > 0) {
							currentVideoGroup = videoGroups.get(0);
							currentVideoGroup.setClicked(true);
							for (int i = 1; i < videoGroups.size(); i++) {
								videoGroups.get(i).setClicked(false);
							}
							// Only the selected group's list is sorted, in place, by
							// VideoComparator.
							Collections.sort(currentVideoGroup.getVideoList(),new VideoComparator());
							clipsAdapter.setItems(currentVideoGroup
									.getVideoList());
							
							// first video thumbnail of each non-empty group
							for (int i = 0; i < videoGroups.size(); i++) {
								// Empty groups get no page, so carousel positions need not match
								// group indices. Groups [A empty, B, C] give two pages, for B and
								// C.
								if (videoGroups.get(i).getVideoList().size() == 0) {
								} else {
									Map<String, String> item = new HashMap<String, String>();
									String url = videoGroups.get(i)
											.getVideoList().get(0)
											.getVideoThumbnailImage();
									item.put("imageUrl", url);
									// The first video's URL is stored next to its thumbnail in
									// each page's map.
									item.put("videoUrl", videoGroups.get(i).getVideoList().get(0).getVideoUrl());
									topItems.add(item);
								}
							}
						}
						top_adapter.setItems(topItems);
						
						buildIndicatorView(topItems);

						if (topItems.size() > 0) {
							top_guide.setCurrentItem(0);
						}

						clips_grid.setVisibility(View.VISIBLE);
						leagueNewsAdapter.notifyDataSetChanged();
						buildVideosView();
					} else if (itemType == 3) {
						leagueNewsAdapter.setItems(bPLArchiveVOs);
						
						ArrayList<Map<String, String>> topItems = new ArrayList<Map<String, String>>();
						top_adapter.setItems(topItems);

						leagueNewsAdapter.notifyDataSetChanged();
						buildArchivesView();
					}else if(itemType==4){
						// Promotion has no list data, so the adapter is given null and the
						// carousel an empty list.
						leagueNewsAdapter.setItems(null);						
						ArrayList<Map<String, String>> topItems = new ArrayList<Map<String, String>>();
						top_adapter.setItems(topItems);
						leagueNewsAdapter.notifyDataSetChanged();
						
						buildPromotionView();
					}
				}
			}
		};
		// Parameters are ignored by doInBackground.
		refreshVideosTable.execute((Void) null, (Void) null, (Void) null);
	}

	/**
	 * Adds one 12dp dot with a 10dp right margin per carousel page. Only the first gets a6,
	 * matching setCurrentItem(0) after a load.
	 */
	private void buildIndicatorView(ArrayList<Map<String, String>> topItems) {
		for (int i = 0; i < topItems.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DeviceUtil.dip2px(context, 12),
					DeviceUtil.dip2px(context, 12));
			lp.rightMargin = DeviceUtil.dip2px(context, 10);
			imageView.setLayoutParams(lp);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.a6);
			} else {
				imageView.setBackgroundResource(R.drawable.a7);
			}
			indicators.add(imageView);
			top_indicator.addView(imageView);
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * When no next page is known, the footer is stopped at once. Otherwise loadMore runs after a
	 * one-second delay on the UI thread.
	 */
	@Override
	public void onLoadMore() {
		if (nextPageNewsJsonName == null || nextPageNewsJsonName.equals("null")
				|| nextPageNewsJsonName.equals("")) {
			news_videos_list.stopLoadMore();
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore();
			}
		}, 1000);
	}

	/**
	 * Fetches the news page named by nextPageNewsJsonName and appends it to bPLNewsVOs, cancelling
	 * any earlier load-more.
	 */
	private void loadMore() {
		if (loadMoreNews != null) {
			loadMoreNews.cancel(true);
			loadMoreNews = null;
		}
		loadMoreNews = new AsyncTask<Void, Void, String>() {
			private List<BPLNewsVO> newsPage;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				if (itemType == 1) {
					// Same pattern as the first-page URL, with the parsed page name in place of
					// the page number.
					String url = Constants.BASE_URL + "feeds/news/news_"
							+ CommonUtils.getLanguage(context) +"_c"+Constants.COMPETIONID+ "_"
							+ nextPageNewsJsonName + ".json.gz";
					String response = HTTPRequestHelper.getNewsData(url);
					List<BPLNewsVO> bPLNewsVOsTemp = HTTPResponseParser
							.parseNewsData(response);
					// Updated in the background, so the next pull asks for the page this response
					// names.
					nextPageNewsJsonName = HTTPResponseParser
							.parseNextPaeNewsData(response);
					// Appended in onPostExecute, on the UI thread that reads the adapter's list.
					newsPage = bPLNewsVOsTemp;
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// If the user left the news tab during the fetch, the page is dropped and the list
				// is left alone.
				if (context == null || itemType != 1) {
					return;
				}
				if (newsPage != null) {
					bPLNewsVOs.addAll(newsPage);
				}
				// Re-passing the grown list and notifying redraws the new rows, and stopLoadMore
				// then resets the footer.
				leagueNewsAdapter.setItems(bPLNewsVOs);
				leagueNewsAdapter.notifyDataSetChanged();
				news_videos_list.stopLoadMore();
			}
		};
		loadMoreNews.execute((Void) null, (Void) null, (Void) null);
	}
	
	/**
	 * Instance-level parser used by VideoComparator for video timestamps in day/month/year
	 * hour:minute:second.millisecond form.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

	// newest video first
	class VideoComparator implements Comparator<BPLVideoVO>{
		/**
		 * Returns 1 when the first timestamp is earlier and -1 when it is later, so later videos
		 * sort first. A timestamp that fails to parse makes the pair compare equal.
		 */
		@Override
		public int compare(BPLVideoVO first, BPLVideoVO second) {
			try {
				Date dateFirst=format.parse(first.getVideoTimestamp());
				Date dateSecond=format.parse(second.getVideoTimestamp());
				if (dateFirst.before(dateSecond)) {
					return 1;
				}else if(dateFirst.after(dateSecond)){
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
		
	}
}
