/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talnobex.common.Ilistener.XAdBaseListener;
import com.talnobex.common.bean.WMAdSlot;

/** Common part of the ad objects: a load answers onNoAd on the main thread. */
public abstract class WMAdBase {
    public static final String NO_AD_MESSAGE = "no ad available";

    private WMAdSlot slot;
    private XAdBaseListener listener;
    private boolean destroyed;

    protected WMAdBase() {
    }

    protected WMAdBase(WMAdSlot slot, XAdBaseListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    protected void request(WMAdSlot slot, XAdBaseListener listener) {
        this.slot = slot;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XAdBaseListener l = WMAdBase.this.listener;
                if (!destroyed && l != null) {
                    l.onNoAd(NO_AD_MESSAGE);
                }
            }
        });
    }

    public WMAdSlot getSlot() {
        return slot;
    }

    public XAdBaseListener getListener() {
        return listener;
    }

    public int getECPM() {
        return 0;
    }

    public boolean isReady() {
        return false;
    }

    public void sendWinNotificationWithInfo(Bundle info) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
