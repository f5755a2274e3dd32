/*
 * Hands a URL to whichever app handles ACTION_VIEW in the browsable category, and logs instead of
 * crashing when no app can open it.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Opening a web address in the phone's browser.
 */
public class WebUtils {

    public static void openWebWithUrlInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BCLLog.e("no browser for " + url);
        }
    }
}
