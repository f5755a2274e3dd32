/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.bean;

import java.util.ArrayList;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener;
import cn.jiguang.jgssp.ad.listener.ADJgNativeVideoListener;

/** Common part of a native ad that an adapter wraps around its platform's ad object. */
public abstract class ADBaseNativeInfo<T> implements ADJgNativeAdInfo {
    private T adInfo;
    private int ecpm;
    private String platform;
    private boolean released;
    private ADJgNativeAdListener adListener;
    private ADJgNativeVideoListener videoListener;

    protected ADBaseNativeInfo(T adInfo) {
        this.adInfo = adInfo;
    }

    public T getAdInfo() {
        return adInfo;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public double getECPM() {
        return ecpm;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    public void setAdListener(ADJgNativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void setVideoListener(ADJgNativeVideoListener listener) {
        this.videoListener = listener;
    }

    public boolean hasExpired() {
        return false;
    }

    public void adapterBiddingCentResult(int result, ArrayList<Integer> prices) {
    }

    public void adapterBiddingResult(int result, ArrayList<Double> prices) {
    }

    public void releaseAdapter() {
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        releaseAdapter();
        adInfo = null;
        adListener = null;
        videoListener = null;
    }

    public void callExpose() {
        if (adListener != null) {
            adListener.onAdExpose(this);
        }
    }

    public void callClick() {
        if (adListener != null) {
            adListener.onAdClick(this);
        }
    }

    public void callClose() {
        if (adListener != null) {
            adListener.onAdClose(this);
        }
    }

    public void callRenderSuccess() {
        if (adListener != null) {
            adListener.onRenderSuccess(this);
        }
    }

    public void callRenderFailed(int code, String message) {
        if (adListener != null) {
            adListener.onRenderFailed(this, new ADJgError(code, message));
        }
    }

    public void callVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    public void callVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause(this);
        }
    }

    public void callVideoFinish() {
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
    }

    public void callVideoError(int code, String message) {
        if (videoListener != null) {
            videoListener.onVideoError(this, new ADJgError(code, message));
        }
    }
}
