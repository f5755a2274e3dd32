/*
 * Hosts one web page in a screen with a title bar and an error layout, set up through the
 * BaseActivity hooks: the extras are read, the views are bound, the WebView is configured, back
 * and refresh are wired, and the title is set and the load started. mLoadError is shared by the
 * WebViewClient callbacks. It is cleared when a page starts, set by a main-frame error, and read
 * when the page finishes to choose which of the web view and the error layout is visible. The
 * refresh text reloads the current page, which goes through the same cycle.
 */
package com.pellarel.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.webview.AssWebView;
import com.pellarel.R;

/**
 * The common H5 screen (/commonwiget/webview/CommonH5Activity): shows the page of the "webUrl"
 * extra under the title of the "webTitle" extra. "isZoom" false turns page zoom off. Back steps
 * through the page history first, then closes the screen.
 */
public class CommonH5Activity extends BaseActivity {
    private String mWebUrl;//网页地址
    private String mWebTitle;//网页标题
    private boolean mIsZoom;//是否可缩放
    /**
     * Set while the current main-frame load has failed; only the WebViewClient callbacks write or
     * read it.
     */
    private boolean mLoadError;
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private AssWebView mWebView;
    private LinearLayout mLlWebError;//网页加载失败的布局
    private TextView mTvSync;//刷新

    @Override
    protected void initVariables() {
        mWebUrl = getIntent().getStringExtra("webUrl");
        mWebTitle = getIntent().getStringExtra("webTitle");
        // Zoom is on when the extra is absent.
        mIsZoom = getIntent().getBooleanExtra("isZoom", true);
    }

    @Override
    public int getLayout() {
        return R.layout.cw_activity_common_h5;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mWebView = findViewById(R.id.webView);
        mLlWebError = findViewById(R.id.ll_web_error);
        mTvSync = findViewById(R.id.txt_sync);

        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(mIsZoom);
        settings.setBuiltInZoomControls(mIsZoom);
        // Pinch zoom can stay on while the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        // Links stay in this view; the error layout shows while the last load failed.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false makes the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts with no error, so a reload after a failure can show the
                // page again.
                mLoadError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count: a failed image or script inside a page leaves the
                // page shown. A null request is treated as a main-frame error.
                if (request == null || request.isForMainFrame()) {
                    mLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows exactly one of the two views: the error layout after a failed load, the
                // web view otherwise.
                mLlWebError.setVisibility(mLoadError ? View.VISIBLE : View.GONE);
                mWebView.setVisibility(mLoadError ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> onBackPressed());
        mTvSync.setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        if (mWebTitle != null) {
            mTvTbTitle.setText(mWebTitle);
        }
        // Hides the error layout before the first load; with no url nothing loads and the web view
        // stays empty.
        mLlWebError.setVisibility(View.GONE);
        if (mWebUrl == null) {
            return;
        }
        mWebView.loadUrl(mWebUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the screen only when none is left. The
        // title-bar button takes the same path.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDetach() {
        if (mWebView != null) {
            // Releases the WebView's native resources; it must not be used after this call.
            mWebView.destroy();
        }
    }
}
