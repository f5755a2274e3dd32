/*
 * Adapts the talnobex self-rendered native ad (WMAdNativePot) to the velrilio custom native
 * adapter. loadAd first destroys the previous SDK object and data object, builds a WMAdSlot from
 * the slot id alone, and creates a WMAdNativePot whose listener forwards events. When the SDK
 * presents a NativeWMResponse, the stored Context wraps it in a WmNativeUnifiedAdData, which is
 * appended to nativeAdDataList and reported with the eCPM. Exposure and click events go to that
 * object. isReady, getNativeAdDataList and destroyAd read the same fields the listener writes.
 */
package com.velrilio.talnobex;

import android.content.Context;
import android.os.Bundle;

import com.talnobex.appsdkdex.ads.WMAdNativePot;
import com.talnobex.common.Ilistener.XAdNativePotListener;
import com.talnobex.common.bean.WMAdSlot;
import com.talnobex.common.nativepot.NativeWMResponse;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WmNativeUnifiedAd extends WmNativeAd {

    private static final String TAG = "talnobex.NativeUnifiedAd";
    private List<WmNativeUnifiedAdData> nativeAdDataList = new ArrayList<WmNativeUnifiedAdData>();
    private WMCustomNativeAdapter adAdapter;
    private AdListener adListener;
    private WmNativeUnifiedAdData mNativeAdData;
    private WMAdNativePot nativePotAd;
    /**
     * Passed to each WmNativeUnifiedAdData the listener creates; destroyAd clears it, so a
     * response presented after that is wrapped with a null Context.
     */
    private Context context;

    public WmNativeUnifiedAd(WMCustomNativeAdapter adapter, AdListener listener, Context nContext) {
        this.adAdapter = adapter;
        this.adListener = listener;
        this.context = nContext;
    }

    @Override
    public void loadAd(String adNetworkSlotId, Map<String, Object> adSize, Map<String, Object> mixExt) {
        try {
            // A reload clears the list and destroys the previous SDK object and data object before
            // building the new slot.
            nativeAdDataList.clear();
            if (nativePotAd != null) {
                nativePotAd.destroy();
                nativePotAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData.destroy();
            }
            mNativeAdData = null;
            WMAdSlot.Builder builder = new WMAdSlot.Builder();
            builder.setSlotId(adNetworkSlotId);             //广告位 ID

            WMAdSlot wmAdSlot = builder.builder();
            // The anonymous listener reads mNativeAdData, nativePotAd and adListener when each
            // callback fires.
            nativePotAd = new WMAdNativePot(wmAdSlot, new XAdNativePotListener() {

                @Override
                public void onAdRequest() {
                    LogFactory.getLogger().i(TAG, () -> "onAdRequest");
                }

                @Override
                public void onExposure() {
                    LogFactory.getLogger().i(TAG, () -> "onExposure");
                    // Exposure and click arriving before a response is presented have no data
                    // object and are only logged.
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
                public void onNativePresent(NativeWMResponse nativeResponse) {
                    LogFactory.getLogger().i(TAG, () -> "onNativePresent");
                    // A null response is reported as a load failure with internal code 143, also
                    // appended to the message, so the base message becomes "<message>: 143".
                    if (nativeResponse == null) {
                        if (adListener != null) {
                            TBError copyError = TBError.ERROR_ADN_LOAD.copy();
                            copyError.setInternalCode(143);
                            copyError.setMessage(copyError.getMessage() + ": 143");
                            adListener.onNativeAdFailToLoad(new WMAdapterError(copyError.getErrorCode(), copyError.getExtraErrorCode(), copyError.getMessage()));
                        }
                    } else {
                        // Each non-null response is appended, so the list holds two entries if the
                        // SDK presents twice. eCPM falls back to "0" when nativePotAd is null.
                        mNativeAdData = new WmNativeUnifiedAdData(nativeResponse, context);
                        nativeAdDataList.add(mNativeAdData);
                        if (adListener != null) {
                            String ecpmStr = "0";
                            if (nativePotAd != null) {
                                ecpmStr = String.valueOf(nativePotAd.getECPM());
                            }
                            adListener.onNativeAdLoadSuccess(nativeAdDataList, ecpmStr);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            // Any Throwable while tearing down or creating the SDK objects becomes a load failure
            // with internal code 142 and the throwable's message appended.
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
        // True once one response has been presented, until the next loadAd or destroyAd clears the
        // list.
        return nativeAdDataList.size() > 0;
    }

    @Override
    public boolean isExpressRender() {
        // Marks this ad as self-rendered rather than delivered as a ready-made view.
        return false;
    }


    @Override
    public Map<String, Object> getMediaExtraOption() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public void destroyAd() {

        // With the listener nulled, later onNoAd and onNativePresent calls skip the host
        // notification.
        if (adListener != null) {
            adListener = null;
        }
        if (adAdapter != null) {
            adAdapter = null;
        }

        if (nativeAdDataList != null) {
            nativeAdDataList.clear();
        }

        if (nativePotAd != null) {
            nativePotAd.destroy();
            nativePotAd = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
        context = null;
    }

    @Override
    public List<WmNativeUnifiedAdData> getNativeAdDataList() {
        // Returns the live list typed as WmNativeUnifiedAdData; the next loadAd or destroyAd
        // empties it.
        return nativeAdDataList;
    }

    @Override
    public void sendWinNotificationWithInfo(Bundle bundle) {
        // Does nothing before the first loadAd or after destroyAd.
        if(nativePotAd != null) {
            nativePotAd.sendWinNotificationWithInfo(bundle);
        }
    }
}
