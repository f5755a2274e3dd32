/*
 * Loads native ads by choosing a WmNativeAd implementation from getNativeAdType: 0 selects
 * WmNativeExpressAd, 1 selects WmNativeUnifiedAd, and any other value fails with internal code
 * 144. One shared AdListener turns either implementation's results into callLoadBiddingSuccess,
 * callLoadSuccess or callLoadFail. The chosen object, stored in wmNativeAdAdapter, then backs
 * isReady, getMediaExtraOption, isExpressRender and notifyBiddingResult until destroyAd clears it.
 */
package com.velrilio.talnobex;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.List;
import java.util.Map;

/**
 * 渠道原生广告 adapter。
 */
public class NativeAdAdapter extends WMCustomNativeAdapter {

    private static final String TAG = "talnobex.NativeAdAdapter";
    /**
     * Set only when the native type is supported. An unsupported type returns without touching it,
     * so any earlier object stays in place.
     */
    private WmNativeAd wmNativeAdAdapter;

    /**
     * 渠道广告数据拉取，并通知结果。
     */
    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            // 提取渠道平台配置项中的 key，以正确传参。
            String placementId = (String) localExtras.get("placementId");
            // Read before validation so the log line shows both values even when the id is
            // missing.
            int nativeAdType = getNativeAdType();
            LogFactory.getLogger().i(TAG,()-> "loadAd:" + placementId + ":" + nativeAdType);
            // A null or empty id fails with internal code 141 before any implementation is
            // created.
            if (TextUtils.isEmpty(placementId)) {
                // 判断传入的参数中是否有广告代码位
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(141);
                tbError.setMessage(tbError.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }

            // The same listener instance is given to whichever implementation is built below.
            WmNativeAd.AdListener adListener = new WmNativeAd.AdListener() {
                @Override
                public void onNativeAdLoadSuccess(List<? extends WMCustomNativeAdData> nativeAdDataList, String cpm) {
                    LogFactory.getLogger().i(TAG, ()->"onNativeAdLoadSuccess");
                    // 1: 实时竞价
                    if (getBiddingType() == 1) {
                        // The cpm string from the implementation is passed to BidPrice unchanged.
                        callLoadBiddingSuccess(new BidPrice(cpm));
                    }
                    // The implementation's ad data list is forwarded as is to the mediation layer.
                    callLoadSuccess(nativeAdDataList);
                }

                @Override
                public void onNativeAdFailToLoad(WMAdapterError wmAdapterError) {
                    LogFactory.getLogger().e(TAG,()->"onNativeAdFailToLoad: " + wmAdapterError.getMessage());
                    // Errors built by the implementation are forwarded unchanged, so their codes
                    // come from WmNativeExpressAd or WmNativeUnifiedAd.
                    callLoadFail(wmAdapterError);
                }

            };
            // 0: 模板渲染，1: 自渲染
            if (nativeAdType == 0) {
                wmNativeAdAdapter = new WmNativeExpressAd(this,adListener);
            } else if (nativeAdType == 1) {
                wmNativeAdAdapter = new WmNativeUnifiedAd(this,adListener,context);
            } else {
                LogFactory.getLogger().e(TAG,()->"not support native ad type: " + nativeAdType);
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(144);
                tbError.setMessage(tbError.getMessage() + ": 下发广告位子类型不支持");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }
            // Both extras maps go to the implementation along with the validated placement id.
            wmNativeAdAdapter.loadAd(placementId,serverExtras,localExtras);
        } catch (Throwable throwable) {
            // Covers exceptions from the implementation constructors and from loadAd, reported as
            // load failure 142.
            TBError tbError = TBError.ERROR_ADN_LOAD.copy();
            tbError.setInternalCode(142);
            tbError.setMessage(tbError.getMessage() + ": 调用三方 load 方法异常崩溃: " + throwable.getMessage());
            callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
        }

    }

    /**
     * 渠道广告准备完成状态 false:未准备好;true:准备好,可以展示。
     */
    @Override
    public boolean isReady() {
        // Readiness is delegated to the chosen implementation; before load or after destroy it is
        // false.
        return wmNativeAdAdapter!=null && wmNativeAdAdapter.isReady();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Falls back to the base class option map until an implementation exists.
        if (wmNativeAdAdapter != null) {
            return wmNativeAdAdapter.getMediaExtraOption();
        }
        return super.getMediaExtraOption();
    }

    /**
     * 将竞价结果通知子渠道。
     */
    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // The proxy sends the win notice through its WmNativeAd branch; a null field is logged and
        // ignored there.
        AdapterProxy.notifyBiddingResult(wmNativeAdAdapter, bidResult);
    }

    @Override
    public boolean isExpressRender() {
        // Without an implementation this reports false.
        return wmNativeAdAdapter != null && wmNativeAdAdapter.isExpressRender();
    }

    /**
     * 销毁渠道广告。
     */
    @Override
    public void destroyAd() {
        // The base class is cleaned up first; then the implementation is destroyed and the field
        // cleared so isReady and isExpressRender return false.
        super.destroyAd();
        if (wmNativeAdAdapter != null) {
            wmNativeAdAdapter.destroyAd();
            wmNativeAdAdapter = null;
        }
    }

}
