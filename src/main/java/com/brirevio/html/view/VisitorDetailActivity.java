/*
 * Shows a web page in a WebView inside this activity, with a back row that closes it. The URL
 * comes from the launching Intent's "webUrl" extra, which initVariables reads; initView looks up
 * the two views, addListener wires the back row, and loadData starts the load and configures the
 * WebView. A progress dialog from the base class appears when a page starts and is hidden when the
 * page finishes, fails or reaches full progress.
 */
package com.brirevio.html.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.brirevio.login.R;

public class VisitorDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private WebView wvCommon;
    /**
     * Stays null when the Intent has no "webUrl" extra; loadData then does nothing and the WebView
     * stays empty.
     */
    private String webUrl;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // getStringExtra also returns null when the extra exists but is not a String, and
        // loadData's null check covers that case.
        if (intent != null && intent.hasExtra("webUrl")) {
            webUrl = intent.getStringExtra("webUrl");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        // llBack must already be set by initView, or this call throws a NullPointerException.
        llBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vistor_h5_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        wvCommon = (WebView) findViewById(R.id.wv_common);
    }

    @Override
    protected void loadData() {
        if (webUrl != null) {
            wvCommon.loadUrl(webUrl);
            WebSettings webSettings = wvCommon.getSettings();
            // If settings are unavailable the method returns here, so the page keeps loading with
            // default settings and without the progress handling and in-view navigation set below.
            if (null == webSettings) {
                return;
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Renders text at 90 percent of its normal size.
            webSettings.setTextZoom(90);

            // Maps screen density to a default zoom: low gives CLOSE, medium gives MEDIUM, and
            // high, xhigh, xxhigh and every other value give FAR. For example, densityDpi 160
            // gives MEDIUM, while 480 or a non-standard 420 gives FAR.
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            webSettings.setDefaultZoom(zoomDensity);
            // An HTTPS page will not load any HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            wvCommon.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start, including navigations inside the view, shows the dialog
                    // again.
                    showMyProgressDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hiddenProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    hiddenProgressDialog();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    hiddenProgressDialog();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default super implementation cancels the load, so a page with a
                    // certificate error is not shown; the dialog is then hidden.
                    super.onReceivedSslError(view, handler, error);
                    hiddenProgressDialog();
                }
            });

            wvCommon.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Reaching 100 percent also hides the dialog, in addition to onPageFinished.
                    if (newProgress >= 100) {
                        hiddenProgressDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener; clicking it closes the activity.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
