// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// a notification as the receivers read it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
