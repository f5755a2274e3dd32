/*
 * Shows a web page whose URL arrives in the launching intent's "url" extra. It binds a toolbar, a
 * web view and a sync button that reloads the page. Back presses step through the web view's
 * history before leaving the activity.
 */
package com.mobile.main.advertisement;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.webview.AssWebView;
import com.mobile.main.R;

public class LMAdvertisementActivity extends BaseActivity {

    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private AssWebView mWebView;
    private LinearLayout mLlWebError;
    private TextView mTvSync;
    private String mUrl;

    /**
     * Only calls super; the setup work happens in the overridden init, listener and load hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initVariables() {
        // getStringExtra returns null when the extra is absent, which loadData treats as nothing
        // to show.
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_lmadvertisement;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mWebView = (AssWebView) findViewById(R.id.webview_ad);
        mLlWebError = (LinearLayout) findViewById(R.id.ll_web_error_ad);
        mTvSync = (TextView) findViewById(R.id.txt_sync);
    }

    @Override
    protected void addListener() {
        // mBtnTbLeft and mTvSync are used without null checks, so initView must have run before
        // this.
        mBtnTbLeft.setOnClickListener(v -> {
            onBackPressed();
        });
        // The sync button reloads the current page, which lets the user retry after a load error.
        mTvSync.setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void loadData() {
        // With no URL the web view is left without a page loaded.
        if (mUrl == null) {
            return;
        }
        // setGotoLocalWeb(true) returns the web view, so loadUrl is chained onto the same object.
        mWebView.setGotoLocalWeb(true).loadUrl(mUrl);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onBackPressed() {
        // Goes back inside the web history while any exists; only on the first page does the
        // activity's own back handling run.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
