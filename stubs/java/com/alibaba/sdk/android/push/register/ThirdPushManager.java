// Stand-in for the Aliyun EMAS push SDK (not served): ThirdPushManager, which would report a
// vendor push token to the Aliyun push server. It keeps the last token reported per vendor.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ThirdPushManager {
    private static final Map<String, String> reportedTokens = new HashMap<>();

    public enum ThirdPushReportKeyword {
        OPPO,
        HONOR;

        public final String thirdTokenKeyword;

        ThirdPushReportKeyword() {
            this.thirdTokenKeyword = name();
        }
    }

    public static synchronized void reportToken(Context context, String keyword, String token, String version) {
        reportedTokens.put(keyword, token);
    }

    public static synchronized String getReportedToken(String keyword) {
        return reportedTokens.get(keyword);
    }
}
