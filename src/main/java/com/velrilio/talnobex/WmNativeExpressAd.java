/*
 * Adapts the talnobex template (express) native ad to the velrilio custom native adapter. loadAd
 * builds a WMAdSlot from the slot id, the mute flag in mixExt and the size in adSize, then creates
 * a WMAdNativeExpress whose listener turns SDK events into adapter calls. A successful render
 * wraps the returned view in a WmNativeExpressAdData, appends it to nativeAdDataList and reports
 * the list with the SDK's eCPM to adListener. Later exposure, click, close and render-failure
 * events go to that same data object. The listener shares mNativeAdData, expressAdView and
 * nativeAdDataList with isReady, getNativeAdDataList and destroyAd.
 */
package com.velrilio.talnobex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talnobex.appsdkdex.ads.WMAdNativeExpress;
import com.talnobex.common.Ilistener.XAdNativeExpressListener;
import com.talnobex.common.bean.WMAdSlot;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WmNativeExpressAd extends WmNativeAd {

    private static final String TAG = "talnobex.NativeExpressAd";
    /**
     * Live list handed to the listener and to getNativeAdDataList; each loadAd and destroyAd clear
     * it, and each render success adds one entry.
     */
    private List<WMCustomNativeAdData> nativeAdDataList = new ArrayList<WMCustomNativeAdData>();
    private WMCustomNativeAdapter adAdapter;
    private AdListener adListener;
    private View expressAdView;
    /**
     * Most recently rendered ad; the exposure, click, close and render-failure callbacks ignore
     * events while it is null.
     */
    private WmNativeExpressAdData mNativeAdData;
    private WMAdNativeExpress nativeExpressAd;

    public WmNativeExpressAd(WMCustomNativeAdapter adapter, AdListener listener) {
        this.adAdapter = adapter;
        this.adListener = listener;
    }

    @Override
    public void loadAd(String adNetworkSlotId, Map<String, Object> adSize, Map<String, Object> mixExt) {
        try {
            // Resets the results of any earlier load before the new slot is built.
            nativeAdDataList.clear();
            mNativeAdData = null;

            WMAdSlot.Builder builder = new WMAdSlot.Builder();
            builder.setSlotId(adNetworkSlotId);             //广告位 ID

            // The mute flag is read as a string: "1" mutes, "0" unmutes, any other non-empty value
            // leaves the builder default, and a missing or empty value mutes. A non-string value
            // fails the cast and reaches the outer catch as a load failure.
            Object autoPlayMuted = mixExt.get("autoPlayMuted");
            if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                if (autoPlayMuted.equals("1")) {
                    builder.setMuted(true);
                } else if (autoPlayMuted.equals("0")) {
                    builder.setMuted(false);
                }
            } else {
                builder.setMuted(true);
            }

            float expressViewWidth = 0;
            float expressViewHeight = 0;

            // Sizes come as Integer values under ad_key_width and ad_key_height; a null adSize or
            // a null or zero entry leaves that side at 0, e.g. {ad_key_width=360} gives 360 by 0.
            // An exception here prints its stack only in debug and keeps whatever was assigned
            // before it.
            try {
                if (adSize != null) {
                    Object width = adSize.get("ad_key_width");
                    if (width != null && ((Integer)width) != 0) {
                        expressViewWidth = ((Integer)width);
                    } else {
                        expressViewWidth = 0;
                    }
                    Object height = adSize.get("ad_key_height");
                    if (height != null && ((Integer)height) != 0) {
                        expressViewHeight = ((Integer)height);
                    } else {
                        expressViewHeight = 0;
                    }
                }
                // Effectively final copies, because the logging lambda can't capture the
                // reassigned variables.
                final float finalWidth = expressViewWidth;
                final float finalHeight = expressViewHeight;
                LogFactory.getLogger().i(TAG, () -> "expressViewWidth: " + finalWidth
                        + " ;expressViewHeight: " + finalHeight);
            } catch (Exception e) {
                if (LogFactory.getLogger().isDebug()) {
                    e.printStackTrace();
                }
            }

            builder.adHeight = (int) expressViewHeight;  //期望模板渲染的高度
            builder.adWidth = (int) expressViewWidth;   //期望模板渲染的宽度

            WMAdSlot wmAdSlot = builder.builder();

            // The anonymous listener reads the adapter's fields when each callback fires, not when
            // it is created.
            nativeExpressAd = new WMAdNativeExpress(wmAdSlot, new XAdNativeExpressListener() {

                @Override
                public void onAdRequest() {
                    LogFactory.getLogger().i(TAG, () -> "onAdRequest:" + adNetworkSlotId);
                }

                @Override
                public void onExposure() {
                    LogFactory.getLogger().i(TAG, () -> "onExposure");
                    if (mNativeAdData != null) {
                        mNativeAdData.callNativeAdShow();
                    }
                }

                @Override
                public void onClick() {
                    LogFactory.getLogger().i(TAG, () -> "onClick");
                    if (mNativeAdData != null) {
                        mNativeAdData.callNativeAdClick();
                    }
                }

                @Override
                public void onNoAd(String errorMsg) {
                    LogFactory.getLogger().i(TAG, () -> "onNoAd:" + errorMsg);
                    if (adListener != null) {
                        adListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), errorMsg));
                    }
                }

                @Override
                public void onAdDownloadSuccess() {
                    LogFactory.getLogger().i(TAG, () -> "onAdDownloadSuccess");
                }

                @Override
                public void onAdDownloadFail(String msg) {
                    LogFactory.getLogger().i(TAG, () -> "onAdDownloadFail:" + msg);
                }

                @Override
                public void onAdClose() {
                    LogFactory.getLogger().i(TAG, () -> "onAdClose");
                    //没有返回错误码，返回0
                    if (mNativeAdData != null) {
                        // Reports the close to the host as a dislike selection tagged with the
                        // network name.
                        mNativeAdData.callNativeAdDislikeSelect(0, "talnobex", false);
                    }
                }

                @Override
                public void onADIsVideo(boolean isVideo) {
                    LogFactory.getLogger().i(TAG, () -> "onADIsVideo:" + isVideo);
                }

                @Override
                public void onRenderSuccess(View view, int width, int height) {

                    LogFactory.getLogger().i(TAG, () -> "onLoadSuccess: " + width + "x" + height);
                    // Each render success replaces the data object and appends another entry, so a
                    // second render reports a two-element list; eCPM is passed as text through
                    // String.valueOf.
                    expressAdView = view;

                    mNativeAdData = new WmNativeExpressAdData(view, nativeExpressAd);
                    nativeAdDataList.add(mNativeAdData);
                    if (adListener != null) {
                        adListener.onNativeAdLoadSuccess(nativeAdDataList, String.valueOf(nativeExpressAd.getECPM()));
                    }
                }

                @Override
                public void onRenderFailed(String errorMsg) {
                    LogFactory.getLogger().i(TAG, () -> "onRenderFailed:" + errorMsg);
                    // A render failure before any render success has no data object to notify and
                    // is only logged. Otherwise a copy of ERROR_ADN_SHOW gets the SDK message
                    // appended.
                    if (mNativeAdData != null) {
                        TBError copyError = TBError.ERROR_ADN_SHOW.copy();
                        copyError.setMessage(copyError.getMessage() + "; onRenderFailed: " + errorMsg);
                        mNativeAdData.callNativeAdShowError(new WMAdapterError(copyError.getErrorCode(), copyError.getMessage()));
                    }
                }
            });

        } catch (Throwable t) {
            // Any Throwable from building the slot or the SDK object becomes a load failure with
            // internal code 142 and the throwable's message appended. With no listener it is
            // dropped.
            if (adListener != null) {
                TBError copyError = TBError.ERROR_ADN_LOAD.copy();
                copyError.setInternalCode(142);
                copyError.setMessage(copyError.getMessage() + ": 调用三方 load 方法异常崩溃: " + t.getMessage());
                adListener.onNativeAdFailToLoad(new WMAdapterError(copyError.getErrorCode(), copyError.getExtraErrorCode(), copyError.getMessage()));
            }
        }

    }

    @Override
    public boolean isReady() {
        // Set only by a render success and cleared only by destroyAd.
        return expressAdView != null;
    }

    @Override
    public boolean isExpressRender() {
        // Tells the host the ad arrives as an already rendered view.
        return true;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public List<WMCustomNativeAdData> getNativeAdDataList() {
        // Returns the live list, not a copy; the next loadAd or destroyAd empties it.
        return nativeAdDataList;
    }

    @Override
    public void sendWinNotificationWithInfo(Bundle bundle) {
        // Does nothing before loadAd creates the SDK object or after destroyAd.
        if(this.nativeExpressAd != null) {
            nativeExpressAd.sendWinNotificationWithInfo(bundle);
        }
    }

    @Override
    public void destroyAd() {

        // With the listener nulled, a later onNoAd or render success skips the host notification.
        if (adListener != null) {
            adListener = null;
        }
        if (adAdapter != null) {
            adAdapter = null;
        }
        expressAdView = null;

        if (nativeAdDataList != null) {
            nativeAdDataList.clear();
        }

        // Both objects are nulled so the listener's null checks skip any later event.
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
    }
}
