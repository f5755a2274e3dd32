/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

/** The custom network's slot of one ad request, as configured on the mediation server. */
public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final String customAdapterJson;

    public MediationCustomServiceConfig(String adnNetworkSlotId, String customAdapterJson) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.customAdapterJson = customAdapterJson;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public String getCustomAdapterJson() {
        return customAdapterJson;
    }
}
