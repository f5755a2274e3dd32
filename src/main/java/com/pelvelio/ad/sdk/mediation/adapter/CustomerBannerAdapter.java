/*
 * Loads one ADJg banner into a FrameLayout that it creates, and maps ADJg listener events onto the
 * mediation host's callbacks: expose becomes show, click and close pass through, receive becomes
 * load success, and failure becomes load fail. load runs its body through
 * ThreadUtils.runOnUIThreadByThreadPool and needs an Activity context; any other context fails at
 * once with code -1. getAdView hands back the container, which is null before load has run and
 * after onDestroy. Under client bidding, load success carries the eCPM converted by
 * PriceUtil.toCent.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jiguang.jgssp.ad.ADJgBannerAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgBannerAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.pelvelio.ad.sdk.mediation.utils.PriceUtil;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.Map;

/**
 * banner 广告加载器 Adapter
 */
public class CustomerBannerAdapter extends MediationCustomBannerLoader {

    /**
     * Both fields are assigned inside load's runnable and cleared in onDestroy.
     */
    private ADJgBannerAd bannerAd;
    private FrameLayout flContainer;


    /**
     * SDK 回调 load 方法时，触发此方法
     *
     * @param adSlot                穿山甲后台配置的广告位信息
     * @param customServiceConfig   穿山甲后台配置的三方配置信息。
     * 具体请查看  MediationCustomServiceConfig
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

                // The check guards the cast to Activity that the ADJgBannerAd constructor needs.
                if (!(context instanceof Activity)) {
                    callLoadFail(-1, "PelveLio Context must be Activity");
                    return;
                }

                // The width fills the parent and the height wraps content, so the container takes
                // the banner's height.
                flContainer = new FrameLayout(context);
                flContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                // The ad renders into flContainer, which is the view the host later gets from
                // getAdView.
                bannerAd = new ADJgBannerAd((Activity) context, flContainer);
                bannerAd.setForceCheck(false);
                bannerAd.setListener(new ADJgBannerAdListener() {
                    @Override
                    public void onAdExpose(ADJgAdInfo ADJgAdInfo) {
                        callBannerAdShow();
                    }

                    @Override
                    public void onAdClick(ADJgAdInfo ADJgAdInfo) {
                        callBannerAdClick();
                    }

                    @Override
                    public void onAdClose(ADJgAdInfo ADJgAdInfo) {
                        callBannerAdClosed();
                    }

                    //完成广告数据加载（广告请求成功）
                    @Override
                    public void onAdReceive(ADJgAdInfo ADJgAdInfo) {
                        // A price is reported only under client bidding with non-null ad info;
                        // every other case reports success without a price.
                        if (isClientBidding() && ADJgAdInfo != null) {
                            callLoadSuccess(PriceUtil.toCent(ADJgAdInfo.getECPM()));
                        } else {
                            callLoadSuccess();
                        }
                    }

                    //广告失败回调
                    @Override
                    public void onAdFailed(ADJgError ADJgError) {
                        callLoadFail(ADJgError.getCode(), ADJgError.getError());
                    }
                });

                // With a null config no request is sent, so the host gets neither success nor
                // failure.
                if (customServiceConfig != null) {
                    bannerAd.loadAd(customServiceConfig.getADNNetworkSlotId());
                }

            }
        });
    }



    /**
     *  获取 BannerView 对象
     */
    @Override
    public View getAdView() {
        return flContainer;
    }

    /**
     *  生命周期回调，可以在此方法中释放广告对象
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is released before the reference is dropped, and the container is dropped even
        // when no ad exists.
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }
        flContainer = null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {

    }

    /**
     * Treats bidding type 1 as client bidding, which decides whether load success reports a price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
