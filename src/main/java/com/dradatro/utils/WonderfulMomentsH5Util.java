package com.dradatro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Opens the Wonderful Moments H5 page of a channel at a moment of its playback in the common
 * Cordova page. The page opens only when the app has the feature switched on and a device is
 * given; the callers pause playback only when it opened.
 */
public class WonderfulMomentsH5Util {

    private static final String WONDERFUL_MOMENTS_PAGE = "index.html#/wonderfulMoments";

    /**
     * @param hostId    device id
     * @param channelNo channel number
     * @param utc       the moment to show, in seconds since the epoch
     * @return true when the page was opened
     */
    public static boolean openWonderfulMoments(Context context, String hostId, int channelNo, long utc) {
        if (context == null || TextUtils.isEmpty(hostId)) {
            BCLLog.e("context == null or hostId is empty");
            return false;
        }
        if (!AppUtils.isAppSupportWonderfulMoments()) {
            BCLLog.e("wonderful moments is not supported");
            return false;
        }
        String url = AppUtils.getH5DomainConfigData(context) + WONDERFUL_MOMENTS_PAGE
                + "?hostId=" + hostId + "&channelNo=" + channelNo + "&time=" + utc;
        ARouter.getInstance().build(ARouterInterface.PIM_ACTIVITY_COMMON_CORDOVA_ACTIVITY)
                .withString("url", url).navigation(context);
        return true;
    }
}
