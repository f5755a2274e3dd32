/*
 * Stand-in for the Aliyun LinkVisual network detection class
 * com.aliyun.aiot.lv.netdetect.utils.net.listener.NetWorkStateReceiver (not served by any registry): told of
 * each connectivity change (not of the sticky broadcast delivered at registration), it passes the phone's
 * new network to its listener.
 */
package com.aliyun.aiot.lv.netdetect.utils.net.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.aiot.lv.netdetect.ui.model.NetInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {

    public interface NetStateListener {
        void onNetChanged(NetInfo netInfo);
    }

    private final NetStateListener listener;

    public NetWorkStateReceiver(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || listener == null) {
            return;
        }
        listener.onNetChanged(NetInfo.query(context));
    }
}
