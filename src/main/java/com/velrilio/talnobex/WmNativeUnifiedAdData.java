/*
 * Wraps a third-party native ad response as a custom native ad. The constructor copies title,
 * description, icon, images, video size, pattern type, interaction type and download-app details
 * from the response's base info into the parent's setters. Later, the host calls
 * bindViewForInteraction to put the ad view inside the response's container and register clicks,
 * and bindImageViews or bindMediaView to fill images or a video view. The video control methods
 * drive playback only after bindMediaView has built the video, and destroy clears the shared
 * fields so later binding and video calls do nothing.
 */
package com.velrilio.talnobex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbezo.sdk.common.utils.ImageManager;
import com.talnobex.common.nativepot.AdBaseInfo;
import com.talnobex.common.nativepot.NativeWMResponse;
import com.talnobex.common.nativepot.WMVideoBean;
import com.talnobex.common.nativepot.WMVideoListener;
import com.talnobex.common.nativepot.WMVideoOption;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WmNativeUnifiedAdData extends WMCustomNativeAdData {
    private static final String TAG = "talnobex.WmNativeUnifiedAdData";
    /**
     * The raw response, used for binding and returned from getOriginNativeAdData; null after
     * destroy or when constructed with null.
     */
    private NativeWMResponse nativeResponse;
    /**
     * Cached base info; null when the response or its base info is null, which makes
     * bindImageViews and bindMediaView do nothing.
     */
    private AdBaseInfo baseInfo;
    /**
     * Set only by bindMediaView for video material; each video control method checks it and its
     * control for null first.
     */
    private WMVideoBean videoBean;


    /**
     * With a null response or null base info, none of the setters run and nothing is set on the
     * parent.
     */
    public WmNativeUnifiedAdData(final NativeWMResponse nativeResponse, Context context) {
        this.nativeResponse = nativeResponse;
        if (nativeResponse != null) {
            baseInfo = nativeResponse.getBaseInfo();
            if (baseInfo != null) {
                setTitle(baseInfo.getTitle());
                setDesc(baseInfo.getDesc());
                setIconUrl(baseInfo.getIconURL());
                if (context != null && !TextUtils.isEmpty(baseInfo.getAdLogoUrl())) {
                    // The logo loads asynchronously, so setAdLogo may run after the constructor
                    // returns; on failure the logo is left unset.
                    ImageManager.with(context).getBitmap(baseInfo.getAdLogoUrl(), new ImageManager.BitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            setAdLogo(bitmap);
                        }

                        @Override
                        public void onBitmapLoadFailed() {

                        }
                    });
                }

                // A non-empty list wins; otherwise a single image URL is wrapped in a one-item
                // list, and with neither no list is set.
                if (baseInfo.getImageUrls() != null && !baseInfo.getImageUrls().isEmpty()) {
                    setImageUrlList(baseInfo.getImageUrls());
                } else if (baseInfo.getImageUrl() != null) {
                    List<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(baseInfo.getImageUrl());
                    setImageUrlList(imageUrlList);
                }
                setVideoWidth(baseInfo.getVideoWidth());
                setVideoHeight(baseInfo.getVideoHeight());

                // Video gives 4, normal material with more than one URL in the list gives 3,
                // normal with zero or one gives 2, anything else 0; e.g. a normal ad with three
                // image URLs gets 3, but one with only a single image URL gets 2.
                AdBaseInfo.MaterialType materialType = baseInfo.getMaterialType();
                if (materialType == AdBaseInfo.MaterialType.VIDEO) {   //视频
                    setAdPatternType(4);
                } else if (materialType == AdBaseInfo.MaterialType.NORMAL) {   //图片
                    if (baseInfo.getImageUrls() != null && baseInfo.getImageUrls().size() > 1) {   //多图
                        setAdPatternType(3);
                    } else {
                        setAdPatternType(2);
                    }
                } else {
                    setAdPatternType(0);
                }

                // Only the download interaction type maps to 1 with a download label; every other
                // type maps to 0 with a details label.
                if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                    setInteractionType(1);
                    setCTAText("开始下载");
                } else {
                    setInteractionType(0);
                    setCTAText("查看详情");
                }

                // Fields with no counterpart in the download info are passed as empty strings.
                AdBaseInfo.WMDownloadAppInfo appInfo = baseInfo.getDownloadAppInfo();
                if (appInfo != null) {
                    setAppInfo(new WMNativePrivacyInfo(appInfo.getAppName(), appInfo.getAppVersion(),
                            appInfo.getAppSize(), "", appInfo.getAppDeveloper(),
                            appInfo.getPrivacyUrl(), "", appInfo.getPermissionUrl(), appInfo.getAppDescUrl()));
                }

                setIsExpressAd(false);
                setIsNativeDrawAd(false);
            }
        }
    }

    @Override
    public Object getOriginNativeAdData() {
        return nativeResponse;
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void bindViewForInteraction(final Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        if (nativeResponse == null) {
            return;
        }

        // Click and creative views are merged into one list so the response registers both the
        // same way; either list may be null.
        List<View> ctaViews = new ArrayList<>();
        if (clickViews != null) {
            ctaViews.addAll(clickViews);
        }
        if (creativeViews != null) {
            ctaViews.addAll(creativeViews);
        }

        // When the response supplies its own container, the ad view is lifted out of its parent
        // and placed inside that container. The container is then put back at the view's old child
        // index with its old layout params; e.g. a view at index 2 ends up with the container at
        // index 2 holding the view.
        ViewGroup adContainer = nativeResponse.buildContainer();
        if (null != adContainer) {
            //根据容器的实际结构，将广告视图添加到容器中
            ViewGroup originContainer = null;
            int index = -1;
            // Layout params are read before removeView so the container can take over the view's
            // size and position rules.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(view.getParent() instanceof ViewGroup) {
                originContainer = (ViewGroup) view.getParent();
                if (null != originContainer) {
                    index = originContainer.indexOfChild(view);
                    originContainer.removeView(view);
                }
            }

            // If the view had no ViewGroup parent, index stays -1 and the container is bound and
            // registered but not attached here.
            nativeResponse.bindToAdContainer(adContainer, view);
            // 注册可点击的View
            nativeResponse.registerClickableViews(ctaViews);

            nativeResponse.notifyAdViewShow();

            if(null != originContainer && index >= 0) {
                originContainer.addView(adContainer, index, layoutParams);
            }
        } else {
            // Without a container, the view itself serves as the container only when it is a
            // ViewGroup; clicks and the show notice are sent either way.
            if (view instanceof ViewGroup) {
                nativeResponse.bindToAdContainer((ViewGroup)view, view);
            }

            // 注册可点击的View
            nativeResponse.registerClickableViews(ctaViews);

            nativeResponse.notifyAdViewShow();
        }
        // setOnClickListener replaces any click listener already on the dislike view.
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> {
                LogFactory.getLogger().i(TAG, () -> "onAdClosed");
                // Every dislike is reported with code 0 and the "talnobex" name.
                callNativeAdDislikeSelect(0, "talnobex", true);
            });
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        // Nothing is loaded without base info or at least one image view.
        if (nativeResponse == null || baseInfo == null || imageViews == null || imageViews.isEmpty()) {
            return;
        }
        List<String> imageUrls = baseInfo.getImageUrls();
        String imageUrl = baseInfo.getImageUrl();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            // Images are paired by index up to the shorter list; e.g. three views and two URLs
            // fill the first two views and leave the third alone. Empty URLs are skipped, leaving
            // that view as it is.
            int size = Math.min(imageViews.size(), imageUrls.size());
            for (int i = 0; i < size; i++) {
                String url = imageUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    ImageManager.with(context).load(url).placeholder(defaultImageRes).error(defaultImageRes).into(imageViews.get(i));
                }
            }
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // With no URL list, only the first view gets the single image URL.
            ImageManager.with(context).load(imageUrl).placeholder(defaultImageRes).error(defaultImageRes).into(imageViews.get(0));
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaView) {
        // Only video material builds a player; for other material the media view is left
        // unchanged.
        if (nativeResponse != null && baseInfo != null) {
            if (baseInfo.getMaterialType() == AdBaseInfo.MaterialType.VIDEO) {
                // The video is built to autoplay muted.
                WMVideoOption wmVideoOption = new WMVideoOption();
                wmVideoOption.setAutoPlay(true);
                wmVideoOption.setSilence(true);
                // Player events are forwarded to the parent's video callbacks, with stop reported
                // as a pause.
                videoBean = nativeResponse.buildVideoView(wmVideoOption, new WMVideoListener() {
                    @Override
                    public void onStart() {
                        callNativeAdVideoStart();
                    }

                    @Override
                    public void onStop() {
                        callNativeAdVideoPause();
                    }

                    @Override
                    public void onComplete() {
                        callNativeAdVideoCompleted();
                    }

                    @Override
                    public void onError(String msg) {
                        // The show-error template is copied before its message is extended with
                        // the player's message, then passed on as an adapter error with the same
                        // code.
                        TBError adapterError = TBError.ERROR_ADN_SHOW.copy();
                        adapterError.setMessage(adapterError.getMessage() + "; onVideoError: " + msg);
                        callNativeAdVideoError(new WMAdapterError(adapterError.getErrorCode(),adapterError.getMessage()));
                    }
                });
                // The media view is cleared only when a video view was built, so a failed build
                // leaves existing children in place.
                if (videoBean != null && videoBean.getVideoView() != null) {
                    mediaView.removeAllViews();
                    mediaView.addView(videoBean.getVideoView());
                }

            }
        }
    }

    @Override
    public void bindDislikeDialog(Activity activity) {

    }

    @Override
    public void startVideo() {
        // Before bindMediaView builds a video, or for non-video ads, this and the other playback
        // methods do nothing.
        if (videoBean != null && videoBean.getVideoControl() != null) {
            videoBean.getVideoControl().start();
        }
    }

    @Override
    public void pauseVideo() {
        if (videoBean != null && videoBean.getVideoControl() != null) {
            videoBean.getVideoControl().pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (videoBean != null && videoBean.getVideoControl() != null) {
            videoBean.getVideoControl().resume();
        }
    }

    @Override
    public void stopVideo() {
        if (videoBean != null && videoBean.getVideoControl() != null) {
            videoBean.getVideoControl().stop();
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (videoBean != null && videoBean.getVideoControl() != null) {
            videoBean.getVideoControl().setSilence(mute);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    @Override
    public void destroy() {
        // Clearing the fields after the parent's cleanup makes later binding and playback calls
        // return early instead of using a destroyed response.
        super.destroy();
        nativeResponse = null;
        baseInfo = null;
        videoBean = null;
    }
}
