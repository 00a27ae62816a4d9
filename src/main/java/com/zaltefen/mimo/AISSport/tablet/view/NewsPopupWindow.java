/*
 * Shows a news item in a popup layout. The thumbnail URL and the body from the news object are
 * wrapped in a small HTML page and loaded into a WebView. The WebView is made visible once the
 * page finishes loading, and the close button hides the popup through FragTable's static
 * hidePopup.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragTable;

public class NewsPopupWindow extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private ImageButton acct_btn_close;
	private BPLNewsVO newsDetailsVO;

	private TextView news_detail_headline;// Title
	private TextView news_detail_Time;// Time
	private WebView news_detail_body;// Body
	private ProgressBar details_processbar;// 加载图标

	public NewsPopupWindow(Context context, BPLNewsVO newsDetailsVO) {
		super(context);
		this.context = context;
		this.newsDetailsVO = newsDetailsVO;

		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this as the parent, so the layout is attached here directly and view is
		// this container itself.
		View view = inflater.inflate(R.layout.news_popup_window, this);
		acct_btn_close = (ImageButton) view
				.findViewById(R.id.bpl_news_popup_acct_btn_close);
		acct_btn_close.setOnClickListener(this);

		newsDetailsVO.getNewsThumbnailImage();
		newsDetailsVO.getNewsDetails();

		WebView news_view = (WebView) view.findViewById(R.id.news_view);

		String newsThumbnailImage = newsDetailsVO.getNewsThumbnailImage();
		String newsDetailsDetails = newsDetailsVO.getNewsBody();
		// The body is inserted as raw HTML inside a grey font tag, with the thumbnail floated left
		// of it, so any markup in the body is rendered rather than escaped.
		String strs = "<!DOCTYPE html> " 
				+ "<html> "
				+ "<head> "
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" " + "/> "
				+ "<body bgColor=\"#353536\"><img src=\"" 
				+ newsThumbnailImage
				+ "\" style=\"float:left;MARGIN-BOTTOM: 10px; MARGIN-RIGHT: 5px\" "
				+ "/><font color=\"#808080\">"
				+ newsDetailsDetails
				+ "</font>"
				+ "</body>" 
				+ "</html>";

		news_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				news_view.setVisibility(View.VISIBLE);
			}
		});
		news_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e("this", "progress==>>>>>>>>webView" + newProgress);
			}
		});
		// Loaded with loadDataWithBaseURL and a null base URL, so the page has no base URL and the
		// thumbnail needs an absolute address to load.
		news_view.loadDataWithBaseURL(null, strs, "text/html", "utf-8", null);

		// Hidden right after the load is requested, so the bar does not stay up while the page
		// loads.
		details_processbar = (ProgressBar) view
				.findViewById(R.id.details_processbar);
		details_processbar.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bpl_news_popup_acct_btn_close:
			FragTable.hidePopup();
			break;
		default:
			break;
		}

	}

}
