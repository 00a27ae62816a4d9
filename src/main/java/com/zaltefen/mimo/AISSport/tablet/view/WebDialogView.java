/*
 * Fills this LinearLayout with the dialog_faq layout, whose WebView starts loading the given URL
 * as soon as the view is built and whose close button is handled by onClick.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.tablet.AIS;

public class WebDialogView extends LinearLayout implements View.OnClickListener {

    private ImageButton closeButton;
    private Context context;
    private WebView web;
    private Dialog dialog;
    private String url;

    public WebDialogView(Context context, Dialog dialog, String url) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        // init reads url, so it must be set before init runs.
        this.url = url;
        init();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        View fagMain = View.inflate(context, R.layout.dialog_faq, null);
        closeButton = (ImageButton) fagMain.findViewById(R.id.fagCloseBtn);
        web = (WebView) fagMain.findViewById(R.id.faq_web);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading starts in the constructor, before the view is attached to any window.
        web.loadUrl(url);
        closeButton.setOnClickListener(this);
        // Match parent both ways, so the page fills whatever holds this view.
        addView(fagMain, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is listened to; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.fagCloseBtn:
                // Closing goes through the tablet host, which owns the popup dialog showing this
                // view.
                AIS.ais.hidePopup();
                break;
        }
    }

}
