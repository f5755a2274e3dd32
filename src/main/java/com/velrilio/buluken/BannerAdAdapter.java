/*
 * loadAd checks the placement id, then builds an AdRequest with the code id, the bid floor in
 * bidding mode, the pass-through local extras and a banner size. It then creates a BannerAd whose
 * listener relays each callback to the matching WMCustomBannerAdapter method, and starts the load.
 * The size comes from the local width and height, otherwise from the server "adSize" string,
 * otherwise 320x50 stretched to the parent width. The bannerAd field is shared by getBannerView,
 * isReady, notifyBiddingResult and destroyAd. Each of them checks it for null, and destroyAd
 * clears it.
 */
package com.velrilio.buluken;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.AdRequest;
import com.dalrito.sdk.api.BannerAd;
import com.dalrito.sdk.api.BannerAdListener;
import com.dalrito.sdk.api.BannerSize;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.NumberUtils;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

/**
 * Banner adapter that turns WindMill load requests into DalritoSdk BannerAd loads and relays its
 * callbacks.
 */
public class BannerAdAdapter extends WMCustomBannerAdapter {
  private final static String TAG = "buluken.BannerAdAdapter";
  /**
   * Replaced on each loadAd and set to null by destroyAd.
   */
  private BannerAd bannerAd;
  private String placementId;

  @Override
  public Object getChannelObject() {
    return bannerAd;
  }

  @Override
  public View getBannerView() {
    if (bannerAd != null) {
      return bannerAd.getBannerView();
    }
    return null;
  }

