/*
 * Preloads a PelveLio splash ad and later shows it in a container given by the mediation SDK. load
 * runs through ThreadUtils.runOnUIThreadByThreadPool. It builds an immersive splash ad and
 * attaches a listener that forwards receive, expose, click, skip, close and failure to mediation
 * callbacks. It then calls loadOnly with the configured slot. showAd displays through the same
 * splashAd object once splashAdInfo is set, and onDestroy releases both.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.ADJgSplashAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.pelvelio.ad.sdk.mediation.utils.PriceUtil;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.Map;

/**
 * 开屏广告
 */
public class CustomerSplashAdapter extends MediationCustomSplashLoader {
    /**
     * Set in onAdReceive. It gates readiness and showing.
     */
    private ADJgAdInfo splashAdInfo;
    /**
     * Request object created in each load. It is also the object that showAd displays through.
     */
    private ADJgSplashAd splashAd;

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    callLoadFail(-1, "PelveLio Context must be Activity");
                    return;
                }
                splashAd = new ADJgSplashAd((Activity) context);
                // 全屏开屏（无 Logo）设置 true， 非全屏（有 Logo）开屏设置 false
                splashAd.setImmersive(true);
                // The listener is attached before loadOnly, so callbacks from that request reach
                // it.
                splashAd.setListener(new ADJgSplashAdListener() {

                    @Override
                    public void onAdReceive(ADJgAdInfo adJgAdInfo) {
                        // 广告预请求成功
                        splashAdInfo = adJgAdInfo;
                        // Under client bidding, the eCPM is reported in cents through
                        // PriceUtil.toCent. A null info, or any other bidding type, reports
                        // success with no price.
                        if (isClientBidding()) {
                            if (adJgAdInfo != null) {
                                callLoadSuccess(PriceUtil.toCent(adJgAdInfo.getECPM()));
                            } else {
                                callLoadSuccess();
                            }
                        } else {
                            callLoadSuccess();
                        }

                    }

                    // Reward and countdown tick events are not forwarded.
                    @Override
                    public void onReward(ADJgAdInfo adJgAdInfo) {

                    }

                    @Override
                    public void onAdExpose(ADJgAdInfo adJgAdInfo) {
                        // 广告曝光回调
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClick(ADJgAdInfo adJgAdInfo) {
                        // 广告点击回调
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdSkip(ADJgAdInfo adJgAdInfo) {
                        callSplashAdSkip();
                    }

                    @Override
                    public void onAdClose(ADJgAdInfo adJgAdInfo) {
                        // 广告关闭
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // 广告倒计时回调
                    }
                    @Override
                    public void onAdFailed(ADJgError adJgError) {
                        // 请求广告失败时回调
                        callLoadFail(adJgError.getCode(), adJgError.getError());
                    }
                });

                // 重要：必须调用此方法以传入渠道侧的广告位 ID
                if (serviceConfig != null) {
                    String slotId = serviceConfig.getADNNetworkSlotId();
                    // With a null service config nothing is requested and no load result is
                    // reported.
                    splashAd.loadOnly(slotId);
                }
            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready while an info has been received and PelveLio has not released it.
        if (splashAdInfo != null && !splashAdInfo.isReleased()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        Log.i("PelveLioLog", "showAd");
        // Showing is skipped silently without a received info or a container.
        if (splashAdInfo == null || container == null) {
            return;
        }
        splashAd.showSplash(container);
    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first. Then the ad and the info are each released and set to
        // null, so a repeated call does nothing.
        super.onDestroy();
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        if (splashAdInfo != null) {
            splashAdInfo.release();
            splashAdInfo = null;
        }

    }

    /**
     * Bid results are not passed on to PelveLio.
     */
    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String, Object> map) {

    }

    /**
     * 是否使用客户端竞价
     */
    public boolean isClientBidding() {
        // Client bidding means bidding type 1. This decides whether onAdReceive passes a price.
        return getBiddingType() == 1;
    }
}
