/*
 * Shows the points center web page inside a web view that a routed service creates, with a URL
 * built from the area config, the theme color, the time zone, the user and the locale. onResume
 * creates the view once per fragment view (onDestroyView resets hasLoaded), reports exposure
 * tracking once when visible, then asks for a refresh. Visibility changes from onHiddenChanged and
 * setUserVisibleHint also ask for a refresh. justLoadedH5 makes the first refresh request after a
 * load a no-op, so a new page is not reloaded at once. onPause and onDestroyView hand the view
 * back to the service to pause or destroy it.
 */
package com.renvoro.points;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.business.cordovaweb.ICordovaWebViewService;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.renvoro.R;

import java.util.TimeZone;

/**
 * Shows the points center H5 page in a Cordova web view. The view is created on the first
 * onResume after each fragment view creation, and refreshed on later visible states.
 */
public class VSMPointsCenterFragment extends BaseFragment {

    private boolean isCurrentViewShow = false;
    private FrameLayout flWebContainer;
    /**
     * Holds the view the service returns. It is null before the first load, after destroyWebView,
     * or when creation fails, so each use checks it first.
     */
    private FrameLayout cordovaWebView;
    private boolean hasLoaded; // 积分 Tab 是否已加载过 H5
    private boolean justLoadedH5; // 是否刚加载过 H5；true 时跳过下一次刷新
    /**
     * Only ever set to true, so exposure is reported at most once per fragment instance, even when
     * the view is recreated.
     */
    private boolean hasReportedExpose; // 是否已上报过曝光埋点


    @Override
    public int getLayout() {
        return R.layout.vsm_fragment_points_center;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onMyDetach() {

    }

    @Override
    protected void initView(View view) {
        flWebContainer = view.findViewById(R.id.fl_web_container);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        //只在视图创建后第一次 onResume 时加载 H5
        if (!hasLoaded) {
            hasLoaded = true;
            loadPointsH5();
        }
        //可见且尚未上报时，上报一次曝光埋点
        if (getUserVisibleHint() && !hasReportedExpose) {
            hasReportedExpose = true;
            // Runs before the two per-feature trackExposeOnce calls. Each feature is tracked only
            // when the app supports it.
            VSMFunnelTracker.resetExposeRecord();
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                VSMFunnelTracker.trackExposeOnce(context, VSMFunnelTracker.fromWithPage("points", "cloud", null));
            }
            if (PayCloudUtils.isAppSupportAIEvent()) {
                VSMFunnelTracker.trackExposeOnce(context, VSMFunnelTracker.fromWithPage("points", "ai", null));
            }
        }
        //可见时按需刷新 H5
        if (getUserVisibleHint() && cordovaWebView != null) {
            notifyH5RefreshIfNeeded();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the page unless it was just loaded.
        if (hidden) {
            isCurrentViewShow = false;
        }else {
            isCurrentViewShow = true;
            if (cordovaWebView != null) {
                notifyH5RefreshIfNeeded();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCurrentViewShow = isVisibleToUser;
        if (isVisibleToUser) {
            // Unlike the other callers, this one does not check cordovaWebView. refreshH5View
            // returns when there is no view, but a pending justLoadedH5 is still consumed by this
            // call.
            notifyH5RefreshIfNeeded();
        }else {
            isCurrentViewShow =false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaWebView != null) {
            ICordovaWebViewService service = getCordovaWebViewService();
            if (service != null) {
                service.onPause(cordovaWebView, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and clearing hasLoaded lets the next onResume build a new view inside
        // the recreated container.
        destroyWebView();
        hasLoaded = false;
    }

    private ICordovaWebViewService getCordovaWebViewService() {
        // The service is looked up by route path on every call. Callers treat a null result as "do
        // nothing".
        return (ICordovaWebViewService) ARouter.getInstance().build("/pluginmodule/CordovaWebViewService").navigation();
    }

    /**
     * Each early return leaves cordovaWebView null. Because hasLoaded is already true, loading is
     * not retried until the fragment view is recreated.
     */
    private void loadPointsH5() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String url = buildPointsUrl(context);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ICordovaWebViewService service = getCordovaWebViewService();
        if (service == null) {
            return;
        }
        cordovaWebView = service.createCordovaWebView(context, url);
        if (cordovaWebView != null) {
            // Clears any earlier view from the container before adding the new one.
            flWebContainer.removeAllViews();
            flWebContainer.addView(cordovaWebView);
        }
        // Set even when creation returned null; the next notifyH5RefreshIfNeeded then just clears
        // it.
        justLoadedH5 = true;
    }

    private String buildPointsUrl(Context context) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            // An empty URL makes loadPointsH5 return without a view. hasLoaded is already true by
            // then, so it does not try again until the fragment view is recreated.
            return "";
        }
        // The build flag picks the international or the domestic H5 domain. The value is used as a
        // direct prefix, with no separator added.
        String projectName = !PayCloudUtils.isBuildConfigSupportInternatCloud() ? AppUtils.getH5DomainConfigData(context) : AppUtils.getInternalH5DomainConfigData(context);
        // The mask drops the alpha byte and leaves six uppercase hex digits, so 0xFF3366CC becomes
        // "#3366CC". Uri.encode then turns "#" into "%23" so it does not break the query.
        String primaryColor = String.format("#%06X", 0xFFFFFF & ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
        String theme = Uri.encode(primaryColor);
        long currentTimeMillis = System.currentTimeMillis();
        int platform = 0;
        // The raw offset in seconds, ignoring daylight saving: UTC+8 gives 28800000 ms, which
        // becomes 28800.
        int timeZoneValue = TimeZone.getDefault().getRawOffset() / 1000;
        String userId = LoginUtils.getUserId(context);
        String lang = context.getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height, converted from pixels to dp.
        int barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        // The query sits after the "#/PointsCenter" fragment. Only theme is encoded; the other
        // values are appended as they are.
        return projectName + "index.html#/PointsCenter" +
                "?area=" + areaConfig.getDomainAbbreviation() +
                "&time=" + currentTimeMillis +
                "&platform=" + platform +
                "&timeZoneValue=" + timeZoneValue +
                "&userId=" + userId +
                "&theme=" + theme +
                "&lang=" + lang +
                "&barheight=" + barHeight;
    }

    /**
     * A one-shot skip: the first call after a load only clears the flag, and later calls refresh.
     */
    private void notifyH5RefreshIfNeeded() {
        if (justLoadedH5) {
            justLoadedH5 = false;
            return;
        }
        refreshH5View();
    }

    private void refreshH5View() {
        if (cordovaWebView == null) {
            return;
        }
        ICordovaWebViewService service = getCordovaWebViewService();
        if (service != null) {
            service.refreshH5View(cordovaWebView);
        }
    }

    private void destroyWebView() {
        if (cordovaWebView != null) {
            ICordovaWebViewService service = getCordovaWebViewService();
            if (service != null) {
                service.destroyWebView(cordovaWebView);
            }
            cordovaWebView = null;
        }
    }
}
