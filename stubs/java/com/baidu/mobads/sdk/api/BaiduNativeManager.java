/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

/**
 * Both load calls ignore their parameters and always post onNoAd with the fixed no-ad code to any
 * listener on the main thread, whereas the real SDK requests ads.
 */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        BaiduAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(BaiduAds.ERROR_NO_AD, BaiduAds.NO_AD_MESSAGE, null);
                }
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        BaiduAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(BaiduAds.ERROR_NO_AD, BaiduAds.NO_AD_MESSAGE, null);
                }
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
