/*
 * Wraps one template-rendered feed ad from the ad network SDK as a mediation native ad item. The
 * constructor copies the network's ready-made feed view and bid price into the base class. It also
 * registers one event listener that forwards exposure, click, render failure and close to the base
 * class callbacks. After that, render reports the view's measured size, bindMediaView adds video
 * callbacks, and the video controls and destroy delegate to the wrapped ad while it is still held.
 */
package com.velrilio.buluken;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.NativeAdAllEventListener;
import com.dalrito.sdk.api.NativeAdData;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;

import java.util.List;

/**
 * 信息流广告模板渲染
 */
public class BlkNativeExpressAdData extends WMCustomNativeAdData {

    private static final String TAG = "buluken." + BlkNativeExpressAdData.class.getSimpleName();

    /**
     * Wrapped network ad; destroy sets it to null, after which every guarded method below does
     * nothing.
     */
    private NativeAdData adData;

    /**
     * adData must be non-null here, because its feed view and bid price are read without a check
     * and a null argument throws NullPointerException. The bid price is stored as text, so 150
     * becomes "150".
     */
    public BlkNativeExpressAdData(NativeAdData adData) {
        this.adData = adData;

        setExpressAdView(adData.getFeedView());
        setIsExpressAd(true);
        setEcpm(String.valueOf(adData.getBidPrice()));

        // 设置广告事件监听器
        adData.setNativeAdEventListener(new NativeAdAllEventListener() {
            @Override
            public void onAdExposed() {
                LogFactory.getLogger().i(TAG, () -> "onAdExposed");
                callNativeAdShow();
            }

            @Override
            public void onAdClicked() {
                LogFactory.getLogger().i(TAG, () -> "onAdClicked");
                callNativeAdClick();
            }

            @Override
            public void onAdRenderFail(AdError adError) {
                LogFactory.getLogger().e(TAG, () -> "onAdRenderFail: " + (adError != null ? adError.getErrorCode() + ";" + adError.getMessage() : "null"));
                // A render failure is reported under the generic show-error code, with the
                // network's message appended to the copy rather than to ERROR_ADN_SHOW itself; a
                // null error appends an empty message.
                TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                tbError.setMessage(tbError.getMessage() + "; onAdRenderFail: " + (adError != null ? adError.getMessage() : ""));
                callNativeAdShowError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
            }

            @Override
            public void onAdClose(View dislikeView) {
                LogFactory.getLogger().i(TAG, () -> "onAdClose");
                // Closing is reported as a dislike selection with index 0 and the fixed reason
                // "buluken"; the closing view passed in is not used.
                callNativeAdDislikeSelect(0, "buluken", true);
            }
        });
    }

    @Override
    public Object getOriginNativeAdData() {
        return adData;
    }

    @Override
    public void bindDislikeDialog(Activity activity) {
        // 本SDK无此场景，无需实现
    }

    @Override
    public void render() {
        // Success is reported with the view's current measured size, which reads 0 by 0 if the
        // view has not yet been measured; after destroy nothing is reported at all.
        if (null != adData) {
            View feedView = adData.getFeedView();
            if (null != feedView) {
                callNativeAdRenderSuccess(feedView, feedView.getMeasuredWidth(),
                        feedView.getMeasuredHeight());
            } else {
                callNativeAdRenderSuccess(null, 0, 0);
            }
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViewList,
                                       List<View> creativeViewList, View dislikeView) {
        // 信息流模板广告无需此步骤，无需实现
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        // The container is not used because the feed view carries its own media, so this only sets
        // a listener that forwards video lifecycle events to the base class; load events are only
        // logged.
        if (null != adData) {
            adData.setNativeAdMediaListener(new NativeAdData.NativeAdMediaListener() {
                @Override
                public void onVideoLoad() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoLoad");
                }

                @Override
                public void onVideoError(AdError adError) {
                    LogFactory.getLogger().e(TAG, () -> "onVideoError: " + (adError != null ? adError.getErrorCode() + ";" + adError.getMessage() : "null"));
                    TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                    tbError.setMessage(tbError.getMessage() + "; onVideoError: " + (adError != null ? adError.getMessage() : ""));
                    callNativeAdVideoError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
                }

                @Override
                public void onVideoStart() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoStart");
                    callNativeAdVideoStart();
                }

                @Override
                public void onVideoPause() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoPause");
                    callNativeAdVideoPause();
                }

                @Override
                public void onVideoResume() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoResume");
                    callNativeAdVideoResume();
                }

                @Override
                public void onVideoCompleted() {
                    LogFactory.getLogger().i(TAG, () -> "onVideoCompleted");
                    callNativeAdVideoCompleted();
                }
            });
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageResId) {
        // 信息流模板广告无需设置图片，无需实现
    }

    @Override
    public void startVideo() {
        if (null != adData) {
            adData.startVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (null != adData) {
            adData.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (null != adData) {
            adData.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (null != adData) {
            adData.stopVideo();
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the network ad is destroyed and dropped, so
        // repeated destroy calls release it only once.
        super.destroy();
        if (null != adData) {
            adData.destroy();
            adData = null;
        }
    }

}
