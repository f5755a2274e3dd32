/*
 * Loads and shows a rewarded video through WMAdRewardVideo and relays its listener events to the
 * WMCustomRewardAdapter callbacks. loadAd must run first: it builds a WMAdSlot from serverExtras,
 * creates the ad object with an anonymous listener and starts the load. After that, showAd,
 * isReady, notifyBiddingResult and getChannelObject all work on the rewardVideoAd field it sets.
 * The load outcome arrives later through onAdLoad or onNoAd, and playback events map to the show,
 * click, close, complete, reward and play-error callbacks. destroyAd releases the object and
 * clears the field, after which isReady reports false.
 */
package com.velrilio.talnobex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnobex.appsdkdex.ads.WMAdRewardVideo;
import com.talnobex.common.Ilistener.XAdRewardVideoListener;
import com.talnobex.common.bean.WMAdSlot;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Bridges the talnobex reward video SDK to the windmill custom reward adapter, turning SDK listener
 * events into the base class's call* callbacks.
 */
public class RewardAdAdapter extends WMCustomRewardAdapter {

    private static final String TAG = "talnobex.RewardAdAdapter";

    /**
     * Set only by loadAd after the placement check passes, and cleared by destroyAd. Null means
     * nothing is loaded, which isReady and getChannelObject both reflect.
     */
    private WMAdRewardVideo rewardVideoAd;
    /**
     * Kept in a field so the listener callbacks can tag their log lines with it after loadAd has
     * returned.
     */
    private String placementId;

