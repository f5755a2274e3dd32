/*
 * Adds a banner ad container and a separate shadow view to a host ViewGroup and runs the banner's
 * lifecycle. h5ShowBannerAd creates both views invisible and defers one post so their size can
 * settle. It then asks the AdProvider service to load the banner into the container and reveals
 * both views when the provider reports success. Closing, provider close or failure callbacks and
 * failed config checks all end in destroyBannerKeepShowIntent, which destroys the provider banner
 * and removes both views but leaves showBannerAd set. The host reads getBannerOccupyHeightPx while
 * measuring and laying out, so every flag change is followed by requestLayout. An EventBus
 * subscription re-evaluates the banner when ad control settings change, and release must be called
 * to unregister it.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowHelper;
import com.mobile.commonlibrary.business.calneNor.BannerAdShadowView;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cordova 公共 Banner 工具类
 * 可复用于任何包含 Cordova WebView 的页面（Activity / Fragment）
 *
 * 使用方式：
 * 1. 创建实例：new CordovaBannerAdHelper(activity, hostContainer)
 * 2. 调用 h5ShowBannerAd() 显示 Banner
 * 3. 调用 h5CloseBannerAd() 关闭 Banner
 * 4. 调用 release() 在页面销毁时释放资源
 */
public class CordovaBannerAdHelper {
    private static final String TAG = "CordovaBannerAdHelper";
    /**
     * Horizontal inset in dp on each side of the banner; when the container has no width yet, the
     * ad width falls back to the host width minus twice this value.
     */
    public static final int AD_CONTAINER_SIDE_DP = 14;
    /**
     * Banner height in dp, used both for the container's layout params and as the fallback ad
     * height passed to the provider.
     */
    public static final int AD_CONTAINER_HEIGHT_DP = 75;
    /**
     * Gap in dp below the banner; getBannerOccupyHeightPx adds it to the height, reserving 75 + 8
     * = 83 dp.
     */
    public static final int AD_CONTAINER_BOTTOM_GAP_DP = 8;

    private final Activity activity;
    private final ViewGroup hostContainer;

    /**
     * Container the provider renders into; it is null whenever no banner is set up, and every show
     * path checks for that.
     */
    private FrameLayout adContainerView;
    /**
     * Shadow view added just before the container, so it is drawn beneath it.
     */
    private View adContainerShadowView;
    /**
     * Set only by setAdViewVisible after provider success and cleared only by removeAdContainer.
     */
    private boolean isAdShowing = false;
    /**
     * Tells the host to leave room for the banner; it is set before loading so the host measures
     * the container to a real size before the posted load reads it.
     */
    private boolean reserveBannerSpace = false;
    /**
     * Set by any close path and checked by the posted load and by setAdViewVisible, so a success
     * that arrives after a close cannot reveal the banner.
     */
    private boolean isAdClosed = false;
    /**
     * The page's wish to show a banner; teardown leaves it true and only release clears it, which
     * lets onAdControlChanged show the banner again.
     */
    private boolean showBannerAd = false;
    /**
     * Keeps register and unregister paired, so release can run more than once.
     */
    private boolean eventBusRegistered = false;
    /**
     * Chooses which provider check gates the banner, is passed to loadMineBanner, and makes each
     * exposure call setPointsBannerAdNextShowTime.
     */
    private boolean isPointsBannerAd = false;

    /**
     * Defaults to a non-points banner.
     */
    public CordovaBannerAdHelper(Activity activity, ViewGroup hostContainer) {
        this(activity, hostContainer, false);
    }

    public CordovaBannerAdHelper(Activity activity, ViewGroup hostContainer, boolean isPointsBannerAd) {
        this.activity = activity;
        this.hostContainer = hostContainer;
        this.isPointsBannerAd = isPointsBannerAd;
    }

    /**
     * Affects only the next config check and load; it does not reload a banner that is already up.
     */
    public void setPointsBannerAd(boolean pointsBannerAd) {
        isPointsBannerAd = pointsBannerAd;
    }

