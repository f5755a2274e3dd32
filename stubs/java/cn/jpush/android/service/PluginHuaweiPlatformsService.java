// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the bridge that hands Huawei push events to JPush. Without JPush there is nobody to hand them
// to, so each event is dropped.
package cn.jpush.android.service;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }
}
