package com.velrilio.talnobex;

import android.os.Bundle;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Common part of the talnobex native loaders (template and self-rendered), as NativeAdAdapter and
 * AdapterProxy use them.
 */
public abstract class WmNativeAd {

    public abstract void loadAd(String adNetworkSlotId, Map<String, Object> adSize, Map<String, Object> mixExt);

    public abstract boolean isReady();

    public abstract boolean isExpressRender();

    public abstract Map<String, Object> getMediaExtraOption();

    public abstract List<? extends WMCustomNativeAdData> getNativeAdDataList();

    /**
     * Tells the network that its ad won the bidding.
     */
    public abstract void sendWinNotificationWithInfo(Bundle bundle);

    public abstract void destroyAd();

    public interface AdListener {
        void onNativeAdLoadSuccess(List<? extends WMCustomNativeAdData> nativeAdDataList, String cpm);

        void onNativeAdFailToLoad(WMAdapterError error);
    }
}
