/*
 * Loads an ADJg interstitial, keeps the ad info delivered when it is received, and shows it when
 * the host calls showAd. load runs through ThreadUtils.runOnUIThreadByThreadPool, requires an
 * Activity context and fails with code -1 otherwise. ADJg listener events map to the host's load
 * success, load fail, show, click and close callbacks. interstitialAdInfo is the shared state:
 * onAdReceive sets it, isReadyCondition and showAd read it, and onDestroy releases it. The calls
 * therefore run in the order load, then receive, then readiness check and show, then destroy.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.jgssp.ad.ADJgInterstitialAd;
import cn.jiguang.jgssp.ad.data.ADJgInterstitialAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgInterstitialAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.pelvelio.ad.sdk.mediation.utils.PriceUtil;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.Map;

/**
 * 插屏广告加载 adapter
 */
public class CustomerInterstitialAdapter extends MediationCustomInterstitialLoader {

    /**
     * Created in load's runnable and released in onDestroy.
     */
    private ADJgInterstitialAd interstitialAd;
    /**
     * Null until onAdReceive fires, and again after onDestroy; showAd does nothing while it is
     * null.
     */
    private ADJgInterstitialAdInfo interstitialAdInfo;


    /**
     * SDK 调用 load 方法时，执行此方法
     *
     * @param adSlot                穿山甲后台配置的广告位信息
     * @param customServiceConfig   穿山甲后台配置的三方配置信息。
     *                              具体可查看 {@link MediationCustomServiceConfig}
     *
     * 如果为竞价请返回具体的cpm 调用callLoadSuccess
     * callLoadSuccess(double cpm)
     *
     */
    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig customServiceConfig) {

        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The check guards the cast to Activity that the ADJgInterstitialAd constructor
                // needs.
                if (!(context instanceof Activity)) {
                    callLoadFail(-1, "PelveLio Context must be Activity");
                    return;
                }

                interstitialAd = new ADJgInterstitialAd((Activity) context);
                interstitialAd.setListener(new ADJgInterstitialAdListener() {
                    //请求成功
                    @Override
                    public void onAdReceive(ADJgInterstitialAdInfo adJgInterstitialAdInfo) {
                        // The info is stored before success is reported, so isReadyCondition and
                        // showAd can see it as soon as the host learns of the load.
                        interstitialAdInfo = adJgInterstitialAdInfo;

                        // A price is reported only under client bidding with non-null info;
                        // otherwise success is reported without a price.
                        if (isClientBidding() && interstitialAdInfo != null) {
                            callLoadSuccess(PriceUtil.toCent(interstitialAdInfo.getECPM()));
                        } else {
                            callLoadSuccess();
                        }
                    }

                    // 广告就绪
                    @Override
                    public void onAdReady(ADJgInterstitialAdInfo adJgInterstitialAdInfo) {

                    }

                    // 广告曝光回调
                    @Override
                    public void onAdExpose(ADJgInterstitialAdInfo adJgInterstitialAdInfo) {
                        callInterstitialShow();
                    }

                    // 广告点击回调
                    @Override
                    public void onAdClick(ADJgInterstitialAdInfo adJgInterstitialAdInfo) {
                        callInterstitialAdClick();
                    }

                    // 广告关闭事件
                    @Override
                    public void onAdClose(ADJgInterstitialAdInfo adJgInterstitialAdInfo) {
                        callInterstitialClosed();
                    }

                    // 广告请求失败
                    @Override
                    public void onAdFailed(ADJgError error) {
                        callLoadFail(error.getCode(), error.getError());
                    }
                });

                // With a null config no request is sent, so the host gets neither success nor
                // failure.
                if (customServiceConfig != null) {
                    interstitialAd.loadAd(customServiceConfig.getADNNetworkSlotId());
                }
            }
        });
    }

    /**
     * 广告就绪时返回 AD_IS_READY，否则返回 AD_IS_NOT_READY
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready needs both a received ad info and that info's own isReady returning true.
        if (interstitialAdInfo != null && interstitialAdInfo.isReady()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * SDK 调用  showAd(activity)方法时，执行此方法
     */
    @Override
    public void showAd(Activity activity) {
        // Logs the calling thread.
        Log.i("PelveLioLog", "showAd "+Thread.currentThread().toString());
        // A missing ad info, a null activity or a finishing activity makes the call return without
        // showing anything or calling back the host.
        if (interstitialAdInfo != null && activity != null && !activity.isFinishing()) {
            interstitialAdInfo.showInterstitial(activity);
        }
    }

    /**
     * 生命周期回调,可以在此方法中释放三方广告对象
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader and the received info are released separately, because the info was kept
        // apart from the loader in onAdReceive.
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }

        if (interstitialAdInfo != null) {
            interstitialAdInfo.release();
            interstitialAdInfo = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {

    }

    /**
     * Treats bidding type 1 as client bidding, which decides whether onAdReceive reports a price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
