/*
 * Stores and reads a true/false intercom mode flag in the "intercomType" store. The Context
 * parameters are not used, and the flag reads as false until it has been set.
 */
package com.garsavia.realply.common.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

public class TDLinkIntercomUtil {

    /**
     * @return TDLink对讲方式：true - 不支持判接口  false - 支持判接口
     */
    public static boolean getIntercomType(Context ctx) {
        return TDLocalSandboxManage.getInstance("intercomType").getBoolean("intercomType", false);
    }

    /**
     *
     * 描述：设置 TDLink 对讲方式：true - 不支持判接口  false - 接口返回值判断
     */
    public static void setIntercomType(Context ctx, boolean isSupport) {
        TDLocalSandboxManage.getInstance("intercomType").put("intercomType", isSupport);
    }
}
