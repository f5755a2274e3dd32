// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the privacy authorisation switch, kept as the app sets it and read back by getAuth.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth = false;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }
}
