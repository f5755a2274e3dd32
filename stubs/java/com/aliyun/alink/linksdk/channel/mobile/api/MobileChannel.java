/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel (not served by any registry).
 * The cloud message channel; with no Aliyun cloud it never connects, keeps its listeners and refuses account binding.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.content.Context;

import com.aliyun.alink.linksdk.channel.core.base.AError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {

    private static final MobileChannel INSTANCE = new MobileChannel();
    private final List<IMobileDownstreamListener> listeners = new CopyOnWriteArrayList<>();
    private volatile MobileConnectState state = MobileConnectState.DISCONNECTED;

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    /**
     * There is no Aliyun cloud to connect to, so the channel reports that the connection failed.
     */
    public void startConnect(Context context, MobileConnectConfig config, IMobileConnectListener listener) {
        state = MobileConnectState.CONNECTFAIL;
        if (listener != null) {
            listener.onConnectStateChange(state);
        }
    }

    public MobileConnectState getMobileConnectState() {
        return state;
    }

    public void registerDownstreamListener(boolean keepAlive, IMobileDownstreamListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        listeners.remove(listener);
    }

    public void bindAccount(String iotToken, IMobileRequestListener listener) {
        if (listener == null) {
            return;
        }
        AError error = new AError();
        error.setCode(4001);
        error.setMsg("channel not connected");
        listener.onFailure(error);
    }
}
