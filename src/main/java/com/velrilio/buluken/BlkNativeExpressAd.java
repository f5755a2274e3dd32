/*
 * Loads template-rendered native ads for a placement through a DalritoSdk NativeAd. Results go
 * into the nativeAdDataList inherited from BlkNativeAd and are reported through the inherited
 * listener. Only the first returned item is kept, wrapped in BlkNativeExpressAdData, and the
 * NativeAd itself is passed along with the bid price. isExpressRender marks these ads as
 * template-rendered, and destroyAd releases the NativeAd.
 */
package com.velrilio.buluken;

import android.content.Context;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.AdRequest;
import com.dalrito.sdk.api.NativeAd;
import com.dalrito.sdk.api.NativeAdData;
import com.dalrito.sdk.api.NativeAdLoadListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.List;
import java.util.Map;

public class BlkNativeExpressAd extends BlkNativeAd {

  private final static String TAG = "buluken.BlkNativeExpressAd";

  private NativeAd dalritoNativeAd;

  public BlkNativeExpressAd(WMCustomNativeAdapter nativeAdapter, AdListener listener) {
    super(nativeAdapter, listener);
  }

  @Override
  public void loadAd(final Context context, final String placementId, final Map<String, Object> localExtra,
                     final Map<String, Object> serverExtra) {
    final WMCustomNativeAdapter nativeAdapter = this.nativeAdapter;
    // Without an adapter, the method returns without any listener callback.
    if (nativeAdapter == null) {
      return;
    }
    // The list is cleared so that it holds only this load's result.
    nativeAdDataList.clear();

    //创建请求
    final AdRequest.Builder builder = new AdRequest.Builder();
    builder.setCodeId(placementId);
    builder.setIsExpressAd(true);//请求模板广告
    // Unlike the banner adapter, a bad bidFloor here is only logged, and the request goes ahead
    // without a floor.
    try {
      if (nativeAdapter.getBiddingType() == 1) {//竞价模式需要将平台的底价传递给三方SDK，同时三方还需要有设置底价的接口
        Object bidFloorObj = serverExtra.get("bidFloor");
        if (bidFloorObj != null) {
          int bidFloor = (int) bidFloorObj;
          builder.setBidFloor(bidFloor);
        }
      }
    } catch (final Exception e) {
      LogFactory.getLogger().e(TAG, () -> "setBidFloor error: " + e.getMessage());
    }
    final AdRequest request = builder.build();
    dalritoNativeAd = new NativeAd(request, new NativeAdLoadListener() {
      @Override
      public void onAdLoad(final List<NativeAdData> data) {
        LogFactory.getLogger().i(TAG, () -> "onAdLoad: " + (data != null ? data.size() : 0));
        if (data != null && !data.isEmpty()) {
          // Only the first item is used, so three returned items still yield a one-element list.
          final NativeAdData nativeAdData = data.get(0);
          final BlkNativeExpressAdData expressAdData = new BlkNativeExpressAdData(nativeAdData);
          nativeAdDataList.add(expressAdData);
          // The price is null if the ad was destroyed before this callback ran.
          final Integer bidPrice = dalritoNativeAd != null ? dalritoNativeAd.getBidPrice() : null;
          if (listener != null) {
            listener.onNativeAdLoadSuccess(nativeAdDataList, bidPrice, dalritoNativeAd);
          }
        } else {
          // A null or empty result is treated as a load failure with an appended message.
          final TBError error = TBError.ERROR_ADN_LOAD.copy();
          error.setMessage(error.getMessage() + "; adDataList is empty");
          if (listener != null) {
            listener.onNativeAdFailToLoad(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
          }
        }
      }

      @Override
      public void onAdError(final AdError errorInfo) {
        LogFactory.getLogger().e(TAG, () -> "onAdError: " + (errorInfo != null ? errorInfo.getErrorCode() + ";" + errorInfo.getMessage() : "null"));
        // A null error still produces a failure, carrying only the generic ERROR_ADN_LOAD message.
        final TBError error = TBError.ERROR_ADN_LOAD.copy();
        if (errorInfo != null) {
          error.setMessage(error.getMessage() + "; " + errorInfo.getErrorCode() + ": " + errorInfo.getMessage());
        }
        if (listener != null) {
          listener.onNativeAdFailToLoad(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
        }
      }
    });
    LogFactory.getLogger().i(TAG, () -> {
      return "loadAd: " + placementId + "; isExpressAd=true";
    });
    // Success or failure is reported only through the NativeAdLoadListener above.
    dalritoNativeAd.loadAd();
  }

  @Override
  public boolean isExpressRender() {
    return true;
  }

  @Override
  public void destroyAd() {
    // The superclass is cleaned up first, then the NativeAd is released and the field is cleared.
    super.destroyAd();
    if (dalritoNativeAd != null) {
      dalritoNativeAd.destroyAd();
      dalritoNativeAd = null;
    }
  }
}
