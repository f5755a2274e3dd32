// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the SDK's log switch the app turns on in debug mode.
package cn.jiguang.internal;

public class JConstants {
    public static boolean CMD_TO_PRINT_ALL_LOG = false;
}
