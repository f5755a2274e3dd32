/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdLoadInfo {
    private final String adnName;
    private final String mediationRit;
    private final int errCode;
    private final String errMsg;

    public MediationAdLoadInfo(String adnName, String mediationRit, int errCode, String errMsg) {
        this.adnName = adnName;
        this.mediationRit = mediationRit;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getMediationRit() {
        return mediationRit;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "MediationAdLoadInfo{adnName=" + adnName + ", rit=" + mediationRit + ", errCode=" + errCode
                + ", errMsg=" + errMsg + "}";
    }
}
