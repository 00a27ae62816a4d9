package com.zaltefen.mimo.AISSport.tablet.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zaltefen.mimo.AISSport.R;

/**
 * Full screen dialog showing a web page (an ad's click-through URL) with a close button. Links
 * open in the same view, and back goes back through the pages before it closes the dialog.
 */
public class WebViewDialog extends Dialog {

	/** Whether a page is loading; set by the callers after show() and by the page loads */
	public static boolean isLoading = false;

	private WebView webView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewDialog(Context context, String url) {
		// Full screen with no title bar.
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		Button closeButton = new Button(context);
		closeButton.setText(R.string.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout body = new FrameLayout(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient links would leave for the browser; with it they load here.
		// progressBar is assigned further down, and these callbacks only run after loadUrl at the
		// end.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isLoading = true;
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				isLoading = false;
				progressBar.setVisibility(View.GONE);
			}
		});
		body.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		body.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Height 0 with weight 1 gives the page all the room left below the close button.
		root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
		// Loaded last, once the views are in place.
		webView.loadUrl(url);
	}

	/**
	 * Back first stops a page that is loading, then goes back a page, and closes the dialog when
	 * there is none.
	 */
	@Override
	public void onBackPressed() {
		// A loading page is stopped first, so the back press does not also go back or close.
		if (isLoading) {
			webView.stopLoading();
			isLoading = false;
			progressBar.setVisibility(View.GONE);
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void dismiss() {
		// Stops the page so it does not keep loading after the dialog is gone, and clears the
		// shared flag.
		webView.stopLoading();
		isLoading = false;
		super.dismiss();
	}
}
