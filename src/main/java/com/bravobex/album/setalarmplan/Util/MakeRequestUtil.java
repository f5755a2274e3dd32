/*
 * Builds a full request URL by joining the protocol prefix, the current area's domain and the port
 * constant in front of the given path.
 */
package com.bravobex.album.setalarmplan.Util;

import android.content.Context;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;

/**
 * Desc: 获取Url
 */
public class MakeRequestUtil {
    /**
     * 根据域名请求
     */
    public static String getRequestUrl(String str, Context context) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // When no area config is available, the fixed fallback host is used so that a URL is still
        // produced.
        String realDomain = areaConfig == null ? "relay.example" : areaConfig.getRealDomain();
        return AppMacro.NETWORK_PROTOCOL + realDomain + AppMacro.NETWORK_PROTOCOL_PORT + str;
    }
}
