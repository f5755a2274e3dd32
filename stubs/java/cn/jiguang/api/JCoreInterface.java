// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// JCoreInterface, keeping the debug flag and the test country code the app sets.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean debugMode = false;
    private static String testCountryCode = null;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void testCountryCode(Context context, String countryCode) {
        testCountryCode = countryCode;
    }
}
