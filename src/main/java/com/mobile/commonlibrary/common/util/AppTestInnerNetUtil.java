/*
 * Stores and reads one boolean flag in the private "appInnerNet" preferences file, choosing
 * between the inner network (true) and the outer network (false, the default when nothing is
 * saved).
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppTestInnerNetUtil {

    /**
      *
      * @param context
      * @return false 默认是外网 true是内网
     */
    public static boolean getAppInnerNetState(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("appInnerNet_state", false);
    }

    public static void setAppTestInnerNet(Context context, boolean state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE);
        // commit writes synchronously, so a read right after this call already sees the new value;
        // its boolean result is ignored.
        sharedPreferences.edit().putBoolean("appInnerNet_state", state).commit();
    }
}
