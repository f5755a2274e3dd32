// Stand-in for StringUtil of the Aliyun EMAS push SDK (com.alibaba.sdk.android.ams.common.util),
// which no registry serves: only the member the app calls, isEmpty.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    /** True for null or a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
