/*
 * Loads and shows a PelveLio rewarded video through the mediation SDK's custom reward loader. load
 * runs through ThreadUtils.runOnUIThreadByThreadPool. It creates the PelveLio ad, attaches a
 * listener that turns each PelveLio event into the matching mediation callback, and requests the
 * configured slot. The received info is kept in rewardAdInfo, and showAd, isReadyCondition and
 * onDestroy all depend on it. As a result, showing and readiness only succeed after onAdReceive
 * has run. onDestroy releases both the request object and the received info.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.jgssp.ad.ADJgRewardVodAd;
import cn.jiguang.jgssp.ad.data.ADJgRewardVodAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgRewardVodAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.pelvelio.ad.sdk.mediation.utils.PriceUtil;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.Map;

/**
 * 激励视频
 */
public class CustomerRewardAdapter extends MediationCustomRewardVideoLoader {
    /**
     * PelveLio request object. It is created in each load, and onDestroy releases it and sets it
     * to null.
     */
    private ADJgRewardVodAd rewardAd;
    /**
     * Set in onAdReceive. It stays null before an ad arrives and again after onDestroy.
     */
    private ADJgRewardVodAdInfo rewardAdInfo;

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // PelveLio takes an Activity, so any other Context fails with -1 before anything is
                // requested.
                if (!(context instanceof Activity)) {
                    callLoadFail(-1, "PelveLio Context must be Activity");
                    return;
                }
                rewardAd = new ADJgRewardVodAd((Activity) context);
                // 设置监听事件
                rewardAd.setListener(new ADJgRewardVodAdListener() {
                    @Override
                    public void onAdReceive(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        // 广告加载成功
                        rewardAdInfo = adJgRewardVodAdInfo;
                        // Under client bidding, the eCPM is reported in cents through
                        // PriceUtil.toCent. A null info, or any other bidding type, reports
                        // success with no price.
                        if (isClientBidding()) {
                            if (adJgRewardVodAdInfo != null) {
                                callLoadSuccess(PriceUtil.toCent(adJgRewardVodAdInfo.getECPM()));
                            } else {
                                callLoadSuccess();
                            }
                        } else {
                            callLoadSuccess();
                        }
                    }

                    // Every PelveLio reward is forwarded as verified, with a null name, amount 0 and
                    // null custom data. The info argument is not read.
                    @Override
                    public void onReward(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        //回调奖励是否验证通过
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onAdExpose(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        // Exposure, click, close and completion map one-to-one onto the mediation
                        // reward video callbacks.
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdClick(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdClose(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        callRewardVideoAdClosed();
                    }

                    // Cache completion is not forwarded.
                    @Override
                    public void onVideoCache(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        // 广告视频缓存回调
                    }

                    @Override
                    public void onVideoComplete(ADJgRewardVodAdInfo adJgRewardVodAdInfo) {
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onVideoError(ADJgRewardVodAdInfo adJgRewardVodAdInfo, ADJgError adJgError) {
                        // Video errors are forwarded without the PelveLio error details.
                        callRewardVideoError();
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
                    // The slot ID comes from the mediation service config. With a null config, no
                    // request is made and no load result is ever reported.
                    rewardAd.loadAd(slotId);
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Logs the calling thread under the PelveLioLog tag.
        Log.i("PelveLioLog", "showAd " + Thread.currentThread().toString());
        // Showing is skipped silently when no ad was received, or when the activity is null or
        // finishing. Nothing is reported back in that case.
        if (rewardAdInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The received info shows itself, not the request object.
        rewardAdInfo.showRewardVod(activity);
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready only when an ad was received and PelveLio reports it ready.
        if (rewardAdInfo != null && rewardAdInfo.isReady()) {
            // Ready requires both a received info and a true isReady from PelveLio. Otherwise not
            // ready is returned.
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first. Then the request object and the info are each
        // released and set to null, so a repeated call does nothing.
        super.onDestroy();
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
        if (rewardAdInfo != null) {
            rewardAdInfo.release();
            rewardAdInfo = null;
        }
    }


    /**
     * Bid results are not passed on to PelveLio.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extras) {

    }

    /**
     * 是否使用客户端竞价
     */
    public boolean isClientBidding() {
        // Client bidding means the mediation side reports bidding type 1. This decides whether
        // onAdReceive passes a price.
        return getBiddingType() == 1;
    }
}
