package com.velrilio.buluken;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Common part of the buluken native loaders (template and self-rendered): the owning adapter, the
 * listener that gets the load result, and the ad data of the last load.
 */
public abstract class BlkNativeAd {

    protected WMCustomNativeAdapter nativeAdapter;
    protected AdListener listener;
    protected final List<WMCustomNativeAdData> nativeAdDataList = new ArrayList<>();

    public BlkNativeAd(WMCustomNativeAdapter nativeAdapter, AdListener listener) {
        this.nativeAdapter = nativeAdapter;
        this.listener = listener;
    }

    public abstract void loadAd(Context context, String placementId, Map<String, Object> localExtra,
                                Map<String, Object> serverExtra);

    public abstract boolean isExpressRender();

    /**
     * Ready once the last load delivered ad data.
     */
    public boolean isReady() {
        return !nativeAdDataList.isEmpty();
    }

    public Map<String, Object> getMediaExtraOption() {
        return Collections.emptyMap();
    }

    /**
     * The network's own ad object reaches the adapter through AdListener.onNativeAdLoadSuccess.
     */
    public Object getChannelObject() {
        return null;
    }

    public void destroyAd() {
        for (WMCustomNativeAdData data : nativeAdDataList) {
            if (data != null) {
                data.destroy();
            }
        }
        nativeAdDataList.clear();
        listener = null;
        nativeAdapter = null;
    }

    public interface AdListener {
        void onNativeAdLoadSuccess(List<WMCustomNativeAdData> ads, Object bidPrice, Object channelObject);

        void onNativeAdFailToLoad(WMAdapterError error);
    }
}
