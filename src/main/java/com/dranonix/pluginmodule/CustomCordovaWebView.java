/*
 * A FrameLayout that holds a Cordova SystemWebView and an optional bottom banner, and that also
 * acts as a CordovaInterface whose getActivity returns the app's top activity. Construction builds
 * the web view and a first Cordova view; initCordova replaces that view with one set up from
 * config.xml before loadUrl is called. h5ShowBannerAd creates a CordovaBannerAdHelper with this
 * view as host, and the helper adds its shadow and container as extra children. onMeasure and
 * onLayout then give the web view the full height minus getBannerOccupyHeightPx and place the
 * banner children in the strip this frees at the bottom. destroy tears down the helper, the
 * Cordova view and the web view in that order.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowView;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 自定义的CordovaWebView，继承自FrameLayout
 * 可以像其他View一样添加到布局中
 * 适用于Activity或Fragment
 */
public class CustomCordovaWebView extends FrameLayout implements CordovaInterface {

    private static final String TAG = "CustomCordovaWebView";
    private SystemWebView webView;
    private CordovaWebView cordovaWebView;
    /**
     * Created on the first h5ShowBannerAd; while it is null, no banner space is reserved.
     */
    private CordovaBannerAdHelper bannerAdHelper;

    public CustomCordovaWebView(Context context) {
        super(context);
        init();
    }

    public CustomCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCordovaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turned off so that children such as the banner shadow are not cropped to their own
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // 创建SystemWebView
        webView = new SystemWebView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(params);
        
        // 配置WebView
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // LOAD_NO_CACHE makes every load skip the HTTP cache; DOM storage turns on localStorage
        // for the page.
        webView.getSettings().setDomStorageEnabled(true);

