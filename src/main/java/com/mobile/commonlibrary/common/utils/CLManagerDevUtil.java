/*
 * Reads the saved device sort type from the "sortType" sandbox, passing 0 as the fallback value.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

public class CLManagerDevUtil {

    public static int getDevSortType(Context context) {
        TDLocalSandboxManage sandbox = TDLocalSandboxManage.getInstance("sortType");
        int sortType = sandbox.getInt("sortType", 0);
        return sortType;
    }

}
