/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import android.view.ViewGroup;

import java.util.Map;

import com.velrilio.sdk.base.WMAdapterError;

public abstract class WMCustomSplashAdapter extends WMCustomAdapter {
    private WMAdapterError showError;
    private boolean closed;

    public abstract void showAd(ViewGroup container, Map<String, Object> extValues);

    public void callSplashAdShow() {
    }

    public void callSplashAdClick() {
    }

    public void callSplashAdClosed() {
        closed = true;
    }

    public void callSplashAdShowError(WMAdapterError error) {
        showError = error;
    }

    public WMAdapterError getShowError() {
        return showError;
    }

    public boolean isClosed() {
        return closed;
    }
}
