/*
 * Reads the device-list sort type from its own private preferences file under the key "sortType",
 * returning 0 when nothing has been saved.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备管理设备排序方式
 */

public class CLManagerDevUtil {

    /**
     * 获取设备排序方式，默认0
     */
    public static int getDevSortType(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("sortType", Context.MODE_PRIVATE);
        int sortType = preferences.getInt("sortType", 0);
        return sortType;
    }


}
