/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available.
 */
package com.velrilio.sdk.reward;

import java.util.Map;

public class WMRewardInfo {
    private final boolean reward;
    private final Map<String, Object> customData;

    public WMRewardInfo(boolean reward, Map<String, Object> customData) {
        this.reward = reward;
        this.customData = customData;
    }

    public boolean isReward() {
        return reward;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
