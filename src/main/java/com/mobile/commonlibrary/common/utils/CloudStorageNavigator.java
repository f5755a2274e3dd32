/*
 * Builds the URL of the web device-plan-management page and opens it through ARouter in the
 * Cordova host activity. The two shorter overloads pass defaults to the seven-argument form, and
 * goToPlanManageWithPage first builds a funnel "from" value out of a page name. The URL carries
 * area, optional host id, platform, caller tag, page type, theme colour, language, user id and
 * status-bar height.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;

public final class CloudStorageNavigator {

    private CloudStorageNavigator() {
    }

    public static void goToPlanManage(Context context, String strHostId, String mobFrom, int pageType) {
        goToPlanManage(context, strHostId, mobFrom, pageType, null, -1, null);
    }
    public static void goToPlanManage(Context context, String strHostId, String mobFrom, int pageType,
            String pageName, int hostType) {
        goToPlanManage(context, strHostId, mobFrom, pageType, pageName, hostType, null);
    }
    public static void goToPlanManage(Context context, String strHostId, String mobFrom, int pageType,
            String pageName, int hostType, String from) {
        // When no "from" is given, one is derived: pageType 1 maps to "ai" and anything else to
        // "cloud". An empty mobFrom falls back to the "msg" page.
        if (TextUtils.isEmpty(from)) {
            String fromType = pageType == 1 ? "ai" : "cloud";
            from = TextUtils.isEmpty(mobFrom)
                    ? VSMFunnelTracker.fromWithPage("msg", fromType, null)
                    : VSMFunnelTracker.funnelFromFromMobFrom(mobFrom, fromType, null);
        }
        if (null == context) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return;
        }
        // The page domain depends on whether the build supports international cloud.
        String host = !PayCloudUtils.isBuildConfigSupportInternatCloud()
                ? AppUtils.getH5DomainConfigData(context)
                : AppUtils.getInternalH5DomainConfigData(context);
        host += "index.html#/DevicePlanManage";
        String areaName = areaConfig.getDomainAbbreviation();
        // Masking with 0xffffff drops the alpha byte. For example 0xFF1E88E5 becomes 0x1E88E5 and
        // is formatted as "#1E88E5". Uri.encode then turns '#' into %23 so it is not read as a URL
        // fragment.
        int themeColor = ThemeUtils.getThemeColor(context, R.attr.Style_Color) & 0xffffff;
        String theme = Uri.encode(String.format("#%06X", themeColor));
        // Sends the locale as a BCP-47 tag such as "en-US".
        String lang = context.getResources().getConfiguration().locale.toLanguageTag();
        int barHeightPx = BarUtils.getStatusBarHeight();
        // Sends the status-bar height in dp rather than pixels.
        int barHeightDp = SizeUtils.px2dp(barHeightPx);
        User user = LoginUtils.getUserInfo(context);
        // An empty userId is sent when no user is logged in.
        String userId = "";
        if (user != null) {
            userId = user.getStrId();
        }
        StringBuilder reqParams = new StringBuilder();
        reqParams.append("area=").append(areaName);
        // The hostId parameter is left out entirely when no host id is given.
        if(!TextUtils.isEmpty(strHostId)){
            reqParams.append("&hostId=").append(strHostId);
        }
        // mobFrom, lang and userId are concatenated without URL encoding.
        host = host + "?" + reqParams
                + "&platform=0"
                + "&mobFrom=" + mobFrom
                + "&pageType=" + pageType
                + "&theme=" + theme
                + "&lang=" + lang
                + "&userId=" + userId
                + "&barheight=" + barHeightDp;
        if (!TextUtils.isEmpty(from)) {
            host = VSMFunnelTracker.appendFromQueryToURL(host, from);
        }
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", host).navigation(context);
    }

    public static void goToPlanManageWithPage(Context context, String strHostId, String mobFrom, int pageType,
                                              String pageName, int hostType, String pageNameForFunnel) {
        // pageType 1 maps to "ai", and any other value to "cloud".
        String fromType = pageType == 1 ? "ai" : "cloud";
        String from = VSMFunnelTracker.fromWithPage(pageNameForFunnel, fromType, null);
        goToPlanManage(context, strHostId, mobFrom, pageType, pageName, hostType, from);
    }

}
