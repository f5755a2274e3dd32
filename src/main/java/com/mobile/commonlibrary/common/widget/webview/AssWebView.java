/*
 * Web view that turns on JavaScript, DOM storage and a wide viewport with pages fitted to the
 * screen, and decides per link whether to follow it itself or hand it to WebUtils, based on
 * gotoLocalWeb.
 */
package com.mobile.commonlibrary.common.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.commonlibrary.common.utils.WebUtils;

/**
 * The app's web page view: JavaScript and page storage on. With setGotoLocalWeb(true) links open
 * in this view; otherwise they open in the phone's browser.
 */
public class AssWebView extends WebView {

    private boolean gotoLocalWeb;

    public AssWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AssWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets this view load the link; returning true tells the WebView
                // the link is handled, so the page here stays as it is.
                if (gotoLocalWeb) {
                    return false;
                }
                WebUtils.openWebWithUrlInBrowser(getContext(), request.getUrl().toString());
                return true;
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AssWebView setGotoLocalWeb(boolean gotoLocalWeb) {
        this.gotoLocalWeb = gotoLocalWeb;
        return this;
    }
}
