/*
 * Wraps a web page in a view with a close button. The constructor stores the context, dialog and
 * URL, then init inflates the layout, enables JavaScript, loads the URL and adds the layout as
 * this view's child. Closing goes through the shared AISPhone instance's hidePopup.
 */
package com.zaltefen.mimo.AISSport.phone.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.phone.AISPhone;

public class WebDialogViewPhone extends LinearLayout implements View.OnClickListener {

    private ImageButton closeButton;
    private Context context;
    private WebView web;
    private Dialog dialog;
    private String url;

    public WebDialogViewPhone(Context context,Dialog dialog ,String url) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        this.url = url;
        init();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        View fagMain = View.inflate(context, R.layout.dialog_faq_phone, null);
        closeButton = (ImageButton) fagMain.findViewById(R.id.fagCloseBtn);
        web = (WebView) fagMain.findViewById(R.id.faq_web);

        WebSettings webSettings = web.getSettings();
        // JavaScript is turned on here; the matching lint warning is suppressed on init.
        webSettings.setJavaScriptEnabled(true);
        // Plugins load only on demand, not automatically.
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        web.loadUrl(url);
        closeButton.setOnClickListener(this);
        addView(fagMain,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is routed here; it hides the popup through AISPhone.aisPhone,
        // which must already be set.
        switch (view.getId()) {
            case R.id.fagCloseBtn:
                AISPhone.aisPhone.hidePopup();
                break;
        }
    }

}