        // 创建CordovaWebViewImpl
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));


        // Added first so the web view is child 0, and the banner views added later are drawn above
        // it.
        addView(webView);
    }

    /**
     * 初始化Cordova（需要在加载URL前调用）
     */
    public void initCordova() {
        try {
            // Each call builds a new Cordova view around the same SystemWebView.
            cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));

            // 解析配置文件
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(getContext());
            
            // 初始化CordovaWebView
            CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(getActivity()){
                @Override
                public Object onMessage(String id, Object data) {
                    return CustomCordovaWebView.this.onMessage(id, data);
                }
            };
            cordovaWebView.init(
                    cordovaInterface,
                    parser.getPluginEntries(),
                    parser.getPreferences()
            );
        } catch (Exception e) {
            // Failures are only logged, and no stack trace is recorded; the caller is not told.
            BCLLog.e(TAG, "Error initializing CordovaWebView");
        }
    }

    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        // Does nothing after destroy; false keeps the existing plugin instances rather than
        // recreating them.
        if (cordovaWebView != null) {
            BCLLog.d(TAG, "Loading URL: " + url);
            cordovaWebView.loadUrlIntoView(url, false);
        }
    }

    /**
     * 获取CordovaWebView实例
     */
    public CordovaWebView getCordovaWebView() {
        return cordovaWebView;
    }

    /**
     * 获取SystemWebView实例
     */
    public SystemWebView getWebView() {
        return webView;
    }

    // Banner逻辑由 CordovaBannerAdHelper 处理，此处仅做容器装配
    public void h5ShowBannerAd() {
        Activity activity = getActivity();
        if (activity == null) {
            BCLLog.e(TAG, "h5ShowBannerAd activity == null");
            return;
        }
        // One helper per view, created as a points banner with this view as host and reused on
        // later calls.
        if (bannerAdHelper == null) {
            bannerAdHelper = new CordovaBannerAdHelper(activity, this, true);
        }
        bannerAdHelper.h5ShowBannerAd();
    }

    public void h5CloseBannerAd() {
        if (bannerAdHelper != null) {
            bannerAdHelper.h5CloseBannerAd();
        }
    }

    public boolean h5IsBannerAdShowing() {
        return bannerAdHelper != null && bannerAdHelper.h5IsBannerAdShowing();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Must match the value used in onMeasure; both read the helper's current reservation.
        int bannerOccupyHeight = bannerAdHelper != null ? bannerAdHelper.getBannerOccupyHeightPx() : 0;

        // 系统WebView占据除广告区域以外的高度
        if (webView != null) {
            // Example at density 3 with a 1080×2000 px view: the reservation is 249 px, so the web
            // view spans 0..1751.
            webView.layout(0, 0, width, Math.max(0, height - bannerOccupyHeight));
        }

        if (bannerOccupyHeight <= 0) {
            return;
        }

        int side = SizeUtils.dp2px(CordovaBannerAdHelper.AD_CONTAINER_SIDE_DP);
        int adJustHeight = SizeUtils.dp2px(CordovaBannerAdHelper.AD_CONTAINER_HEIGHT_DP);
        int bottomGap = SizeUtils.dp2px(CordovaBannerAdHelper.AD_CONTAINER_BOTTOM_GAP_DP);
        int adLeft = side;
        // Keeps right at or above left when the view is narrower than both insets; in the example,
        // left is 42 and right is 1038.
        int adRight = Math.max(side, width - side);
        int adBottom = height - bottomGap;
        // In the example, bottom is 2000 − 24 = 1976 and top is 1976 − 225 = 1751, right where the
        // web view ends.
        int adTop = adBottom - adJustHeight;

        int shadowExtent = BannerAdShadowView.getShadowExtentPx();
        // Every child other than the web view that is not GONE is placed in the banner rect; the
        // shadow extends by shadowExtent on all four sides.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == webView || child.getVisibility() == View.GONE) {
                continue;
            }
            if (child instanceof BannerAdShadowView) {
                child.layout(
                        adLeft - shadowExtent,
                        adTop - shadowExtent,
                        adRight + shadowExtent,
                        adBottom + shadowExtent
                );
            } else {
                child.layout(adLeft, adTop, adRight, adBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so this view always fills the size its parent
        // offers.
        setMeasuredDimension(width, height);

        int bannerOccupyHeight = bannerAdHelper != null ? bannerAdHelper.getBannerOccupyHeightPx() : 0;
        if (webView != null) {
            int webViewHeight = Math.max(0, height - bannerOccupyHeight);
            webView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(webViewHeight, MeasureSpec.EXACTLY)
            );
        }

        if (bannerOccupyHeight <= 0) {
            return;
        }

        int side = SizeUtils.dp2px(CordovaBannerAdHelper.AD_CONTAINER_SIDE_DP);
        int adJustHeight = SizeUtils.dp2px(CordovaBannerAdHelper.AD_CONTAINER_HEIGHT_DP);
        // In the 1080 px example this is 1080 − 84 = 996 px; the shadow is measured 2 ×
        // shadowExtent larger so it matches its rect in onLayout.
        int adJustWidth = Math.max(0, width - side * 2);
        int shadowExtent = BannerAdShadowView.getShadowExtentPx();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == webView || child.getVisibility() == View.GONE) {
                continue;
            }
            if (child instanceof BannerAdShadowView) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(adJustWidth + shadowExtent * 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(adJustHeight + shadowExtent * 2, MeasureSpec.EXACTLY)
                );
            } else {
                child.measure(
                        MeasureSpec.makeMeasureSpec(adJustWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(adJustHeight, MeasureSpec.EXACTLY)
                );
            }
        }
    }

    /**
     * 销毁WebView
     */
    public void destroy() {
        // The helper goes first, so it removes its views and unregisters from EventBus while the
        // host is still intact; the nulled fields turn later calls into no-ops.
        if (bannerAdHelper != null) {
            bannerAdHelper.release();
            bannerAdHelper = null;
        }
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
            cordovaWebView = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    // ==================== CordovaInterface 实现 ====================

    @Override
    public Activity getActivity() {
        // 使用 AndroidUtilCode 的 ActivityUtils 获取栈顶 Activity
        Activity topActivity = ActivityUtils.getTopActivity();
        return topActivity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    /**
     * 触发H5页面的Cordova文档事件
     *
     * @param eventName 事件名称，仅允许字母、数字和下划线
     */
    public void fireDocumentEvent(String eventName) {
        // Also returns after destroy, because webView is then null.
        if (webView == null || eventName == null || eventName.isEmpty()) {
            BCLLog.w(TAG, "fireDocumentEvent invalid: webView is null or eventName is empty");
            return;
        }
        // 仅允许字母/数字/下划线并使用安全的字符串拼接，防止注入
        if (!eventName.matches("[A-Za-z0-9_]+")) {
            BCLLog.w(TAG, "fireDocumentEvent invalid eventName: " + eventName);
            return;
        }

        // The try/catch makes the script evaluate to 'fired' or 'no-cordova', which the callback
        // below logs; no-cordova means the page has no cordova object.
        final String js = "try{cordova.fireDocumentEvent('" + eventName + "');'fired'}catch(e){'no-cordova'}";
        // Posted because evaluateJavascript must run on the web view's thread; webView is read
        // again inside because destroy may null it before the post runs.
        webView.post(() -> {
            if (webView == null) {
                return;
            }
            webView.evaluateJavascript(
                    js,
                    result -> BCLLog.d(TAG, "fireDocumentEvent event=" + eventName + ", result=" + result)
            );
        });
    }

    /**
     * 向H5页面派发 backButtonPressed 文档事件
     *
     * @param functionName 未使用
     */
    public void callJavaScriptFunctionWithoutParams(String functionName) {
        if (webView != null) {
            // A javascript: URL run through loadUrl executes in the current page and dispatches
            // backButtonPressed with a detail message.
            String jsCode = "javascript:cordova.fireDocumentEvent('backButtonPressed', {detail: {message: 'Hello'}});";
            webView.loadUrl(jsCode);
        }
    }

}
