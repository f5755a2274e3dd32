/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One delivered native ad; the stand-in never delivers one. */
public interface NativeAdData {
    View getFeedView();

    int getBidPrice();

    String getTitle();

    String getDesc();

    String getCTAText();

    Bitmap getAdLogoBitmap();

    String getIconUrl();

    List<AFImage> getImageList();

    int getAdPatternType();

    int getAdInteractiveType();

    AdAppInfo getAdAppInfo();

    void setNativeAdEventListener(NativeAdAllEventListener listener);

    void setNativeAdMediaListener(NativeAdMediaListener listener);

    void bindViewForInteraction(View container, List<View> clickViews, NativeAdAllEventListener listener);

    void bindMediaView(ViewGroup container, NativeAdMediaListener listener);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void destroy();

    interface NativeAdMediaListener {
        void onVideoLoad();

        void onVideoError(AdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
