/*
 * Shows a titled WebView page chosen by an integer "tag" from the launching Intent. The page can
 * be a protocol or privacy page whose URL comes from TDDataSDK, a bundled asset page (offline help
 * or a PDF viewer), or a web URL supplied by the caller. initView configures the WebView and
 * attaches TDWebViewClient for navigation, titles and the progress dialog, a chrome client for
 * load progress and fullscreen video, and a JavaScript bridge named "android". It then calls
 * loadUrlWithTag. getHtmlUrl sends the tag to one loader, and each loader hands a URL to an
 * OnGetHtmlCallBack whose success path sets the title and loads the page. Back presses step
 * through WebView history before closing.
 */
package com.mobile.main.authority;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.main.R;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description: 隐私声明,加载本地的html
 */
public class LoadHtmlActivity extends BaseActivity implements View.OnClickListener {
    public WebView mWebView;
    private LinearLayout backL;
    private LinearLayout llTitle;
    private TextView textTitle;
    /**
     * Read once from the Intent. It selects both the URL source in getHtmlUrl and the title in
     * initTitle. A value of 103 also makes the back button in onClick close the screen at once,
     * and 104 turns off zoom.
     */
    private int tag;
    private String webUrl = "";
    /**
     * Optional title from the Intent. For tags other than 100 and 103, a successful load runs
     * initTitle(tag), which replaces this text with the tag's own title.
     */
    private String title;
    /**
     * 页面加载成功之后，延迟一段时间再关闭等待框
     * 某些页面可能js执行需要时间
     */
    private long loadSuccessDelay = 500;


    //------------------全屏播放所使用的----------------
    private View mCustomView;
    /**
     * Container for the fullscreen video view. It is visible only while mCustomView is non-null.
     */
    private FrameLayout webRoot;
    /**
     * Saved from onShowCustomView and called in onHideCustomView to tell the WebView that
     * fullscreen has ended.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    //------------------全屏播放所使用的----------------
    abstract class OnGetHtmlCallBack {
        /**
         * Does nothing by default, so each caller overrides it to use the URL.
         */
        void onGetHtmlSuccess(String url) {
        }

        ;

