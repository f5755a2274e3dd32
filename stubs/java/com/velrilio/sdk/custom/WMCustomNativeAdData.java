/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

/** One native ad that a custom network delivered: its material and its event reports. */
public abstract class WMCustomNativeAdData {
    private String title;
    private String desc;
    private String iconUrl;
    private Bitmap adLogo;
    private List<String> imageUrlList;
    private List<WMImage> imageList;
    private int videoWidth;
    private int videoHeight;
    private int adPatternType;
    private int interactionType;
    private String ctaText;
    private WMNativePrivacyInfo appInfo;
    private boolean expressAd;
    private boolean nativeDrawAd;
    private View expressAdView;
    private String ecpm;
    private WMAdapterError lastError;

    public abstract Object getOriginNativeAdData();

    public abstract void bindViewForInteraction(Context context, View container, List<View> clickViews,
                                                List<View> creativeViews, View dislikeView);

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    public abstract void bindMediaView(Context context, ViewGroup mediaContainer);

    public abstract void bindDislikeDialog(Activity activity);

    public void render() {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public Map<String, Object> getMediaExtraOption() {
        return Collections.emptyMap();
    }

    public void destroy() {
        expressAdView = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public List<WMImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<WMImage> imageList) {
        this.imageList = imageList;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public String getCTAText() {
        return ctaText;
    }

    public void setCTAText(String ctaText) {
        this.ctaText = ctaText;
    }

    public WMNativePrivacyInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(WMNativePrivacyInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setIsExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isNativeDrawAd() {
        return nativeDrawAd;
    }

    public void setIsNativeDrawAd(boolean nativeDrawAd) {
        this.nativeDrawAd = nativeDrawAd;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setExpressAdView(View expressAdView) {
        this.expressAdView = expressAdView;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public WMAdapterError getLastError() {
        return lastError;
    }

    /**
     * This and the other show, click, dislike, render and video reports have empty bodies in this
     * stub, so nothing reaches the app's native ad listener, whereas the real SDK passes these
     * events on to that listener.
     */
    public void callNativeAdShow() {
    }

    public void callNativeAdClick() {
    }

    public void callNativeAdDislikeSelect(int position, String value, boolean enforce) {
    }

    public void callNativeAdRenderSuccess(View view, float width, float height) {
    }

    /**
     * Show errors and video errors only overwrite lastError in this stub; the real SDK hands them
     * on to the app's listener.
     */
    public void callNativeAdShowError(WMAdapterError error) {
        lastError = error;
    }

    public void callNativeAdVideoStart() {
    }

    public void callNativeAdVideoPause() {
    }

    public void callNativeAdVideoResume() {
    }

    public void callNativeAdVideoCompleted() {
    }

    public void callNativeAdVideoError(WMAdapterError error) {
        lastError = error;
    }
}
