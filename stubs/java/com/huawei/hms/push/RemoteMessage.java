// Stand-in for Huawei HMS Push (com.huawei.hms:push, not served; no HMS core on this host):
// a received push message with its data payload.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
