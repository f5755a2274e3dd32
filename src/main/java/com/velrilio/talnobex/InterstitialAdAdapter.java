/*
 * Loads and shows interstitial ads through WMAdInterstitial. loadAd checks the placement id from
 * localExtras, builds a WMAdSlot with a mute setting, and creates the ad with a listener that
 * turns channel events into the mediation callLoad and callVideo callbacks. The interstitialAd
 * field ties the methods together: getChannelObject, isReady, showAd and notifyBiddingResult all
 * read it. destroyAd releases and clears it, so a show after destroy reports not-ready.
 */
package com.velrilio.talnobex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnobex.appsdkdex.ads.WMAdInterstitial;
import com.talnobex.common.Ilistener.XAdInterstitialListener;
import com.talnobex.common.bean.WMAdSlot;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdAdapter extends WMCustomInterstitialAdapter {

    private static final String TAG = "talnobex.InterstitialAdAdapter";

    /**
     * Replaced on each successful loadAd call; null before the first load and after destroyAd.
     */
    private WMAdInterstitial interstitialAd;
    /**
     * Kept only for log lines in the listener and showAd.
     */
    private String placementId;

    @Override
    public Object getChannelObject() {
        return interstitialAd;
    }

    /**
     * 渠道广告拉取。
     */
    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            // The placement id comes from localExtras, not serverExtras. A null map or a
            // non-String value throws, and the catch below reports it with internal code 141's
            // sibling 142.
            placementId = (String) localExtras.get("placementId");
            // A null or empty id fails the load with internal code 141 and returns before any
            // channel object is created.
            if (TextUtils.isEmpty(placementId)) {
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(141);
                tbError.setMessage(tbError.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }
            WMAdSlot.Builder builder = new WMAdSlot.Builder();
            builder.setSlotId(placementId);
            // 判断外部传入的静音状态
            Object isVideoMuted = localExtras.get("autoPlayMuted");
            // A missing or empty value mutes the ad, "1" mutes and "0" unmutes. Any other string
            // leaves the slot builder's default. A value that is not a CharSequence throws a
            // ClassCastException and is reported as load failure 142.
            if (!TextUtils.isEmpty((CharSequence) isVideoMuted)) {
                if (isVideoMuted.equals("1")) {
                    builder.setMuted(true);
                } else if (isVideoMuted.equals("0")) {
                    builder.setMuted(false);
                }
            } else {
                builder.setMuted(true);
            }
            WMAdSlot slot = builder.builder();

            XAdInterstitialListener listener = new XAdInterstitialListener() {

                @Override
                public void onAdRequest() {
                    // The channel's onAdRequest is treated as load completion.
                    LogFactory.getLogger().i(TAG, ()->"onAdRequest:" + placementId);
                    // The field is assigned before load() is called, so it is normally set here.
                    // If it is null, only the bid price is skipped, and load success is still
                    // reported.
                    if (interstitialAd != null) {
                        // 1: 实时竞价
                        if (getBiddingType() == 1) {
                            // Under real-time bidding the channel eCPM is reported as the bid
                            // price before callLoadSuccess, which runs in both bidding and
                            // non-bidding cases.
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(interstitialAd.getECPM())));
                        }
                    }
                    callLoadSuccess();
                }

                @Override
                public void onExposure() {
                    LogFactory.getLogger().i(TAG,()->"onExposure");
                    callVideoAdShow();
                }

                @Override
                public void onClick() {
                    LogFactory.getLogger().i(TAG,()->"onClick");
                    callVideoAdClick();
                }

                @Override
                public void onNoAd(String s) {
                    LogFactory.getLogger().i(TAG,()->"onNoAd");
                    // A no-fill becomes a load failure carrying the ERROR_ADN_LOAD code and the
                    // channel's message.
                    callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), s));
                }

                @Override
                public void onAdDownloadSuccess() {
                    // Download progress is only logged; it does not change load or show state.
                    LogFactory.getLogger().i(TAG,()->"onAdDownloadSuccess");
                }

                @Override
                public void onAdDownloadFail(String error) {
                    LogFactory.getLogger().e(TAG,()->"onAdDownloadFail: " + error);
                }

                @Override
                public void onAdClose() {
                    LogFactory.getLogger().i(TAG,()->"onAdClose");
                    callVideoAdClosed();
                }

                @Override
                public void onExposureFailed(String error) {
                    // A failed exposure is reported as a play error, with the channel text
                    // appended to the ERROR_ADN_SHOW message.
                    LogFactory.getLogger().e(TAG,()->"onExposureFailed " + error);
                    TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                    tbError.setMessage(tbError.getMessage() + "; onExposureFailed: " + error);
                    callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
                }
            };
            // Assigned before load() so the listener and getChannelObject can see the ad as soon
            // as callbacks start.
            interstitialAd = new WMAdInterstitial(slot, listener);
            interstitialAd.load();
        } catch (Throwable throwable) {
            // Any throwable from slot building, construction or load is reported as load failure
            // 142 with the throwable's message.
            LogFactory.getLogger().e(TAG,()->"loadAd catch exception: " + throwable.getMessage());
            TBError tbError = TBError.ERROR_ADN_LOAD.copy();
            tbError.setInternalCode(142);
            tbError.setMessage(tbError.getMessage() + ": 调用三方 load 方法异常崩溃: " + throwable.getMessage());
            callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
        }
    }

    /**
     * 渠道广告展示。
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> adExtras, Map<String, Object> extraInfo) {
        try {
            LogFactory.getLogger().i(TAG,()->"showAd: " + placementId);
            // If no ad has been loaded, the ad was destroyed, or the channel is not ready, show is
            // skipped and an ERROR_ADN_NOT_READY play error is raised instead.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.show(activity);
            } else {
                LogFactory.getLogger().e(TAG,()->"showAd interstitialAd is not ready");
                callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_NOT_READY.getErrorCode(), TBError.ERROR_ADN_NOT_READY.getMessage()));
            }
        } catch (Throwable throwable) {
            TBError tbError = TBError.ERROR_ADN_SHOW.copy();
            // A crash during show is reported with internal code 163, passed as a string in the
            // error's second argument.
            tbError.setInternalCode(163);
            tbError.setMessage(tbError.getMessage() + "; 渠道展示崩溃异常");
            tbError.setInternalMsg(throwable.getMessage());
            callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), String.valueOf(tbError.getInternalCode()), tbError.getMessage()));
        }
    }

    /**
     * 渠道广告准备完成状态 false:未准备好;true:准备好,可以展示。
     */
    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * 将竞价结果通知子渠道。
     */
    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // Hands the current field to the shared proxy logic; after destroyAd the null is logged
        // and ignored there.
        AdapterProxy.notifyBiddingResult(interstitialAd, bidResult);
    }

    /**
     * 销毁渠道广告。
     */
    @Override
    public void destroyAd() {
        // The base class is cleaned up first; then the channel ad is destroyed and the field is
        // cleared so isReady returns false.
        super.destroyAd();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
