/*
 * Shows an ad web page whose address comes in the "webUrl" intent extra, in a WebView, after
 * checking that the address is well formed; otherwise it shows a toast. A progress dialog appears
 * when each page starts and is hidden on finish, on any error, or once progress reaches 100. The
 * back button and the back key both return result code 201 and close the screen. The presenter
 * gets this activity as both Context and View and is detached in onDetach.
 */
package com.calnenor.detail.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calnenor.detail.contract.AdH5DetailContract;
import com.calnenor.detail.presenter.AdH5DetailPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.example.admodule.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class AdH5DetailActivity extends BaseActivity implements AdH5DetailContract.View, View.OnClickListener {
    /**
     * Stays null when the intent has no "webUrl" extra, and loadData then does nothing.
     */
    private String webUrl;

    private LinearLayout llBack;
    private WebView wvCommon;
    private AdH5DetailContract.Presenter presenter;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent.hasExtra("webUrl")) {
            webUrl = intent.getStringExtra("webUrl");
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, once as Context and once as View.
        presenter = new AdH5DetailPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ad_h5_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        wvCommon = findViewById(R.id.wv_common);
    }

    @Override
    protected void loadData() {
        // loadData needs initVariables and initView to have run first, since it reads webUrl and
        // wvCommon.
        if (webUrl == null) {
            return;
        }
        // An invalid address leaves the WebView unloaded and only shows a toast.
        if (isUrlValid(webUrl)) {
            wvCommon.loadUrl(webUrl);
            WebSettings webSettings = wvCommon.getSettings();
            // 设置 WebView 属性，能够执行 JavaScript 脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // 设置网页文字缩放
            webSettings.setTextZoom(70);
            // 根据屏幕密度设置默认缩放
            WebSettings.ZoomDensity zoomDensity;
            // Maps screen density to a default zoom: high gives FAR, medium MEDIUM, low CLOSE; any
            // other value, such as 480 dpi, falls to default and also gets FAR.
            int density = getResources().getDisplayMetrics().densityDpi;
            switch (density) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                default:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            webSettings.setDefaultZoom(zoomDensity);
            // Compatibility mode lets the WebView decide case by case whether an https page may
            // load http sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            wvCommon.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http and https links load in this same WebView; other schemes are dropped,
                    // and returning true in both cases stops the WebView from handling the link
                    // itself.
                    if (URLUtil.isNetworkUrl(url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs for each page start, including redirects, so the dialog may be shown
                    // more than once per visit.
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
                    // The default WebViewClient handling cancels the load when the certificate has
                    // an error.
                    super.onReceivedSslError(view, handler, error);
                    hiddenProgressDialog();
                }
            });
            wvCommon.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // A second place to hide the dialog, in case no finish or error callback
                    // arrives.
                    if (newProgress >= 100) {
                        hiddenProgressDialog();
                    }
                }
            });
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.ad_web_abnormal));
        }
    }

    private boolean isUrlValid(String urlStr) {
        // Three checks must all pass: the URL constructor, URLUtil.isValidUrl and the WEB_URL
        // pattern; a bare host name without a scheme already fails the constructor and returns
        // false.
        try {
            URL url = new URL(urlStr);
            return URLUtil.isValidUrl(urlStr) && Patterns.WEB_URL.matcher(urlStr).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    protected void onDetach() {
        // Guards against onDetach running before initPresenter created the presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(android.view.View v) {
        if (v.getId() == R.id.ll_back) {
            // Result code 201 with an empty intent tells the caller the user left by the back
            // button.
            setResult(201, new Intent());
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(201, new Intent());
            finish();
        }
        // The super call still runs after finish, so the default back handling also sees the key.
        return super.onKeyDown(keyCode, event);
    }
}
