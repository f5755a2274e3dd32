/*
 * Adapts one self-rendered native ad from the ad network SDK to the mediation native ad item. The
 * constructor copies text, icon, logo, bid price and app info into the base class, wraps each
 * network image as a WMImage and translates the network's pattern and interaction codes. The host
 * then binds its own views: bindViewForInteraction registers click and creative views and forwards
 * exposure, click and render failure, bindMediaView attaches video playback to a container, and
 * bindImageViews loads image URLs into image views. Video controls and destroy act on the wrapped
 * ad until destroy clears it.
 */
package com.velrilio.buluken;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrito.sdk.api.AFImage;
import com.dalrito.sdk.api.AdAppInfo;
import com.dalrito.sdk.api.AdError;
import com.dalrito.sdk.api.NativeAdAllEventListener;
import com.dalrito.sdk.api.NativeAdData;
import com.obbezo.sdk.common.utils.ImageManager;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;

public class BlkNativeUnifiedAdData extends WMCustomNativeAdData {

    private static final String TAG = "buluken." + BlkNativeUnifiedAdData.class.getSimpleName();

    private NativeAdData adData;

    public BlkNativeUnifiedAdData(NativeAdData adData) {
        // adData must be non-null, since its fields are read here without a check.
        this.adData = adData;

        setIsExpressAd(false);
        setEcpm(String.valueOf(adData.getBidPrice()));
        setTitle(adData.getTitle());
        setDesc(adData.getDesc());
        setCTAText(adData.getCTAText());
        setAdLogo(adData.getAdLogoBitmap());
        setIconUrl(adData.getIconUrl());

        // setImageList is called only when the network returns at least one image; a null or empty
        // list leaves it uncalled.
        List<AFImage> imageList = adData.getImageList();
        if (null != imageList && !imageList.isEmpty()) {
            List<WMImage> list = new ArrayList<>();
            for (AFImage image : imageList) {
                // Each wrapper reads from the network image on every call instead of copying its
                // values; isValid is false for a null or empty URL.
                list.add(new WMImage() {
                    @Override
                    public int getHeight() {
                        return image.getHeight();
                    }

                    @Override
                    public int getWidth() {
                        return image.getWidth();
                    }

                    @Override
                    public String getImageUrl() {
                        return image.getImageUrl();
                    }

                    @Override
                    public boolean isValid() {
                        return !TextUtils.isEmpty(image.getImageUrl());
                    }
                });
            }
            setImageList(list);
        }

        // Codes are translated by value: a network pattern of 1 becomes 2, 2 becomes 4, 3 stays 3,
        // and any other value becomes 0.
        int adPatternType = adData.getAdPatternType();
        // 将广告样式映射为WindMill的样式类型
        if (adPatternType == 2) {
            setAdPatternType(4);
        } else if (adPatternType == 3) {
            setAdPatternType(3);
        } else if (adPatternType == 1) {
            setAdPatternType(2);
        } else {
            setAdPatternType(0);
        }

        // Network interaction 1 becomes 2, 3 becomes 1, and every other value becomes 0.
        int adInteractiveType = adData.getAdInteractiveType();
        // 将交互类型映射为WindMill的交互类型
        if (adInteractiveType == 1) {
            setInteractionType(2);
        } else if (adInteractiveType == 3) {
            setInteractionType(1);
        } else {
            setInteractionType(0);
        }

        AdAppInfo adAppInfo = adData.getAdAppInfo();
        // App info is set only when the network supplies it.
        if (null != adAppInfo) {
            setAppInfo(new WMNativePrivacyInfo(adAppInfo.getAppName(), adAppInfo.getVersionName(),
                    adAppInfo.getAppSize(), adAppInfo.getPackageName(), adAppInfo.getAuthorName(),
                    adAppInfo.getPrivacyUrl(), "", adAppInfo.getPermissionsUrl(),
                    adAppInfo.getAppDescriptionUrl()));
        }
    }

    @Override
    public Object getOriginNativeAdData() {
        return adData;
    }

    @Override
    public void render() {
        // 非模板广告无需实现此步骤
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViewList,
                                       List<View> creativeViewList, View dislikeView) {
        // After destroy, binding is skipped, so no exposure or click will be reported.
        if (null == adData) {
            return;
        }
        // Click and creative views are merged into one list, click views first, because the
        // network call takes a single list; a null list adds nothing.
        List<View> viewList = new ArrayList<>();
        if (null != clickViewList) {
            viewList.addAll(clickViewList);
        }
        if (null != creativeViewList) {
            viewList.addAll(creativeViewList);
        }

        // 绑定事件
        adData.bindViewForInteraction(container, viewList, new NativeAdAllEventListener() {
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
                TBError tbError = TBError.ERROR_ADN_SHOW.copy();
                tbError.setMessage(tbError.getMessage() + "; onAdRenderFail: " + (adError != null ? adError.getMessage() : ""));
                callNativeAdShowError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
            }

            // The network close event is only logged here; the dislike is reported from the
            // dislikeView click handler below instead.
            @Override
            public void onAdClose(View dislikeView) {
                LogFactory.getLogger().i(TAG, () -> "onAdClose");
            }
        });

        if (null != dislikeView) {
            // This replaces any click listener the host already set on the view, and each tap
            // reports a dislike with index 0 and reason "buluken".
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogFactory.getLogger().i(TAG, () -> "onAdClose");
                    callNativeAdDislikeSelect(0, "buluken", true);
                }
            });
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        // A null container skips binding, so no video listener is registered and no video events
        // reach the base class.
        if (null != adData && null != container) {
            adData.bindMediaView(container, new NativeAdData.NativeAdMediaListener() {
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
    public void bindImageViews(Context context, List<ImageView> imageViewList, int defaultImageResId) {
        if (null == adData || null == imageViewList || imageViewList.isEmpty()) {
            return;
        }
        List<AFImage> imageList = adData.getImageList();
        if (null == imageList || imageList.isEmpty()) {
            return;
        }
        // Views and images are paired by index up to the shorter list, so with three views and one
        // image only the first view is loaded and the other two are left untouched.
        int count = Math.min(imageViewList.size(), imageList.size());
        for (int i = 0; i < count; i++) {
            ImageView imageView = imageViewList.get(i);
            AFImage afImage = imageList.get(i);
            String imageUrl = afImage.getImageUrl();
            // An empty URL leaves that view as it is instead of showing the default image.
            if (TextUtils.isEmpty(imageUrl)) {
                continue;
            }
            // The default resource is shown while the image loads and again if the load fails.
            ImageManager.with(context).load(imageUrl).placeholder(defaultImageResId)
                    .error(defaultImageResId).into(imageView);
        }
    }

    @Override
    public void bindDislikeDialog(Activity activity) {
        // 本SDK无此场景，无需实现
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
        // Base class teardown runs before the network ad is destroyed and cleared, so later calls
        // to the guarded methods do nothing.
        super.destroy();
        if (null != adData) {
            adData.destroy();
            adData = null;
        }
    }

}
