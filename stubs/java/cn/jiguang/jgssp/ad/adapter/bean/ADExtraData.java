/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.bean;

import java.util.Map;

/** The host's extra settings of one ad request. */
public class ADExtraData {
    private int timeOut;
    private String rewardUserId;
    private String rewardCustom;
    private Map<String, String> rewardCallbackExtraData;
    private boolean mute = true;
    private int adWidth;
    private int adHeight;
    private int screenOrientation = 1;
    private boolean adShakeDisable;
    private boolean nativeExpress = true;

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public String getRewardCustom() {
        return rewardCustom;
    }

    public void setRewardCustom(String rewardCustom) {
        this.rewardCustom = rewardCustom;
    }

    public Map<String, String> getRewardCallbackExtraData() {
        return rewardCallbackExtraData;
    }

    public void setRewardCallbackExtraData(Map<String, String> data) {
        this.rewardCallbackExtraData = data;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    /** 1 portrait, 2 landscape. */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isAdShakeDisable() {
        return adShakeDisable;
    }

    public void setAdShakeDisable(boolean adShakeDisable) {
        this.adShakeDisable = adShakeDisable;
    }

    /** Whether a native slot is template-rendered (true) or self-rendered (false). */
    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public void setNativeExpress(boolean nativeExpress) {
        this.nativeExpress = nativeExpress;
    }
}
