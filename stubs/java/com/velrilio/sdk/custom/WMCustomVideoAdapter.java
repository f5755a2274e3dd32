/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import com.velrilio.sdk.base.WMAdapterError;

/** Common part of the full-screen (interstitial and reward) adapters. */
public abstract class WMCustomVideoAdapter extends WMCustomAdapter {
    private WMAdapterError playError;
    private boolean rewarded;
    private Map<String, Object> rewardData;
    private boolean closed;

    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);

    public void callVideoAdShow() {
    }

    public void callVideoAdClick() {
    }

    public void callVideoAdClosed() {
        closed = true;
    }

    public void callVideoAdPlayComplete() {
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        playError = error;
    }

    public void callVideoAdReward(boolean isReward) {
        rewarded = isReward;
    }

    public void callVideoAdRewardWithData(boolean isReward, Map<String, Object> data) {
        rewarded = isReward;
        rewardData = data;
    }

    public WMAdapterError getPlayError() {
        return playError;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public Map<String, Object> getRewardData() {
        return rewardData;
    }

    public boolean isClosed() {
        return closed;
    }
}
