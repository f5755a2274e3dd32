/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMCustomAdapter {
    private int nativeAdType;
    private final List<WMCustomNativeAdData> loadedAds = new ArrayList<>();

    /** 0: template (express) slot, 1: self-rendered slot, as configured for the slot. */
    public void setNativeAdType(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public boolean isExpressRender() {
        return nativeAdType == 0;
    }

    public Map<String, Object> getMediaExtraOption() {
        return Collections.emptyMap();
    }

    public void callLoadSuccess(List<? extends WMCustomNativeAdData> ads) {
        loadedAds.clear();
        if (ads != null) {
            loadedAds.addAll(ads);
        }
        callLoadSuccess();
    }

    public List<WMCustomNativeAdData> getLoadedAds() {
        return loadedAds;
    }
}
