/*
 * Loads and shows a splash ad through WMAdSplashad and relays its listener events to the
 * WMCustomSplashAdapter callbacks. loadAd builds a WMAdSlot from serverExtras, creates the splash
 * object and passes the slot and listener to its load call. After that, showAd, isReady,
 * notifyBiddingResult and getChannelObject work on the mSplashAd field. Load success is reported
 * from onAdRequest, along with the bid price when the bidding type is 1. Dismissal, exposure,
 * click and exposure-failure events map to the splash callbacks. destroyAd releases the object and
 * clears the field.
 */
package com.velrilio.talnobex;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.ads.WMAdSplashad;
import com.talnobex.common.Ilistener.XAdSplashListener;
import com.talnobex.common.bean.WMAdSlot;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

/**
 * Bridges the talnobex splash SDK to the windmill custom splash adapter. Unlike the reward adapter,
 * it sets no user id on the slot.
 */
public class SplashAdAdapter extends WMCustomSplashAdapter {

    private static final String TAG = "talnobex.SplashAdAdapter";

    /**
     * Assigned before load is called so the listener can read it. Set to null by destroyAd.
     */
    private WMAdSplashad mSplashAd;
    private String placementId;


    @Override
    public Object getChannelObject() {
        // Returns null before loadAd reaches the SDK, or after destroyAd.
        return mSplashAd;
    }

