/*
 * Hosts a Cordova web page whose URL and options come from the launching intent, and keeps a stack
 * of visited URLs so Back can step through them. Page events arrive through onMessage:
 * onPageStarted clears the error flag and pushes the URL, error events set the flag, and
 * onPageFinished either overlays an inflated error view or removes it after 200 ms. When the
 * intent asks for it, a bottom banner is placed by h5ShowBannerAd, then ensureAdContainer, then
 * the provider's load, then setAdViewVisible, which raises the web view's bottom margin. Every
 * close path ends in removeAdContainer, which restores the saved margins. The activity also drives
 * its own LifecycleRegistry and stays registered on EventBus from onCreate to onDestroy.
 */
package com.dranonix.pluginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowHelper;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowView;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.common.eventbus.CLRechargeCardSuccessMessage;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PIMCommonCordovaActivity extends CordovaActivity implements LifecycleOwner {
    private String url;
    /**
     * Copy of the web view's margin params, taken the first time banner space is reserved.
     * restoreWebViewFrame writes it back and nulls it, so null means no banner offset is applied.
     */
    private android.view.ViewGroup.LayoutParams originalWebLp;
    private OnBackPressedCallback onBackPressedCallback;
    private String continueQrcode;
    /**
     * Read from the intent in initView; it stays -1 when the extra is absent.
     */
    private int deviceOnlineStat =-1;
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Set by either error callback and cleared at each page start; onPageFinished reads it to
     * choose between showing and removing the error overlay.
     */
    private boolean isLoadError = false;
    /**
     * Non-null only while the error overlay is attached, which is what stops showErrorView from
     * adding it twice.
     */
    private View errorView;
    /** true: 需展示底部 banner；false 则不展示 */
    private boolean showBannerAd;
    /** 广告区布局尺寸：左右边距 14dp、高度 75dp、底部间距 8dp */
    private static final int AD_CONTAINER_SIDE_DP = 14;
    private static final int AD_CONTAINER_HEIGHT_DP = 75;
    private static final int AD_CONTAINER_BOTTOM_GAP_DP = 8;
    /** banner 是否已关闭（关闭后不再 setVisible，直到再次调用 h5ShowBannerAd） */
    private boolean isAdClosed;
    /** banner 当前是否真正显示（已加载成功且展示中） */
    private boolean isAdShowing;
    /** 底部广告容器（透明底） */
    private FrameLayout adContainerView;
    /** 底部 banner 投影视图（作为 adContainerView 的兄弟视图添加）。 */
    private View adContainerShadowView;
    /**
     * URLs reported by onPageStarted; a URL equal to the current top is not pushed again.
     * onBackPressed pops it in step with navigation.
     */
    private Stack<String> mUrlStack = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        setTheme(ThemeUtils.getAppTheme());
        // initView must run first because it fills url and showBannerAd from the intent; initData
        // then loads that url.
        initView();
        initData();
        // Paired with unregister in onDestroy; the two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this);
        if (showBannerAd) {
            h5ShowBannerAd();
        }

        // Storage and cache settings are applied only when the Cordova engine's view is a platform
        // WebView.
        if (appView != null && appView.getView() instanceof android.webkit.WebView) {
            android.webkit.WebView webView = (android.webkit.WebView) appView.getView();
            android.webkit.WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        }
        disableFontScaling();
    }

    /** 禁止 WebView 字体缩放与双击/缩放手势，防止 h5 界面被放大或缩小 */
    private void disableFontScaling() {
        if (appView == null || !(appView.getView() instanceof android.webkit.WebView)) {
            return;
        }
        android.webkit.WebSettings settings = ((android.webkit.WebView) appView.getView()).getSettings();
        // A fixed 100 percent text zoom keeps page text at its own size whatever the system font
        // scale is.
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only url is re-read. If the new intent has no "url" extra, url becomes null, and
            // initData then loads null.
            url = intent.getStringExtra("url");
        }
        initData();
    }


    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            continueQrcode = intent.getStringExtra("continueQrcode");
            deviceOnlineStat = intent.getIntExtra("deviceOnlineStat",-1);
            // When this extra is absent, no banner is shown and onAdControlChanged ignores control
            // events.
            showBannerAd = intent.getBooleanExtra("showBannerAd", false);
        }

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        BarUtils.setStatusBarLightMode(this,true);
    }

    private void initData() {
        // Also used by the error view's retry button, so retrying reloads whatever url currently
        // holds.
        BCLLog.e("PIMCommonCordovaActivity",url);
        loadUrl(url);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Only records the failure; the overlay itself is added when onPageFinished arrives.
        isLoadError = true;
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {//页面加载开始时
            isLoadError = false;
            if (data instanceof String) {
                String url = (String) data;
                // Example: if onPageStarted reports A and then B, the stack becomes [A, B]; a
                // repeated start for B leaves it as it is, but a later link back to A makes it [A,
                // B, A].
                if (!mUrlStack.isEmpty() && mUrlStack.peek().equals(url)) {
                    // 栈顶已经是当前URL，不做任何操作
                } else {
                    mUrlStack.push(url);
                }
            }
        } else if ("onReceivedError".equals(id)) {//页面加载错误时
            isLoadError = true;
        } else if ("onPageFinished".equals(id)) {//页面加载完成时
            if (isLoadError) {
                showErrorView();
            } else {
                // The timer emits on a background scheduler, so observeOn moves the completion to
                // the main thread before the view is removed 200 ms after a clean finish.
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                removeErrorView();
                            }
                        })
                        .subscribe();
            }
        }
        // Every message is still passed on to CordovaActivity, whatever branch ran.
        return super.onMessage(id, data);
    }

    private void showErrorView() {
        if (errorView != null) {
            return;
        }
        ViewGroup root = findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // Inflated without attaching so it can be padded first. It is then added last to the
        // content root, which puts it above the web view.
        errorView = LayoutInflater.from(this).inflate(R.layout.pl_web_load_error, root, false);
        View txtSync = errorView.findViewById(R.id.txt_sync);
        RelativeLayout btnLeft = errorView.findViewById(R.id.btn_tb_left);
        if (txtSync != null) {
            txtSync.setOnClickListener(v -> {
                initData();
            });
        }
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Top padding equal to the status bar height keeps the overlay's header below the status
        // bar, which initView made translucent.
        errorView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        root.addView(errorView);
    }

    private void removeErrorView() {
        if (errorView != null) {
            ViewGroup root = findViewById(android.R.id.content);
            if (root != null) {
                root.removeView(errorView);
            }
            // Cleared so a later failure can inflate a fresh overlay.
            errorView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(CLRechargeCardSuccessMessage event){
        finish();
    }

    /** 广告开关变化时，先销毁当前 banner，开关打开则重新展示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdControlChanged(AdControlEntity entity) {
        // Banners are managed here only for pages opened with banner display requested.
        if (entity == null || !showBannerAd) {
            return;
        }
        // Tears down the current banner without marking it closed. It is shown again only if the
        // new control state is checked.
        h5CloseBannerAdKeepShowIntent();
        if (entity.isAdChecked()) {
            isAdClosed = false;
            h5ShowBannerAd();
        }
    }

    //销毁
    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass tears the activity down.
        if (showBannerAd) {
            h5CloseBannerAd();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (onBackPressedCallback != null) {
            onBackPressedCallback.remove();
        }
    }

    // ── H5 banner 接口 ──

    /**
     * 展示底部 banner（重置已关闭标记）；用户广告开关关闭时直接销毁。
     */
    public void h5ShowBannerAd() {
        isAdClosed = false;
        // Recording the wish to show here lets updateWebViewFrameForBanner act later, even when
        // the page was not opened with the flag.
        showBannerAd = true;
        AdProvider provider = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl")
                .navigation();
        // The banner goes ahead only when a provider is found and isUserAdOutOfTime returns true;
        // otherwise any existing banner is removed but isAdClosed stays false.
        if (provider == null || !provider.isUserAdOutOfTime()) {
            BCLLog.d("PIMCommonCordovaActivity", "Third-party banner skipped: user ad switch is off");
            h5CloseBannerAdKeepShowIntent();
            return;
        }
        // 已显示则直接恢复展示
        if (isAdShowing && adContainerView != null) {
            setAdViewVisible();
            return;
        }
        ensureAdContainer();
        if (adContainerView == null) {
            BCLLog.e("PIMCommonCordovaActivity", "adContainerView == null");
            return;
        }
        // The container is kept invisible while the load runs and becomes visible only in
        // onAdSucceed.
        adContainerView.setVisibility(View.INVISIBLE);
        if (adContainerShadowView != null) {
            adContainerShadowView.setVisibility(View.INVISIBLE);
        }
        // Example: a 1080 px wide screen at density 3 is 360 dp, so the requested width is 360 -
        // 28 = 332 dp.
        int adWidthDp = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 2 * AD_CONTAINER_SIDE_DP;
        AdProvider adProvider = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl")
                .navigation();
        if (adProvider == null) {
            BCLLog.e("PIMCommonCordovaActivity", "adProvider == null");
            return;
        }
        // Success shows the banner. Close and failure both go through h5CloseBannerAd, which sets
        // isAdClosed so a late success call cannot show it again.
        adProvider.loadMineBanner(this, adContainerView, adWidthDp, AD_CONTAINER_HEIGHT_DP, new BaseADListener() {
            @Override
            public void onAdExposure() {}

            @Override
            public void onAdSucceed() {
                setAdViewVisible();
            }

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClose() {
                isAdClosed = true;
                h5CloseBannerAd();
            }

            @Override
            public void onAdFailed(AdError error) {
                h5CloseBannerAd();
            }
        });
    }

    /** 销毁 banner 并标记为已关闭。 */
    public void h5CloseBannerAd() {
        // Setting the flag first makes any later setAdViewVisible a no-op until h5ShowBannerAd
        // resets it.
        isAdClosed = true;
        h5CloseBannerAdKeepShowIntent();
    }

    /**
     * Shared teardown: destroys the provider's banner, then removes both views and restores the
     * web view margins. isAdClosed is left as it was.
     */
    private void h5CloseBannerAdKeepShowIntent() {
        AdProvider p = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl")
                .navigation();
        if (p != null) {
            p.destroyMineBanner();
        }
        removeAdContainer();
    }

    /** 返回当前 banner 是否真正显示（已加载并展示中）。 */
    public boolean h5IsBannerAdShowing() {
        // All three must hold. A container that is loading, and so INVISIBLE, reports false.
        return isAdShowing && adContainerView != null && adContainerView.getVisibility() == View.VISIBLE;
    }

    private void ensureAdContainer() {
        ViewGroup root = findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // Builds the views only once; removeAdContainer nulls this field so the next show builds
        // them again.
        if (adContainerView != null) {
            return;
        }
        // Example: a 144 px navigation bar at density 3 plus 8 dp (24 px) places the container 168
        // px above the bottom.
        int bottomMarginPx = BarUtils.getNavBarHeight() + SizeUtils.dp2px(AD_CONTAINER_BOTTOM_GAP_DP);
        int adHeightPx = SizeUtils.dp2px(AD_CONTAINER_HEIGHT_DP);
        int shadowExt = BannerAdShadowView.getShadowExtentPx();

        // 底部投影视图：四周比广告容器各外扩 shadowExt
        FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                adHeightPx + 2 * shadowExt);
        // Margins smaller by shadowExt on each side make the shadow view extend shadowExt past the
        // container all round. Because it is added before the container, it is drawn beneath it.
        shadowLp.leftMargin = SizeUtils.dp2px(AD_CONTAINER_SIDE_DP) - shadowExt;
        shadowLp.rightMargin = SizeUtils.dp2px(AD_CONTAINER_SIDE_DP) - shadowExt;
        shadowLp.bottomMargin = bottomMarginPx - shadowExt;
        shadowLp.gravity = Gravity.BOTTOM;
        adContainerShadowView = new BannerAdShadowView(this);
        root.addView(adContainerShadowView, shadowLp);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                adHeightPx);
        lp.leftMargin = SizeUtils.dp2px(AD_CONTAINER_SIDE_DP);
        lp.rightMargin = SizeUtils.dp2px(AD_CONTAINER_SIDE_DP);
        lp.bottomMargin = bottomMarginPx;
        lp.gravity = Gravity.BOTTOM;

        adContainerView = new FrameLayout(this);
        // 容器保持透明背景
        adContainerView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        root.addView(adContainerView, lp);
        BannerAdShadowHelper.apply(adContainerShadowView, adContainerView);
    }

    private void setAdViewVisible() {
        // Stops a load that finishes after a close from bringing the banner back.
        if (isAdClosed) {
            return;
        }
        isAdShowing = true;
        if (adContainerView != null) {
            adContainerView.setVisibility(View.VISIBLE);
        }
        if (adContainerShadowView != null) {
            adContainerShadowView.setVisibility(View.VISIBLE);
        }
        // Runs after isAdShowing is set, so the web view gets the full banner offset.
        updateWebViewFrameForBanner();
    }

    private void removeAdContainer() {
        // Cleared first so the margin logic treats the banner as gone.
        isAdShowing = false;
        ViewGroup root = findViewById(android.R.id.content);
        if (adContainerView != null && root != null) {
            root.removeView(adContainerView);
        }
        if (adContainerShadowView != null && root != null) {
            root.removeView(adContainerShadowView);
        }
        adContainerView = null;
        adContainerShadowView = null;
        restoreWebViewFrame();
    }

    private void updateWebViewFrameForBanner() {
        // No change is made unless a banner is wanted, an engine view exists, and its params
        // support margins.
        if (!showBannerAd || appView == null || appView.getView() == null) {
            return;
        }
        View webView = appView.getView();
        android.view.ViewGroup.LayoutParams lp = webView.getLayoutParams();
        if (!(lp instanceof android.view.ViewGroup.MarginLayoutParams)) {
            return;
        }
        android.view.ViewGroup.MarginLayoutParams mlp = (android.view.ViewGroup.MarginLayoutParams) lp;
        // The snapshot is taken only once, so repeated calls cannot overwrite the original margins
        // with already offset ones.
        if (originalWebLp == null) {
            originalWebLp = new android.view.ViewGroup.MarginLayoutParams(mlp);
        }
        // 容器在导航栏上方：腾出 导航栏高度 + 容器高度 + 底部间距
        int extraBottomPx = isAdShowing
                ? SizeUtils.dp2px(AD_CONTAINER_HEIGHT_DP + AD_CONTAINER_BOTTOM_GAP_DP) + BarUtils.getNavBarHeight()
                : 0;
        mlp.bottomMargin = extraBottomPx;
        webView.setLayoutParams(mlp);
    }

    private void restoreWebViewFrame() {
        // Without a snapshot no offset was applied, so there is nothing to restore.
        if (appView == null || appView.getView() == null || originalWebLp == null) {
            return;
        }
        View webView = appView.getView();
        android.view.ViewGroup.LayoutParams lp = webView.getLayoutParams();
        if (lp instanceof android.view.ViewGroup.MarginLayoutParams
                && originalWebLp instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams o = (android.view.ViewGroup.MarginLayoutParams) originalWebLp;
            ((android.view.ViewGroup.MarginLayoutParams) lp).setMargins(o.leftMargin, o.topMargin, o.rightMargin, o.bottomMargin);
            webView.setLayoutParams(lp);
        }
        // Clearing the snapshot lets the next banner take a fresh copy.
        originalWebLp = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each activity callback is mirrored into the registry so observers that use this activity
        // as LifecycleOwner see the same states.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Exposes the Cordova web view, for example to plugins, which may be null before Cordova
     * creates it.
     */
    public CordovaWebView getCordovaWebView() {
        return appView;
    }

    @Override
    public void onBackPressed() {
        // In-page web history comes first; the stack is popped so it stays in step with it.
        if (appView != null && appView.canGoBack()) {
            if (!mUrlStack.isEmpty()) {
                mUrlStack.pop();
            }
            appView.backHistory();
            return;
        }
        // Example: with stack [A, B] and no web history, B is popped and A is reloaded.
        // onPageStarted then sees A already on top and does not push it again.
        if (mUrlStack.size() > 1) { // 如果栈中有多个元素
            mUrlStack.pop(); // 弹出栈顶
            String newTop = mUrlStack.peek(); // 获取新的栈顶
            loadUrl(newTop);
            return; // 取消返回上一个Activity
        }
        // With one URL or none left, default Back handling runs, which leaves the activity.
        super.onBackPressed();
    }

    /**
     * Both getters return values read once from the launching intent in initView.
     */
    public String getContinueQrcode() {
        return continueQrcode;
    }

    public int getDeviceOnlineStat() {
        return deviceOnlineStat;
    }
}
