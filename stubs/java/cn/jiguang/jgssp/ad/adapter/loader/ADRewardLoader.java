/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.loader;

import android.content.Context;

import java.util.Map;

public abstract class ADRewardLoader extends ADBaseLoader {
    private boolean videoCached;
    private boolean videoComplete;
    private boolean rewarded;
    private Map<String, Object> rewardExtra;
    private int videoErrorCode;
    private String videoErrorMessage;

    public abstract void adapterShow(Context context);

    public void callVideoCache() {
        videoCached = true;
    }

    public void callVideoComplete() {
        videoComplete = true;
    }

    public void callVideoError(int code, String message) {
        videoErrorCode = code;
        videoErrorMessage = message;
    }

    public void callReward() {
        rewarded = true;
    }

    public void callReward(Map<String, Object> extra) {
        rewardExtra = extra;
        rewarded = true;
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public boolean isVideoComplete() {
        return videoComplete;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public Map<String, Object> getRewardExtra() {
        return rewardExtra;
    }

    public int getVideoErrorCode() {
        return videoErrorCode;
    }

    public String getVideoErrorMessage() {
        return videoErrorMessage;
    }
}
