// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the default notification builder, holding the status bar icon the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
