/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    private final List<MediationCustomNativeAd> loadedAds = new ArrayList<>();

    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        loadedAds.clear();
        if (ads != null) {
            loadedAds.addAll(ads);
        }
        callLoadSuccess();
    }

    private boolean expressRender = true;

    /** The render type configured for the slot on the mediation server: express (template) or native. */
    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public final boolean isExpressRender() {
        return expressRender;
    }

    public final boolean isNativeAd() {
        return !expressRender;
    }

    public List<MediationCustomNativeAd> getLoadedAds() {
        return loadedAds;
    }
}