        /**
         * loadUrlWithTag does not override this method, so a failed SDK lookup only shows this
         * toast and leaves the page empty.
         */
        void onGetHtmlFail() {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.lm_get_protocol_failed));
        }

        ;
    }

    @Override
    protected void initVariables() {
        // A missing extra defaults to 2. initTitle maps 2 to the user agreement title, and
        // getHtmlUrl sends it to loadPrivacyUrl with url_type "2".
        tag = getIntent().getIntExtra("tag", 2);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        backL.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backL = (LinearLayout) findViewById(R.id.ll_back);
        llTitle = (LinearLayout) findViewById(R.id.layout_title);
        textTitle = (TextView) findViewById(R.id.text_title);
        mWebView = (WebView) findViewById(R.id.webview);

        //初始化参数
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(15);
        // Zoom is off only for tag 104. That tag loads the Intent's WEB_URL and has no case in
        // initTitle, so its title comes only from the Intent.
        mWebView.getSettings().setSupportZoom(tag != 104);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // Single-column layout together with a wide viewport and overview mode makes pages fit the
        // screen width. Built-in zoom stays on for pinch gestures while the on-screen zoom buttons
        // are hidden.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.requestFocus();
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Must be set before any loadUrl call so that link clicks and page events go through the
        // title and progress-dialog logic.
        mWebView.setWebViewClient(new TDWebViewClient());
        webRoot= (FrameLayout) findViewById(R.id.video_fullView);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Together with onPageFinished, this schedules hiddenProgressDialog after
                // loadSuccessDelay, so the hide can run twice for one page.
                if (newProgress >= 100) {
                    // The timer runs on the computation scheduler, but the result is observed on
                    // the main thread, so the dialog is hidden on the UI thread once the single
                    // timer tick completes.
                    Observable.timer(loadSuccessDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {

                        @Override
                        public void run() throws Exception {
                            hiddenProgressDialog();
                        }
                    }).subscribe();
                }
            }

            /* 全屏播放配置*/
            @Override
            public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                mWebView.setVisibility(View.INVISIBLE);

                // Only one fullscreen view is kept at a time. A second request is dismissed at
                // once through its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                webRoot.addView(view);
                mCustomView = view;
                mCustomViewCallback = callback;
                //  进入全屏
                webRoot.setVisibility(View.VISIBLE);

            }

            /* 全屏播放配置*/
            @Override
            public void onHideCustomView() {
                // Steps run in this order: detach the custom view, hide the container, notify the
                // WebView, then show the WebView again.
                if (mCustomView == null) return;
                mCustomView.setVisibility(View.GONE);
                webRoot.removeView(mCustomView);
                mCustomView = null;
                //  取消全屏
                webRoot.setVisibility(View.GONE);
                if (null != mCustomViewCallback)//避免空指针引起的崩溃
                    mCustomViewCallback.onCustomViewHidden();
                mWebView.setVisibility(View.VISIBLE);
                super.onHideCustomView();
            }
        });

        // Page scripts reach HtmlJavaScript as window.android on every page this WebView loads,
        // remote pages included.
        mWebView.addJavascriptInterface(new HtmlJavaScript(), "android");
        // A title from the Intent wins at first. initTitle(tag) fills the title only when none was
        // passed.
        if (TextUtils.isEmpty(title)) {
            initTitle(tag);
        } else {
            textTitle.setText(title);
        }
        loadUrlWithTag(tag);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_load_html;
    }

    @Override
    protected void onDetach() {

    }


    /**
     * Also called by TDWebViewClient when a clicked link carries one of the SS_ markers, so
     * in-page links are resolved again through the SDK. Success resets the title before loading,
     * and failure keeps the default toast.
     */
    public void loadUrlWithTag(final int tag) {
        getHtmlUrl(tag, new OnGetHtmlCallBack() {
            @Override
            public void onGetHtmlSuccess(String url) {
                initTitle(tag);
                loadLocalHtml(url);
            }
        });

    }


    /**
     * Maps a tag to a title string. Tags without a case, such as 102 and 104, leave the current
     * text unchanged.
     */
    public void initTitle(int tag) {
        switch (tag) {
            case 2:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_about_user_agreement));
                break;
            case 1:
            case 6:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_about_privacy_statement));
                break;
            case 3:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_privacy_sdk));
                break;
            case 4:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_privacy_permissions));
                break;
            case 5:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_personal_info_list));
                break;
            case 0:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_no_network));
                break;
            case 101:
                textTitle.setText(BCLStringUtils.getString(R.string.lm_permission_help));
                break;
            // Case 100 hides the whole title bar and then falls through to 103, which shows the
            // title passed by the Intent.
            case 100:
                llTitle.setVisibility(View.GONE);
            case 103:
                textTitle.setText(title);//设置url的，上个页面传过来
                break;
        }
    }


    /**
     * An empty or null URL is only logged. No page is loaded and the progress dialog is not shown.
     */
    public void loadLocalHtml(String url) {
        if (TextUtils.isEmpty(url)) {
            BCLLog.e("TextUtils.isEmpty(webUrl)");
            return;
        }
        mWebView.loadUrl(url);
    }

    private static final String URL_PRIVACY = "/wsp2p/privacy/";


    /**
     * 获取协议url
     */
    private void getHtmlUrl(int tag, OnGetHtmlCallBack htmlCallBack) {
        // Routes each tag to one loader. Every unlisted tag, for example 1 to 6 or any other
        // value, falls through to loadPrivacyUrl.
        if (tag == 0) {
            //无网络时，显示帮助
            loadNoNetWorkUrl(htmlCallBack);
        } else if (tag == 100
                || tag == 104
                || tag == 103) {
            //加载url
            loadWebUrl(htmlCallBack);
        } else if (tag == 101) {
            loadPermissionHelpUrl(htmlCallBack);
        } else if (tag == 102) {
            // Only an http or https productUrl is accepted. Anything else, including a missing
            // extra, is logged and the callback is never called.
            String productUrl = getIntent().getStringExtra("productUrl");
            String productScheme = productUrl == null ? null : Uri.parse(productUrl).getScheme();
            if (!"http".equalsIgnoreCase(productScheme) && !"https".equalsIgnoreCase(productScheme)) {
                BCLLog.e("getHtmlUrl:unsupported productUrl");
                return;
            }
            // The product URL is appended unencoded as the query of the bundled pdf.html page,
            // which receives it that way.
            String url = "file:///android_asset/pdf.html?" + productUrl;
            if (htmlCallBack != null) {
                htmlCallBack.onGetHtmlSuccess(url);
            }
            // This is set after the callback has already called loadUrl. Page loading is
            // asynchronous, so the later onPageFinished and progress timers still see 2000 ms.
            loadSuccessDelay = 2000;
        } else {
            //加载远程隐私协议
            loadPrivacyUrl(tag, htmlCallBack);
        }
    }

    /**
     * Serves tags 100, 103 and 104. An empty WEB_URL, like an unsupported one, ends without any
     * callback, so the WebView stays empty and no toast is shown.
     */
    private void loadWebUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadWebUrl:callBack == null");
            return;
        }
        String url = getIntent().getStringExtra("WEB_URL");
        if (!TextUtils.isEmpty(url)) {
            if (!isLoadableWebUrl(url)) {
                BCLLog.e("loadWebUrl:unsupported url");
                return;
            }
            callBack.onGetHtmlSuccess(url);
        }
    }

    private static boolean isLoadableWebUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return true;
        }
        String path = uri.getPath();
        return "file".equalsIgnoreCase(scheme)
                && TextUtils.isEmpty(uri.getAuthority())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    private void loadNoNetWorkUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadNoNetWorkUrl:callBack == null");
            return;
        }

        // The device locale's country chooses the asset: "CN" gives the Chinese help page, and
        // every other country gets the English one.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            webUrl = "file:///android_asset/help_networkerror_tip.html";
        } else {
            webUrl = "file:///android_asset/help_networkerror_tip_en.html";
        }
        if (callBack != null) {
            callBack.onGetHtmlSuccess(webUrl);
        }

    }

    /**
     * 加载并获取url
     */
    private void loadPrivacyUrl(final int tag, final OnGetHtmlCallBack onGetHtmlCallBack) {
        if (onGetHtmlCallBack == null) {
            BCLLog.e("loadPrivacyUrl:callBack == null");
            return;
        }
        // Sends the soft type, the tag as text (tag 3 becomes "3") and the locale country code.
        // The SDK answers through onSuccess with the URL or through onFailed with an error code,
        // and onFailed ends in the callback's toast.
        String identifySoftType = String.valueOf(AppMacro.getIdentifySoftType());
        String url_type = String.valueOf(tag);
        String locale = getResources().getConfiguration().locale.getCountry();
        TDDataSDK.getInstance().getPrivacyUrl(identifySoftType, url_type, locale, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String url) {
                if (onGetHtmlCallBack != null)
                    onGetHtmlCallBack.onGetHtmlSuccess(url);
            }

            @Override
            public void onFailed(int error) {
                if (onGetHtmlCallBack != null)
                    onGetHtmlCallBack.onGetHtmlFail();
            }
        });
    }

    /**
     * 加载权限帮助
     */
    private void loadPermissionHelpUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadPrivacyUrl:callBack == null");
            return;
        }
        // Uses the fixed key "ANDROID_PERMISSION_HELP" instead of the tag. The soft type is passed
        // as a raw value here, not as a string.
        TDDataSDK.getInstance().getPermissionUrl(AppMacro.getIdentifySoftType(), "ANDROID_PERMISSION_HELP", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String url) {
                if (callBack != null) {
                    callBack.onGetHtmlSuccess(url);
                }
            }

            @Override
            public void onFailed(int error) {
                if (callBack != null) {
                    callBack.onGetHtmlFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With tag 103 the title-bar back button always closes the screen. Other tags step back
        // through WebView history first.
        if (v.getId() == R.id.ll_back) {
            if (tag == 103) {
                finish();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    public class TDWebViewClient extends WebViewClient {

        /**
         * Checks the SS_ markers in order, and the first match wins. A matching link is resolved
         * again through the SDK by its tag, while other URLs load in this same WebView. Returning
         * true stops the WebView's own handling, and an empty URL returns false to leave handling
         * to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                BCLLog.e("TextUtils.isEmpty(url)");
                return false;
            }
            int loadTag = -1;
            if (url.contains(URL_PRIVACY_STATEMENT)) {
                loadTag = 1;
            } else if (url.contains(URL_PRIVACY_SDK)) {
                loadTag = 3;
            } else if (url.contains(URL_PRIVACY_PERMISSIONS)) {
                loadTag = 4;
            } else if (url.contains(URL_PERSONAL_INFO_LIST)) {
                loadTag = 5;

            }


            if (loadTag != -1) {
                loadUrlWithTag(loadTag);
            } else if (view != null) {
                //加载url
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The title is updated from the URL before the dialog is shown for each page start.
            // onPageFinished or one of the error callbacks hides it again.
            resetTitleByURL(url);
            showMyProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Observable.timer(loadSuccessDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {

                @Override
                public void run() throws Exception {
                    hiddenProgressDialog();
                }
            }).subscribe();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Any resource error hides the dialog at once, without the loadSuccessDelay.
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
            // The base WebViewClient cancels the load on an SSL error, so only the dialog needs
            // hiding here.
            super.onReceivedSslError(view, handler, error);
            hiddenProgressDialog();
        }
    }


    /**
     * html文件名
     */
    private static String HTML_FILE_NAME_POLICY = "wsp2p/privacy/policy";
    private static String HTML_FILE_NAME_POLICY_SDK = "wsp2p/privacy/policy_sdk";
    private static String HTML_FILE_NAME_POLICY_PERMISSIONS = "wsp2p/privacy/policy_permissions";
    private static String HTML_FILE_NAME_PERSONAL_LIST = "wsp2p/privacy/personal_list";
    private static String HTML_FILE_NAME_PRIVACY_RELATED = "wsp2p/privacy/privacy_related";

    /**
     * Matched as substrings of clicked URLs in shouldOverrideUrlLoading. Each marker maps to tag
     * 1, 3, 4 or 5.
     */
    private static String URL_PRIVACY_SDK = "SS_PRIVACY_SDK_URL";
    private static String URL_PRIVACY_PERMISSIONS = "SS_PRIVACY_PERMISSIONS_URL";
    private static String URL_PRIVACY_STATEMENT = "SS_PRIVACY_STATEMENT_URL";
    private static String URL_PERSONAL_INFO_LIST = "SS_PERSONAL_INFO_LIST_URL";

    /**
     * Matches the asset path fragments found in the URL. The plain "policy" fragment is a prefix
     * of policy_sdk and policy_permissions, so it is checked last. Checked first, a URL containing
     * policy_sdk would get title 1 instead of 3.
     */
    private void resetTitleByURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(HTML_FILE_NAME_POLICY_SDK)) {
            initTitle(3);
        } else if (url.contains(HTML_FILE_NAME_PERSONAL_LIST)) {
            initTitle(5);
        } else if (url.contains(HTML_FILE_NAME_POLICY_PERMISSIONS)) {
            initTitle(4);
        } else if (url.contains(HTML_FILE_NAME_PRIVACY_RELATED)) {
            initTitle(6);
        } else if (url.contains(HTML_FILE_NAME_POLICY)) {
            initTitle(1);
        } else {
            //do nothing
        }

    }

    /**
     * html JavaScript接口
     */
    public class HtmlJavaScript {
        @JavascriptInterface
        public void finishActivity() {
            // Lets the page script close this screen.
            finish();
        }

        @JavascriptInterface
        public void openSysSettings() {
            // Opens the device's main settings screen.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openBatterySettings() {
            // Asks the system to exempt this package from battery optimization. The
            // resolveActivity check skips startActivity on devices with no handler, which would
            // otherwise throw ActivityNotFoundException.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }

    @Override
    public boolean onKeyDown(int imeOptions, KeyEvent event) {
        // The parameter named imeOptions holds the key code.
        if (imeOptions == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                // The history index expected after going back. For example, a current index of 2
                // gives 1.
                final int  previousIndex=mWebView.copyBackForwardList().getCurrentIndex()-1;
                mWebView.goBack();
                // After 500 ms, reaching the expected index or a page still loading counts as
                // success. Otherwise the screen closes, so a back step that leaves the index
                // unchanged on a loaded page still exits.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mWebView.copyBackForwardList().getCurrentIndex()==previousIndex
                                || mWebView.getProgress()<100){
                            BCLLog.d("back success");
                        }else{
                            BCLLog.e("back fail");
                            finish();
                        }
                    }
                },500);
                // The back key is consumed here, so the default handling that would finish the
                // activity never runs while history exists.
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(imeOptions, event);
    }


}