    /**
     * Trigger ad request
     *
     * @param context      : the requesting context
     * @param localExtras  : local parameters
     * @param serverExtras : server parameters, including the channel placement id
     */
    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // A missing or empty placementId fails the load before any splash object exists. A
            // non-String value throws and ends in the outer catch.
            placementId = (String) serverExtras.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(141);
                tbError.setMessage(tbError.getMessage()+": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }

            WMAdSlot wmAdSlot;
            WMAdSlot.Builder builder = new WMAdSlot.Builder();
            builder.setSlotId(placementId);
            // 总体渠道参数
            try {
                // Same mute rule as the reward adapter: "1" mutes, "0" unmutes, a missing or empty
                // value mutes, and other text leaves the builder default.
                Object autoPlayMutedObj = serverExtras.get("autoPlayMuted");
                if (!TextUtils.isEmpty((CharSequence) autoPlayMutedObj)) {
                    if (autoPlayMutedObj.equals("1")) {
                        builder.setMuted(true);
                    } else if (autoPlayMutedObj.equals("0")) {
                        builder.setMuted(false);
                    }
                } else {
                    builder.setMuted(true);
                }
            } catch (Exception e) {
                if (LogFactory.getLogger().isDebug()) {
                    e.printStackTrace();
                }
                // The fallback after a non-CharSequence value differs from the reward adapter: a
                // countdown duration of 5 and sound on.
                builder.setCountDownDuration(5);
                builder.setMuted(false);
            }
            // No user id is set on this slot.
            wmAdSlot = builder.builder();
            // 设置相应广告类型
            mSplashAd = new WMAdSplashad();
            mSplashAd.load(wmAdSlot, new XAdSplashListener() {
                @Override
                public void onAdRequest() {
                    LogFactory.getLogger().i(TAG, () -> "onAdRequest:" + placementId);
                    // 当前是竞价模式，则获取渠道返回的 ecpm
                    if (mSplashAd != null && getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(mSplashAd.getECPM())));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onExposure() {
                    LogFactory.getLogger().i(TAG, () -> "onExposure:" + placementId);
                    callSplashAdShow();
                }

                @Override
                public void onClick() {
                    LogFactory.getLogger().i(TAG, () -> "onClick:" + placementId);
                    callSplashAdClick();
                }

                @Override
                public void onNoAd(String msg) {
                    LogFactory.getLogger().i(TAG, () -> "onNoAd:" + placementId + ", msg:" + msg);
                    // Only the error code and the SDK message are passed, without an internal
                    // code.
                    callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg));
                }

                @Override
                public void onAdDownloadSuccess() {
                    LogFactory.getLogger().i(TAG, () -> "onAdDownloadSuccess:" + placementId);
                }

                @Override
                public void onAdDownloadFail(String msg) {
                    LogFactory.getLogger().i(TAG, () -> "onAdDownloadFail:" + placementId + ", msg:" + msg);
                }

                @Override
                public void onAdDismissed() {
                    LogFactory.getLogger().i(TAG, () -> "onAdDismissed:" + placementId);
                    // Dismissal is reported to the base class as the splash being closed.
                    callSplashAdClosed();
                }
                @Override
                public void onAdZoomOut() {
                    // The zoom-out callbacks only log and reach no base-class callback.
                    LogFactory.getLogger().i(TAG, () -> "onAdZoomOut:" + placementId);
                }

                @Override
                public void onAdZoomOutClick() {
                    LogFactory.getLogger().i(TAG, () -> "onAdZoomOutClick:" + placementId);
                }

                @Override
                public void onAdZoomOutDismissed() {
                    LogFactory.getLogger().i(TAG, () -> "onAdZoomOutDismissed:" + placementId);
                }

                @Override
                public void onExposureFailed(String msg) {
                    LogFactory.getLogger().i(TAG, () -> "onExposureFailed:" + placementId + ", msg:" + msg);
                    TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                    tbError.setMessage(tbError.getMessage()+"; onExposureFailed: " + msg);
                    // Reported as a show error, not a load failure, with the SDK message appended
                    // to the ERROR_ADN_SHOW message.
                    callSplashAdShowError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
                }
            });

        } catch (Exception e) {
            // This catch takes Exception only, unlike the reward adapter's Throwable, so an Error
            // thrown during load is not turned into a load failure.
            TBError tbError = TBError.ERROR_ADN_LOAD.copy();
            tbError.setInternalCode(142);
            tbError.setMessage(tbError.getMessage()+": 调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
        }
    }

    /**
     * Start showing ad
     *
     * @param container   : showing ad view container
     * @param extValues   : Pass in parameters as needed to the channel key/value mapping
     */
    @Override
    public void showAd(ViewGroup container, Map<String, Object> extValues) {
        try {
            // isReady already returns false for a null mSplashAd, so both not-ready paths send
            // ERROR_ADN_NOT_READY.
            if (isReady()) {
                if (mSplashAd != null) {
                    mSplashAd.show(container);
                } else {
                    callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_NOT_READY.getErrorCode(), TBError.ERROR_ADN_NOT_READY.getMessage()));
                }
            } else {
                TBError tbError = TBError.ERROR_ADN_NOT_READY.copy();
                callSplashAdShowError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
            }
        } catch (Throwable e) {
            TBError tbError = TBError.ERROR_ADN_SHOW.copy();
            tbError.setInternalCode(163);
            tbError.setMessage(tbError.getMessage()+"; 渠道展示崩溃异常");
            tbError.setInternalMsg(e.getMessage());
            // The internal code, as a string, fills the extra-code slot. The exception text is
            // kept only in the internal message.
            callSplashAdShowError(new WMAdapterError(tbError.getErrorCode(), String.valueOf(tbError.getInternalCode()), tbError.getMessage()));
        }
    }

    /**
     * Whether or not ad is ready to be displayed
     *
     * @return true if it is
     */
    @Override
    public boolean isReady() {
        if (mSplashAd != null) {
            return mSplashAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * Pass the client bidding result on to the channel
     *
     * @param tbBidResult : the bidding result
     */
    @Override
    public void notifyBiddingResult(WMBidResult tbBidResult) {
        // Passes the field as it is, which is null before loadAd or after destroyAd.
        AdapterProxy.notifyBiddingResult(mSplashAd, tbBidResult);
    }

    @Override
    public void destroyAd() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            // Clearing the field makes isReady return false and makes a second destroyAd call do
            // nothing.
            mSplashAd = null;
        }

    }

}
