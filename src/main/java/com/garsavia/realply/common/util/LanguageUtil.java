/*
 * Returns true only when the device locale's country code is "IR" or "AE"; it returns false for
 * any other country, and also for a null context, which it logs.
 */
package com.garsavia.realply.common.util;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;

public class LanguageUtil {
    public static boolean isNeedTurn(Context context) {
        if (context==null){
            BCLLog.e("context == null");
            return false;
        }
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR")) {
            return true;
        }else if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        }
        return false;
    }
}
