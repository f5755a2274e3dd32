/*
 * Adapts one PelveLio self-render feed ad to the mediation SDK's custom native ad. The constructor
 * copies the title, description, image URLs and source into the base class. It picks an image mode
 * from whether the ad is video and how many images it has, and hooks PelveLio video events to the
 * mediation video callbacks. registerView later attaches the media view for video ads and
 * registers the container for interaction. The native adapter finds this wrapper through
 * getNativeAdInfo by reference, and sets any bidding price from outside.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeFeedAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeVideoListener;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

import java.util.List;

/**
 * Wraps one PelveLio self-render ad info for the mediation SDK. The native adapter finds it again by
 * the info reference.
 */
public class GmNativeAd extends MediationCustomNativeAd {
    /**
     * The wrapped info. Its reference is the key CustomerNativeAdapter matches events on.
     */
    private ADJgNativeFeedAdInfo nativeAdInfo;
    /**
     * Bidding type passed in by the adapter. Only 1 counts as client bidding.
     */
    private int biddingType;

    public ADJgNativeFeedAdInfo getNativeAdInfo() {
        return nativeAdInfo;
    }

    public GmNativeAd(ADJgNativeFeedAdInfo adJgNativeAdInfo, int biddingType) {
        this.nativeAdInfo = adJgNativeAdInfo;
        this.biddingType = biddingType;
        // Marks this ad as self-render rather than express.
        setExpressAd(false);
        // PelveLio video events are forwarded. Video errors lose the PelveLio code and use -1.
        adJgNativeAdInfo.setVideoListener(new ADJgNativeVideoListener() {
            @Override
            public void onVideoLoad(ADJgNativeAdInfo adJgNativeAdInfo) {
                // 视频加载完成回调
            }

            @Override
            public void onVideoError(ADJgNativeAdInfo adJgNativeAdInfo, ADJgError adJgError) {
                // 视频加载失败回调
                callVideoError(-1, "视频播放失败");
            }

            @Override
            public void onVideoStart(ADJgNativeAdInfo adJgNativeAdInfo) {
                // 开始播放
                callVideoStart();
            }

            @Override
            public void onVideoPause(ADJgNativeAdInfo adJgNativeAdInfo) {
                // 暂停播放
                callVideoPause();
            }

            @Override
            public void onVideoComplete(ADJgNativeAdInfo adJgNativeAdInfo) {
                // 播放结束
                callVideoCompleted();
            }
        });

        if (nativeAdInfo != null) {
            setTitle(nativeAdInfo.getTitle());
            setDescription(nativeAdInfo.getDesc());
            // The action text is always the fixed label. The icon and the main image both use
            // getImageUrl.
            setActionText("查看详情");
            setIconUrl(nativeAdInfo.getImageUrl());
            setImageUrl(nativeAdInfo.getImageUrl());
            setImageList(nativeAdInfo.getImageUrlList());
            setSource(nativeAdInfo.getPlatform());
            // Video ads take mode 5. Otherwise one image or a null list gives 3, two give 2 and
            // three give 4. Any other count, zero included, leaves the mode unset.
            if (nativeAdInfo.isVideo()) {
                setAdImageMode(5);
            } else {
                if (nativeAdInfo.getImageUrlList() != null) {
                    if (nativeAdInfo.getImageUrlList().size() == 1) {
                        setAdImageMode(3);
                    } else if (nativeAdInfo.getImageUrlList().size() == 2) {
                        setAdImageMode(2);
                    } else if (nativeAdInfo.getImageUrlList().size() == 3) {
                        setAdImageMode(4);
                    }
                } else {
                    setAdImageMode(3);
                }
            }

        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup viewGroup, List<View> list, List<View> list1, List<View> list2, MediationViewBinder mediationViewBinder) {
        // Base registration runs first. For video, the PelveLio media view is added to the
        // FrameLayout with the binder's media view ID and fills it. The container is then
        // registered with the views in the first list.
        super.registerView(activity, viewGroup, list, list1, list2, mediationViewBinder);
        if (getNativeAdInfo().isVideo()) {
            // The media view is sized to MATCH_PARENT inside the FrameLayout. That view must be a
            // FrameLayout for the cast to succeed.
            View mediaView = nativeAdInfo.getMediaView(viewGroup);
            ((FrameLayout) viewGroup.findViewById(mediationViewBinder.getMediaViewId())).addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 将自渲染容器注册到广告信息类
        nativeAdInfo.registerViewForInteraction(viewGroup, list.toArray(new View[list.size()]));
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready while the info exists and PelveLio has not released it.
        if (nativeAdInfo != null && !nativeAdInfo.isReleased()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public boolean isClientBidding() {
        // Client bidding means bidding type 1.
        return biddingType == 1;
    }
}