    @Override
    public Object getChannelObject() {
        // Returns null before a successful loadAd or after destroyAd.
        return rewardVideoAd;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // A missing key and an empty string both fail the load. A non-String value throws
            // ClassCastException, which the outer catch turns into a load failure.
            placementId = (String) serverExtras.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                // Works on the result of copy(), so the internal code and message are set on that
                // value rather than on the shared ERROR_ADN_LOAD constant.
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(141);
                tbError.setMessage(tbError.getMessage()+": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                // Returning here leaves rewardVideoAd untouched, so no SDK object is created for
                // this request.
                return;
            }

            WMAdSlot adSlot;
            WMAdSlot.Builder builder = new WMAdSlot.Builder();
            builder.setSlotId(placementId);
            // 总体渠道参数
            try {
                // Mute rule: "1" mutes, "0" unmutes, and a missing or empty value mutes. Any other
                // text makes no setMuted call, leaving the builder's own default.
                Object autoPlayMutedObj = serverExtras.get("autoPlayMuted");
                // The cast throws when the value is not a CharSequence, for example an Integer 1,
                // and control lands in the catch below.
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
                // Fallback after a bad autoPlayMuted value: muted, plus orientation 2, which the
                // normal path never sets.
                builder.setMuted(true);
                builder.setOrientation(2);
            }
            builder.setUserId(getUserId());
            adSlot = builder.builder();
            // 设置相应广告类型
            rewardVideoAd = new WMAdRewardVideo(adSlot, new XAdRewardVideoListener() {
                @Override
                public void onAdRequest() {
                    LogFactory.getLogger().i(TAG, () -> "onAdRequest:" + placementId);
                }

                @Override
                public void onExposure() {
                    LogFactory.getLogger().i(TAG, () -> "onExposure:" + placementId);
                    // Exposure is what the base class receives as the video being shown.
                    callVideoAdShow();
                }

                @Override
                public void onClick() {
                    LogFactory.getLogger().i(TAG, () -> "onClick:" + placementId);
                    callVideoAdClick();
                }

                @Override
                public void onNoAd(String msg) {
                    LogFactory.getLogger().i(TAG, () -> "onNoAd:" + placementId + ", msg:" + msg);
                    // Reports only the error code and the SDK message, without the internal code
                    // that the other load failures carry.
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
                public void onAdLoad() {
                    LogFactory.getLogger().i(TAG, () -> "onAdLoad:" + placementId);
                    // 当前是竞价模式，则获取渠道返回的 ecpm
                    if (rewardVideoAd != null && getBiddingType() == 1) {
                        // The bid price is sent before callLoadSuccess, so the base class has it
                        // by the time success is signalled. If getECPM returns 150, the price
                        // string is "150".
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(rewardVideoAd.getECPM())));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onAdClose() {
                    LogFactory.getLogger().i(TAG, () -> "onAdClose:" + placementId);
                    callVideoAdClosed();
                }

                @Override
                public void onVideoComplete() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoComplete:" + placementId);
                    callVideoAdPlayComplete();
                }

                @Override
                public void onRewarded(boolean isReward, Bundle info) {
                    LogFactory.getLogger().i(TAG, () -> "onRewarded:" + placementId + ", isReward:" + isReward + ", info:" + (info == null ? "null" : info));
                    if (info != null) {
                        // Copies the Bundle into a plain map and drops null values, so a Bundle of
                        // {amount=10, extra=null} yields {amount=10}.
                        Map<String, Object> map = new HashMap<>();
                        Set<String> keys = info.keySet();
                        for (String key : keys) {
                            Object value = info.get(key);
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                        callVideoAdRewardWithData(isReward, map);
                    } else {
                        // With no Bundle, the reward is reported without a data map.
                        callVideoAdReward(isReward);
                    }
                }

                @Override
                public void onVideoError(String msg) {
                    LogFactory.getLogger().e(TAG, () -> "onVideoError:" + placementId + ", msg:" + msg);
                    // Playback errors and the exposure failures below both surface as
                    // callVideoAdPlayError with the ERROR_ADN_SHOW code. Only the appended message
                    // tells them apart.
                    TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                    tbError.setMessage(tbError.getMessage()+"; onVideoError: " + msg);
                    callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
                }

                @Override
                public void onExposureFailed(String msg) {
                    LogFactory.getLogger().e(TAG, () -> "onExposureFailed:" + placementId + ", msg:" + msg);
                    TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                    tbError.setMessage(tbError.getMessage()+"; onExposureFailed: " + msg);
                    callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
                }

            });
            // Starts the request. Results come back through the listener above, not as a return
            // value.
            rewardVideoAd.load();

        } catch (Throwable e) {
            // Catches Throwable, so any failure in slot building, listener setup or load becomes a
            // load failure with internal code 142. This includes a null serverExtras.
            TBError tbError = TBError.ERROR_ADN_LOAD.copy();
            tbError.setInternalCode(142);
            tbError.setMessage(tbError.getMessage()+": 调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
        }
    }

    /**
     * Start showing ad
     *
     * @param activity    : the Activity displaying ad
     * @param showOptions : Configuration key/value mapping if needed
     * @param extValues   : Parameters passed to the channel key/value mapping as needed
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> extValues) {
        try {
            // isReady is false while rewardVideoAd is null, so show is reached only with a live
            // object.
            if (isReady()) {
                rewardVideoAd.show(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_NOT_READY.getErrorCode(), TBError.ERROR_ADN_NOT_READY.getMessage()));
            }
        } catch (Throwable e) {
            TBError tbError = TBError.ERROR_ADN_SHOW.copy();
            tbError.setInternalCode(163);
            tbError.setMessage(tbError.getMessage()+"; 渠道展示崩溃异常");
            tbError.setInternalMsg(e.getMessage());
            // The internal code, as a string, fills the extra-code slot. The exception text stays
            // only in the internal message.
            callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), String.valueOf(tbError.getInternalCode()), tbError.getMessage()));
        }
    }

    /**
     * Whether or not ad is ready to be displayed
     *
     * @return true if it is
     */
    @Override
    public boolean isReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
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
        // Passes the field as it is, so the value is null if this is called before loadAd or after
        // destroyAd.
        AdapterProxy.notifyBiddingResult(rewardVideoAd, tbBidResult);
    }

    @Override
    public void destroyAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            // Clearing the field makes later isReady calls return false and makes repeat destroyAd
            // calls do nothing.
            rewardVideoAd = null;
        }

    }

}
