// Stand-in for the OPPO (HeyTap) push SDK, not served: this host is no OPPO phone, so push
// is reported as unsupported.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
