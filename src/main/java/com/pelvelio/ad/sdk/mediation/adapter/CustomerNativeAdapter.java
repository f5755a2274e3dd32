/*
 * Loads PelveLio native ads for the mediation SDK and wraps each received item so the mediation
 * side can render it. load runs its work through ThreadUtils.runOnUIThreadByThreadPool. It builds
 * the PelveLio ad with size parameters, attaches a listener, and then requests the slot from the
 * service config. On receive, the render mode reported by the mediation base class decides whether
 * items become GmNativeExpressAd or GmNativeAd wrappers, kept in one list per mode. Expose, click
 * and close events are routed to the wrapper holding the same info instance, so those lookups only
 * find wrappers built in onAdReceive.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.ad.ADJgNativeAd;
import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeFeedAdInfo;
import cn.jiguang.jgssp.ad.entity.ADJgAdSize;
import cn.jiguang.jgssp.ad.entity.ADJgExtraParams;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener;
import cn.jiguang.jgssp.util.ADJgDisplayUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.pelvelio.ad.sdk.mediation.utils.PriceUtil;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges PelveLio native ads into the mediation SDK. Each received ad info is wrapped once. Later
 * events find that wrapper by the same info instance.
 */
public class CustomerNativeAdapter extends MediationCustomNativeLoader {
    //自渲染
    private List<GmNativeAd> nativeAds;
    //模版渲染
    private List<GmNativeExpressAd> nativeExpressAds;
    /**
     * The PelveLio request object. Each load call creates a new one, and onDestroy releases it and
     * sets it to null.
     */
    private ADJgNativeAd adJgNativeAd;

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // Setup and the load request happen inside this Runnable. Failures go through
        // callLoadFail, with a negative code from here or the PelveLio code from onAdFailed.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The PelveLio ad object takes an Activity, so any other Context fails with -1 before
                // anything is requested.
                if (!(context instanceof Activity)) {
                    callLoadFail(-1, "PelveLio Context must be Activity");
                    return;
                }
                // Width in pixels available to the ad: the screen width minus
                // ADJgDisplayUtil.dp2px(20).
                int adWidth = context.getResources().getDisplayMetrics().widthPixels - ADJgDisplayUtil.dp2px(20);
                adJgNativeAd = new ADJgNativeAd((Activity) context);
                // Only the width comes from the screen. Height is passed as 0.
                ADJgAdSize adSize = new ADJgAdSize(adWidth, 0);
                // The media view is 24 density-scaled pixels narrower than the ad width, truncated
                // to int. With adWidth 1020 and density 3 that is 1020 - 72 = 948. Video is set to
                // play muted.
                ADJgExtraParams adJgExtraParams = new ADJgExtraParams.Builder().adSize(adSize).nativeAdMediaViewSize(new ADJgAdSize((int) (adWidth - 24 * context.getResources().getDisplayMetrics().density))).nativeAdPlayWithMute(true).build();
                adJgNativeAd.setLocalExtraParams(adJgExtraParams);
                // The listener is attached before loadAd below, so every callback from that
                // request reaches it.
                adJgNativeAd.setListener(new ADJgNativeAdListener() {
                    @Override
                    public void onAdReceive(List<ADJgNativeAdInfo> list) {
                        // 回调多条广告数据
                        if (list != null && !list.isEmpty()) {
                            // Express render is checked first. A mode that is neither express nor
                            // native fails with -3. Each branch builds a new list, so a second
                            // receive replaces the wrappers from the first.
                            if (isExpressRender()) {
                                //组装模版渲染
                                nativeExpressAds = new ArrayList<>();
                                for (ADJgNativeAdInfo adJgNativeAdInfo : list) {
                                    // Items of the wrong info type are skipped, so the list passed
                                    // to callLoadSuccess can be shorter than the received list, or
                                    // even empty.
                                    if (adJgNativeAdInfo instanceof ADJgNativeExpressAdInfo) {
                                        GmNativeExpressAd expressAd = new GmNativeExpressAd(context, (ADJgNativeExpressAdInfo) adJgNativeAdInfo, getBiddingType());
                                        // Under client bidding (bidding type 1), each wrapper
                                        // carries the item's eCPM converted by PriceUtil.toCent.
                                        // The self-render branch below does the same after adding
                                        // the wrapper.
                                        if (isClientBidding()) {
                                            expressAd.setBiddingPrice(PriceUtil.toCent(adJgNativeAdInfo.getECPM()));
                                        }
                                        nativeExpressAds.add(expressAd);
                                    }
                                }
                                callLoadSuccess(nativeExpressAds);
                            } else if (isNativeAd()) {
                                //组装自渲染
                                nativeAds = new ArrayList<>();
                                for (ADJgNativeAdInfo adJgNativeAdInfo : list) {
                                    if (adJgNativeAdInfo instanceof ADJgNativeFeedAdInfo) {
                                        GmNativeAd adGmNative = new GmNativeAd((ADJgNativeFeedAdInfo) adJgNativeAdInfo, getBiddingType());
                                        nativeAds.add(adGmNative);
                                        if (isClientBidding()) {
                                            adGmNative.setBiddingPrice(PriceUtil.toCent(adJgNativeAdInfo.getECPM()));
                                        }
                                    }
                                }
                                callLoadSuccess(nativeAds);
                            } else {
                                callLoadFail(-3, "渲染类型未适配");
                            }
                        } else {
                            // A null or empty received list fails with -2.
                            callLoadFail(-2, "no ad");
                        }
                    }

                    @Override
                    public void onAdExpose(ADJgNativeAdInfo adJgNativeAdInfo) {

                        // The mode is read again at event time and picks which list is searched.
                        // It has to match the mode used when the wrappers were built.
                        if (isExpressRender()) {
                            // Lookup is by reference identity. An info with no matching wrapper is
                            // ignored.
                            if (getGmNativeExpressAd(adJgNativeAdInfo) != null) {
                                getGmNativeExpressAd(adJgNativeAdInfo).callAdShow();
                            }
                        } else if (isNativeAd()) {
                            if (getGmNativeAd(adJgNativeAdInfo) != null) {
                                getGmNativeAd(adJgNativeAdInfo).callAdShow();
                            }
                        }
                    }

                    @Override
                    public void onAdClick(ADJgNativeAdInfo adJgNativeAdInfo) {

                        if (isExpressRender()) {
                            if (getGmNativeExpressAd(adJgNativeAdInfo) != null) {
                                getGmNativeExpressAd(adJgNativeAdInfo).callAdClick();
                            }
                        } else if (isNativeAd()) {
                            if (getGmNativeAd(adJgNativeAdInfo) != null) {
                                getGmNativeAd(adJgNativeAdInfo).callAdClick();
                            }
                        }
                    }

                    // Render failures are not forwarded to the mediation SDK. Render success below
                    // is ignored too.
                    @Override
                    public void onRenderFailed(ADJgNativeAdInfo adJgNativeAdInfo, ADJgError adJgError) {

                    }

                    @Override
                    public void onAdClose(ADJgNativeAdInfo adJgNativeAdInfo) {
                        // On close, an express wrapper is cleared. A self-render wrapper instead
                        // reports a dislike with index 0 and the close label.
                        if (isExpressRender()) {
                            if (getGmNativeExpressAd(adJgNativeAdInfo) != null) {
                                getGmNativeExpressAd(adJgNativeAdInfo).clear();
                            }
                        } else if (isNativeAd()) {
                            if (getGmNativeAd(adJgNativeAdInfo) != null) {
                                getGmNativeAd(adJgNativeAdInfo).callDislikeSelected(0, "关闭");
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(ADJgError adJgError) {
                        // 请求广告失败时回调
                        callLoadFail(adJgError.getCode(), adJgError.getError());
                    }

                    @Override
                    public void onRenderSuccess(ADJgNativeAdInfo adJgNativeAdInfo) {


                    }
                });
                // Without a service config nothing is requested, and neither success nor failure
                // is reported.
                if (serviceConfig != null) {
                    String slotId = serviceConfig.getADNNetworkSlotId();
                    adJgNativeAd.loadAd(slotId);
                }
            }
        });
    }

    /**
     * Bid results are not passed on to PelveLio.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extras) {

    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first, then the PelveLio ad is released. Setting it to null
        // lets a repeated onDestroy skip the release.
        super.onDestroy();
        if (adJgNativeAd != null) {
            adJgNativeAd.release();
            adJgNativeAd = null;
        }
    }

    /**
     * 查找与广告信息对应的模版渲染广告
     */
    private GmNativeExpressAd getGmNativeExpressAd(ADJgNativeAdInfo callback) {
        // Scans the express list in order and returns the first wrapper whose info is the same
        // instance, or null. getGmNativeAd below does the same over the self-render list.
        for (int i = 0; i < nativeExpressAds.size(); i++) {
            if (nativeExpressAds.get(i).getNativeExpressAdInfo() == callback) {
                return nativeExpressAds.get(i);
            }
        }
        return null;
    }

    /**
     * 查找与广告信息对应的自渲染广告
     */
    private GmNativeAd getGmNativeAd(ADJgNativeAdInfo callback) {
        for (int i = 0; i < nativeAds.size(); i++) {
            if (nativeAds.get(i).getNativeAdInfo() == callback) {
                return nativeAds.get(i);
            }
        }
        return null;
    }

    /**
     * 是否使用客户端竞价
     */
    public boolean isClientBidding() {
        // Client bidding means the mediation side reports bidding type 1. This value gates the
        // eCPM prices set in onAdReceive.
        return getBiddingType() == 1;
    }
}
