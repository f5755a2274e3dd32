/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.model;

public class AdBidLossReason {
    private double winPrice;
    private String winAdnId;
    private String lossCode;

    public double getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(double winPrice) {
        this.winPrice = winPrice;
    }

    public String getWinAdnId() {
        return winAdnId;
    }

    public void setWinAdnId(String winAdnId) {
        this.winAdnId = winAdnId;
    }

    public String getLossCode() {
        return lossCode;
    }

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }
}