  @Override
  public void loadAd(final Context context, final Map<String, Object> localExtra, final Map<String, Object> serverExtra) {
    try {
      placementId = (String) serverExtra.get("placementId");
      LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);

      // A null or empty placement id fails the load with internal code 141 before any BannerAd is
      // created.
      if (TextUtils.isEmpty(placementId)) {
        final TBError error = TBError.ERROR_ADN_LOAD.copy();
        error.setInternalCode(141);
        error.setMessage(error.getMessage() + ": 传入的渠道代码位等参数为空");
        callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
        return;
      }

      final AdRequest.Builder requestBuilder = new AdRequest.Builder().setCodeId(placementId);
      if (getBiddingType() == 1) {//竞价模式需要将平台的底价传递给三方SDK
        Object bidFloorObj = serverExtra.get("bidFloor");
        if (bidFloorObj != null) {
          // A bidFloor that is not an Integer throws ClassCastException here, and the outer catch
          // reports it as a load failure with code 142.
          int bidFloor = (int) bidFloorObj;
          requestBuilder.setBidFloor(bidFloor);
        }
      }
      if (localExtra != null) {
        requestBuilder.setExtOption(localExtra);//传递透传map
      }
      // This default and the full-parent width stay in effect unless both dimensions resolve to
      // nonzero values.
      BannerSize bannerSize = BannerSize.SIZE_320_50;
      //使用Banner视图宽度填充父布局宽度
      requestBuilder.setBannerWidthFullParent(true);
      try {
        if (localExtra != null) {
          float width = 0;
          float height = 0;
          Object widthObj = localExtra.get("ad_key_width");
          if (widthObj != null) {
            // A non-Integer value throws here, and the inner catch falls back to 320x50 with
            // full-parent width still on.
            Integer localW = (Integer) widthObj;
            if (localW != 0) {
              // The value is converted through its string form, so 300 becomes "300" and then
              // 300.0.
              width = Float.parseFloat(String.valueOf(widthObj));
            }
          }
          Object heightObj = localExtra.get("ad_key_height");
          if (heightObj != null) {
            Integer localH = (Integer) heightObj;
            if (localH != 0) {
              height = Float.parseFloat(String.valueOf(heightObj));
            }
          }
          //兼容处理，若上面尺寸为0则解析请求参数中的adSize
          if (width == 0 || height == 0) {
            String adSize = (String) serverExtra.get("adSize");
            width = NumberUtils.parseInt(adSize.substring(0, adSize.indexOf("x"))).intValue();
            height = NumberUtils.parseInt(adSize.substring(adSize.indexOf("x") + 1)).intValue();
          }
          if (width != 0 && height != 0) {
            bannerSize = new BannerSize((int) width, (int) height);
            // Full-parent width is turned off only when an explicit size is applied. This is the
            // last step of the try, so any earlier exception leaves it on.
            requestBuilder.setBannerWidthFullParent(false);
          }
        }
      } catch (final Exception e) {
        if (LogFactory.getLogger().isDebug()) {
          e.printStackTrace();
        }
        bannerSize = BannerSize.SIZE_320_50;
      }
      requestBuilder.setBannerSize(bannerSize);
      final AdRequest thirdAdRequest = requestBuilder.build();
      bannerAd = new BannerAd(thirdAdRequest, new BannerAdListener() {
        @Override
        public void onBannerAdLoadSuccess() {
          LogFactory.getLogger().i(TAG, () -> "onBannerAdLoadSuccess");
          // The price is read from the field and falls back to 0 once the ad has been destroyed.
          final int price = bannerAd != null ? bannerAd.getBidPrice() : 0;
          if (getBiddingType() == 1) {
            // In bidding mode the bid price is reported before load success, and in other modes
            // only load success is reported.
            callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
          }
          callLoadSuccess();
        }

        @Override
        public void onBannerAdLoadError(final AdError errorInfo) {
          LogFactory.getLogger().e(TAG, () -> "onBannerAdLoadError: " + (errorInfo == null ? "null" : errorInfo));
          // A null error still fails the load, using the generic ERROR_ADN_LOAD code and message.
          if (errorInfo == null) {
            final TBError error = TBError.ERROR_ADN_LOAD.copy();
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            return;
          }
          callLoadFail(new WMAdapterError(errorInfo.getErrorCode(), errorInfo.getMessage()));
        }

        @Override
        public void onBannerAdShow() {
          LogFactory.getLogger().i(TAG, () -> "onBannerAdShow");
          callBannerAdShow();
        }

        @Override
        public void onBannerAdShowError(final AdError errorInfo) {
          LogFactory.getLogger().e(TAG, () -> "onBannerAdShowError: " + (errorInfo == null ? "null" : errorInfo));
          if (errorInfo == null) {
            final TBError error = TBError.ERROR_ADN_SHOW.copy();
            callBannerAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            return;
          }
          callBannerAdShowError(new WMAdapterError(errorInfo.getErrorCode(), errorInfo.getMessage()));
        }

        @Override
        public void onBannerAdClick() {
          LogFactory.getLogger().i(TAG, () -> "onBannerAdClick");
          callBannerAdClick();
        }

        @Override
        public void onBannerAdClosed() {
          LogFactory.getLogger().i(TAG, () -> "onBannerAdClosed");
          callBannerAdClosed();
        }
      }, true, false);
      // The outcome arrives only through the listener above.
      bannerAd.loadAd();
    } catch (final Throwable e) {
      LogFactory.getLogger().e(TAG, () -> "loadAd exception: " + e);
      if (LogFactory.getLogger().isDebug()) {
        e.printStackTrace();
      }
      final TBError error = TBError.ERROR_ADN_LOAD.copy();
      error.setInternalCode(142);
      error.setMessage(error.getMessage() + ": 调用三方 load 方法异常崩溃: " + e.getMessage());
      // Any throwable during setup becomes a load failure with internal code 142 and the exception
      // message.
      callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
    }
  }

  @Override
  public boolean isReady() {
    // Returns false before any load and after destroyAd.
    return bannerAd != null && bannerAd.isReady();
  }

  @Override
  public void notifyBiddingResult(final WMBidResult info) {
    // The BannerAd is passed as the IBiddingNotify, so after destroyAd the field is null and
    // nothing is sent.
    AdapterProxy.notifyBiddingResult(bannerAd, info);
  }

  @Override
  public void destroyAd() {
    // The superclass is notified first, then the SDK ad is released and the field is cleared.
    super.destroyAd();
    if (bannerAd != null) {
      bannerAd.destroyAd();
      bannerAd = null;
    }
  }
}
