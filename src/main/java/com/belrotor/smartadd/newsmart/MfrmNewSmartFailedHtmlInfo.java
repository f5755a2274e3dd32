package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class MfrmNewSmartFailedHtmlInfo extends Activity {
    private WebView loadWebView;
    private String url;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            //用于在Windows使用暗色调系统图标(状态栏，导航栏等等)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_failed_html_view);
        loadWebView = (WebView) findViewById(R.id.wv_new_smart_failed);
        loadWebView.setHorizontalScrollBarEnabled(false);
        loadWebView.setVerticalScrollBarEnabled(false);
        // Colour 0 is fully transparent in ARGB, and with the background drawable's alpha also at
        // 0 the layout behind shows through the page.
        loadWebView.setBackgroundColor(0);
        loadWebView.getBackground().setAlpha(0);
        //接收上一界面传入的数据
        getBundleData();
        if (Build.VERSION.SDK_INT >= 19) {
            loadWebView.setLayerType(2, null);
        } else {
            loadWebView.setLayerType(1, null);
        }
        loadLocalHtml(this.url);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void loadLocalHtml(String htmlUrl) {
        loadWebView.getSettings().setJavaScriptEnabled(true);
        // The exposed name must match what the HTML scripts call, and onClickOldSmart is the only
        // method marked for script access.
        loadWebView.addJavascriptInterface(new JsInterface(), "jsinterface");
        loadWebView.setWebViewClient(new WebViewClient() {
            // Returning true for every request keeps all link navigation out of the WebView; the
            // start link also closes the activity.
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                if ("https://start/".equals(requestUrl)) {
                    finish();
                }
                return true;
            }
        });
        loadWebView.setVerticalScrollBarEnabled(false);
        loadWebView.loadUrl(htmlUrl);
    }

    public void onClickBack(View view) {
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when there is none left does the default
        // handling close the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (loadWebView.canGoBack())) {
            loadWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getBundleData() {
        Intent intent = getIntent();
        int helpType = intent.getIntExtra("helpType", 0);
        from = intent.getIntExtra("from", 0);
        // For example, helpType 2 on a device whose locale country is "CN" loads
        // smart_wifi_config.html, while any other country loads the _en file. Any value other than
        // 1 or 2, including the default 0, leaves url null.
        switch (helpType) {
            case 1:
                //中国
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/help_not_hear.html";
                }
                //其他，海外
                else{
                    url = "file:///android_asset/guide/help_not_hear_en.html";
                }
                break;
            case 2:
                //中国
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    url = "file:///android_asset/guide/smart_wifi_config.html";
                }
                //其他，海外
                else{
                    url = "file:///android_asset/guide/smart_wifi_config_en.html";
                }

        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public class JsInterface {
        @JavascriptInterface
        public void onClickOldSmart()
        {
            // Runs when a page script calls it. It reads from, which getBundleData has set, and
            // stacks the old-device page over this one.
            Intent intent = new Intent(MfrmNewSmartFailedHtmlInfo.this, MfrmNewSmartOldDevice.class);
            intent.putExtra("from", from);
            startActivity(intent);
        }

        public JsInterface()
        {
        }


    }
}
