/*
 * Shows one news item in full inside a popup layout: headline, formatted time, and an HTML body
 * with the thumbnail image shown above the news text. Everything is filled in when the view is
 * built, from the BPLNewsVO given to the constructor. The close button asks BPLNewsPhoneAdapter to
 * hide the popup.
 */
package com.zaltefen.mimo.AISSport.phone.view;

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
import com.zaltefen.mimo.AISSport.phone.adapter.BPLNewsPhoneAdapter;

import java.text.SimpleDateFormat;

/**
 * Class To process BPL news adapterpop up widow. Its will display the complete
 * details of news.
 */
public class BPLNewsPhoneAdapterPopupWindow extends LinearLayout implements View.OnClickListener {

	private Context context;
	private BPLNewsVO newsDetailsVO;
	private ImageButton acct_btn_close;
	private WebView news_detail_body;
	private ProgressBar details_processbar;
	private TextView news_detail_headline, news_detail_Time;

	public BPLNewsPhoneAdapterPopupWindow(Context context, BPLNewsVO newsDetailsVO) {
		super(context);
		this.context = context;
		this.newsDetailsVO = newsDetailsVO;
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout directly to it.
		View view = inflater.inflate(R.layout.bpl_news_adapter_popup_window_phone, this);
		acct_btn_close = (ImageButton) view.findViewById(R.id.bpl_news_popup_acct_btn_close);
		acct_btn_close.setOnClickListener(this);
		news_detail_headline = (TextView) view.findViewById(R.id.news_detail_headline);
		news_detail_Time = (TextView) view.findViewById(R.id.news_detail_Time);
		news_detail_body = (WebView) view.findViewById(R.id.news_detail_body);
		details_processbar = (ProgressBar) view.findViewById(R.id.details_processbar);
		details_processbar.setVisibility(View.GONE);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE d MMM yyyy hh:mm a");
		// The thumbnail URL and the body are joined into the markup as they are, and the image is
		// drawn at a fixed 280 by 186 pixels.
		final String newsContent = "<!DOCTYPE html> <html> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
							" <body bgColor=\"#909090\"" +
				    		" align=\"left\"><img src=\""+newsDetailsVO.getNewsThumbnailImage()+"\" style=\"width:280px;height:186px\" />" +
				    		"<br/>"+newsDetailsVO.getNewsBody()+"</body></html>";
		news_detail_headline.setText(newsDetailsVO.getNewsHeadline());

		news_detail_body.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the web view load a tapped link itself instead of handing
				// it to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The body is made visible only once the page has finished loading.
				news_detail_body.setVisibility(View.VISIBLE);

			}
		});
		news_detail_body.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				Log.e("this", "progress==>>>>>>>>webView" + progress);
			}

		});
		// With a null base URL the HTML is loaded as data, with UTF-8 as the text encoding.
		news_detail_body.loadDataWithBaseURL(null, newsContent, "text/html", "utf-8", null);

		String lastUpdatedTime = newsDetailsVO.getFormatedNewsTimeForTitle();
		news_detail_Time.setText(lastUpdatedTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close button is the only view handled; any other id does nothing.
		case R.id.bpl_news_popup_acct_btn_close:
			BPLNewsPhoneAdapter.hidePopup();
			break;
		default:
			break;
		}
	}
}
