/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.models;

/** The outcome of a bidding round, handed to each bidding adapter. */
public class WMBidResult {
    public boolean isWin;
    public String winEcpm;

    public WMBidResult(boolean isWin, String winEcpm) {
        this.isWin = isWin;
        this.winEcpm = winEcpm;
    }

    @Override
    public String toString() {
        return "WMBidResult{isWin=" + isWin + ", winEcpm=" + winEcpm + "}";
    }
}