    /**
     * 显示 Banner 广告
     */
    public void h5ShowBannerAd() {
        // Returns before any flag changes, so a helper without activity or host neither registers
        // with EventBus nor reserves space.
        if (activity == null || hostContainer == null) {
            BCLLog.e(TAG, "activity/hostContainer == null");
            return;
        }
        BCLLog.e(TAG, "h5ShowBannerAd host=" + hostContainer.getClass().getSimpleName()
                + " activity=" + activity.getClass().getSimpleName());
        BCLLog.e(TAG, "h5ShowBannerAd host=" + hostContainer.getClass().getSimpleName());

        // Clears a previous close so that this load's callbacks are not ignored.
        isAdClosed = false;
        showBannerAd = true;
        // Registered on the first show so that later ad control changes can show or remove the
        // banner.
        ensureEventBusRegistered();

        // When config disallows the banner, any existing one is torn down, but the intent stays
        // set so a later AdControlEntity event can try again.
        if (!isShouldShowBannerByConfig()) {
            BCLLog.d(TAG, "Banner skipped: pointsStatus/interval or user ad switch not allow, points=" + isPointsBannerAd);
            destroyBannerKeepShowIntent();
            return;
        }

        // A banner that already loaded is only made visible again, instead of loading a second
        // one.
        if (isAdShowing && adContainerView != null) {
            setAdViewVisible();
            return;
        }

        // No-op when a container already exists, for example while a load is still pending, so a
        // repeat call loads into the same container.
        ensureAdContainer();
        if (adContainerView == null) {
            BCLLog.e(TAG, "adContainerView == null");
            return;
        }
        // Space is reserved now and the views are INVISIBLE rather than GONE, because the host
        // skips GONE children when measuring; this gives the container a real size without showing
        // it.
        reserveBannerSpace = true;
        adContainerView.setVisibility(View.INVISIBLE);
        if (adContainerShadowView != null) {
            adContainerShadowView.setVisibility(View.INVISIBLE);
        }

        // The load is deferred with post so that it reads the container's size after the requested
        // layout has had a chance to run.
        hostContainer.requestLayout();
        hostContainer.post(() -> {
            // A close or teardown may happen between posting and running; the views may then
            // already be removed.
            if (isAdClosed || adContainerView == null) {
                return;
            }
            // Config is checked again because it may have changed since the post.
            if (!isShouldShowBannerByConfig()) {
                destroyBannerKeepShowIntent();
                return;
            }

            int containerWidthPx = adContainerView.getWidth();
            int containerHeightPx = adContainerView.getHeight();
            // Example at density 3: a 990 px container gives 330 dp; with no container width, a
            // 1080 px host gives 360 − 28 = 332 dp; Math.max keeps at least 1 dp.
            int adWidthDp = containerWidthPx > 0
                    ? Math.max(1, SizeUtils.px2dp(containerWidthPx))
                    : Math.max(1, SizeUtils.px2dp(hostContainer.getWidth() > 0 ? hostContainer.getWidth() : ScreenUtils.getScreenWidth()) - AD_CONTAINER_SIDE_DP * 2);
            // Falls back to the 75 dp constant when the container has no height yet.
            int adHeightDp = containerHeightPx > 0
                    ? Math.max(1, SizeUtils.px2dp(containerHeightPx))
                    : AD_CONTAINER_HEIGHT_DP;

            BCLLog.d(TAG, "loadMineBanner sizeDp=" + adWidthDp + "x" + adHeightDp
                    + " containerPx=" + containerWidthPx + "x" + containerHeightPx
                    + " hostPx=" + hostContainer.getWidth() + "x" + hostContainer.getHeight());

            // The provider is looked up through ARouter at each use rather than held in a field.
            AdProvider adProvider = (AdProvider) ARouter.getInstance()
                    .build("/calnenor/service/AdServiceImpl")
                    .navigation();
            if (adProvider != null) {
                adProvider.loadMineBanner(activity, adContainerView, adWidthDp, adHeightDp, new BaseADListener() {
                    @Override
                    public void onAdSucceed() {
                        BCLLog.d(TAG, "onAdSucceed");
                        // Ignored if the banner was closed while loading.
                        setAdViewVisible();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdExposure() {
                        BCLLog.d(TAG, "onAdExposure");
                        // Only points banners report an exposure to the provider.
                        if (isPointsBannerAd) {
                            AdProvider adProvider = (AdProvider) ARouter.getInstance()
                                    .build("/calnenor/service/AdServiceImpl")
                                    .navigation();
                            if (adProvider != null) {
                                adProvider.setPointsBannerAdNextShowTime();
                            }
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Marks the close before tearing down so that later callbacks do not
                        // reveal the banner.
                        isAdClosed = true;
                        h5CloseBannerAd();
                    }

                    @Override
                    public void onAdFailed(AdError adError) {
                        // Null-safe, because the provider may pass no error object.
                        BCLLog.e(TAG, "banner failed code=" + (adError != null ? adError.code : "null")
                                + " msg=" + (adError != null ? adError.msg : "null"));
                        // A failure frees the reserved space and marks the banner closed, so a
                        // success that arrives later is ignored.
                        h5CloseBannerAd();
                    }
                }, isPointsBannerAd);
            } else {
                BCLLog.e(TAG, "adProvider == null");
            }
        });
    }

    /**
     * 关闭 Banner 广告
     */
    public void h5CloseBannerAd() {
        // Set before teardown so the pending posted load and late callbacks return early;
        // showBannerAd is not touched.
        isAdClosed = true;
        destroyBannerKeepShowIntent();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cleared first so that onAdControlChanged ignores any event from here on.
        showBannerAd = false;
        h5CloseBannerAd();
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    /**
     * Delivered on the main thread, because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdControlChanged(AdControlEntity adControlEntity) {
        // Ignored before the first show and after release.
        if (adControlEntity == null || !showBannerAd) {
            return;
        }
        // The current banner is always removed first; it is reloaded only when isAdChecked is
        // true, and h5ShowBannerAd then checks config again.
        destroyBannerKeepShowIntent();
        if (adControlEntity.isAdChecked()) {
            isAdClosed = false;
            h5ShowBannerAd();
        }
    }

    private void ensureEventBusRegistered() {
        if (eventBusRegistered) {
            return;
        }
        EventBus.getDefault().register(this);
        eventBusRegistered = true;
    }

    /**
     * Returns false when the provider is missing, so no banner is shown without it.
     */
    private boolean isShouldShowBannerByConfig() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl")
                .navigation();
        if (adProvider == null) {
            return false;
        }
        if (isPointsBannerAd) {
            return adProvider.isShouldShowOtherPointsBannerAd();
        }
        return adProvider.isUserAdOutOfTime();
    }

    /**
     * Shared teardown: destroys the provider's banner and removes both views, leaving showBannerAd
     * as it is.
     */
    private void destroyBannerKeepShowIntent() {
        reserveBannerSpace = false;
        AdProvider adProvider = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl")
                .navigation();
        if (adProvider != null) {
            adProvider.destroyMineBanner();
        }
        removeAdContainer();
    }

    public boolean h5IsBannerAdShowing() {
        // True only after provider success, while the container exists and is VISIBLE.
        return isAdShowing && adContainerView != null && adContainerView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowBannerAd() {
        return showBannerAd;
    }

    public boolean isAdShowing() {
        return isAdShowing;
    }

    /**
     * Banner 占据高度（px），用于布局调整
     */
    public int getBannerOccupyHeightPx() {
        // Also counts while the container is INVISIBLE during loading, so the host has already
        // made room before the ad appears.
        if (!reserveBannerSpace || adContainerView == null) {
            return 0;
        }
        // Example at density 3: 83 dp gives 249 px.
        return SizeUtils.dp2px(AD_CONTAINER_HEIGHT_DP + AD_CONTAINER_BOTTOM_GAP_DP);
    }

    // ---------------- 内部方法 ----------------

    private void ensureAdContainer() {
        // Guards against adding a second pair of views.
        if (hostContainer == null || adContainerView != null) return;
        // side and bottomGap only feed the log below; this method sets no margins, so any inset
        // comes from the host's own layout.
        int side = SizeUtils.dp2px(AD_CONTAINER_SIDE_DP);
        int height = SizeUtils.dp2px(AD_CONTAINER_HEIGHT_DP);
        int bottomGap = SizeUtils.dp2px(AD_CONTAINER_BOTTOM_GAP_DP);

        adContainerShadowView = new BannerAdShadowView(hostContainer.getContext());
        FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
        );
        hostContainer.addView(adContainerShadowView, shadowLp);

        adContainerView = new FrameLayout(hostContainer.getContext());
        adContainerView.setBackgroundColor(Color.TRANSPARENT);
        adContainerView.setMinimumWidth(SizeUtils.dp2px(AD_CONTAINER_HEIGHT_DP));
        adContainerView.setMinimumHeight(height);
        FrameLayout.LayoutParams adLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
        );
        hostContainer.addView(adContainerView, adLp);

        // Passes both views to BannerAdShadowHelper.apply once both have been added to the host.
        BannerAdShadowHelper.apply(adContainerShadowView, adContainerView);
        BCLLog.d(TAG, "ensureAdContainer side=" + side + " height=" + height + " gap=" + bottomGap);
    }

    private void setAdViewVisible() {
        // Late success callbacks after a close are ignored.
        if (isAdClosed) {
            return;
        }
        isAdShowing = true;
        reserveBannerSpace = true;
        if (adContainerView != null) {
            adContainerView.setVisibility(View.VISIBLE);
        }
        if (adContainerShadowView != null) {
            adContainerShadowView.setVisibility(View.VISIBLE);
        }
        // Re-layout so the host measures with the reserved space; postInvalidate redraws the host.
        hostContainer.requestLayout();
        hostContainer.postInvalidate();
    }

    /**
     * Clears both flags and nulls both references, so the next show builds fresh views;
     * requestLayout hands the space back to the host's other content.
     */
    private void removeAdContainer() {
        isAdShowing = false;
        reserveBannerSpace = false;
        if (adContainerView != null) {
            hostContainer.removeView(adContainerView);
        }
        if (adContainerShadowView != null) {
            hostContainer.removeView(adContainerShadowView);
        }
        adContainerView = null;
        adContainerShadowView = null;
        hostContainer.requestLayout();
    }
}
