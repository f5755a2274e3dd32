/*
 * Loads one web page whose address and toolbar title arrive as the intent extras "url" and
 * "webTitle", and offers a reload button for the page. The back button and system back both walk
 * the page's history before leaving the activity.
 */
package com.bravobex.web;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.webview.AssWebView;

/**
 * 加载网页
 */
public class MMWebActivity extends BaseActivity {
    private String mUrl;//网页地址
    private String mWebTitle;//网页标题
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private AssWebView mWebView;
    private LinearLayout mLlWebError;//网页加载失败的布局
    private TextView mTvSync;//刷新

    @Override
    protected void initVariables() {
        // Either extra may be absent and then stays null; loadData checks both before use.
        mUrl = getIntent().getStringExtra("url");
        mWebTitle = getIntent().getStringExtra("webTitle");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmweb;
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
    }

    @Override
    protected void addListener() {
        // Routed through onBackPressed so the toolbar button follows the same web-history rule as
        // system back.
        mBtnTbLeft.setOnClickListener(v -> onBackPressed());

        mTvSync.setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        // With no title extra, the toolbar keeps whatever text the layout gives it.
        if (mWebTitle != null) {
            mTvTbTitle.setText(mWebTitle);
        }

        // Without a URL nothing loads and the web view stays empty.
        if (mUrl == null) {
            return;
        }

        // setGotoLocalWeb(true) is applied before loadUrl on the object it returns.
        mWebView.setGotoLocalWeb(true).loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; the activity closes only when no earlier page
        // exists.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDetach() {

    }
}
