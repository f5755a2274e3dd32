/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.models;

/** What the SDK tells the host about a shown ad. */
public class AdInfo {
    private final String placementId;
    private final String eCPM;
    private final String networkName;

    public AdInfo(String placementId, String eCPM, String networkName) {
        this.placementId = placementId;
        this.eCPM = eCPM;
        this.networkName = networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getNetworkName() {
        return networkName;
    }
}
