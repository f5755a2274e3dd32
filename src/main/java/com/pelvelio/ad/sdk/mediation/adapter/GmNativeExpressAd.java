/*
 * Wraps an ADJgNativeExpressAdInfo as a MediationCustomNativeAd so the mediation layer can treat
 * it as an express ad. The constructor marks the ad as express and forwards the wrapped ad's video
 * start, complete, pause and error events to the base class callbacks, while video load events are
 * ignored. The mediation layer then calls render and getExpressView, each of which builds a fresh
 * FrameLayout container from the stored context, and queries readiness and bidding mode.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeVideoListener;
import cn.jiguang.jgssp.util.ADJgViewUtil;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

public class GmNativeExpressAd extends MediationCustomNativeAd {
    private Context context;
    private ADJgNativeExpressAdInfo nativeExpressAdInfo;
    /**
     * Only the value 1 selects client-side bidding in isClientBidding; any other value means it is
     * not client bidding.
     */
    private int biddingType;

    public ADJgNativeExpressAdInfo getNativeExpressAdInfo() {
        return nativeExpressAdInfo;
    }

    public GmNativeExpressAd(Context context, ADJgNativeExpressAdInfo nativeExpressAdInfo, int biddingType) {
        this.context = context;
        this.nativeExpressAdInfo = nativeExpressAdInfo;
        this.biddingType = biddingType;
        setExpressAd(true);
        nativeExpressAdInfo.setVideoListener(new ADJgNativeVideoListener() {
            @Override
            public void onVideoStart(ADJgNativeAdInfo adJgNativeAdInfo) {
                callVideoStart();
            }

            @Override
            public void onVideoComplete(ADJgNativeAdInfo adJgNativeAdInfo) {
                callVideoCompleted();
            }

            @Override
            public void onVideoPause(ADJgNativeAdInfo adJgNativeAdInfo) {
                callVideoPause();
            }

            @Override
            public void onVideoError(ADJgNativeAdInfo adJgNativeAdInfo, ADJgError adJgError) {
                // The library's error detail is dropped; the mediation layer always receives code
                // -1 with a fixed message.
                callVideoError(-1, "视频播放失败");
            }

            @Override
            public void onVideoLoad(ADJgNativeAdInfo adJgNativeAdInfo) {

            }
        });
    }

    @Override
    public View getExpressView() {
        Log.i("PelveLioLog","getExpressView "+Thread.currentThread().toString());
        // Returns null when the wrapped ad or context is missing, otherwise the view the wrapped
        // ad builds inside a new container.
        if (nativeExpressAdInfo!=null&&context!=null) {
            FrameLayout frameLayout = new FrameLayout(context);
            return nativeExpressAdInfo.getNativeExpressAdView(frameLayout);
        }
        return null;
    }

    @Override
    public void render() {
        Log.i("PelveLioLog","render "+Thread.currentThread().toString());
        if (nativeExpressAdInfo!=null&&context!=null) {
            // Render success is reported with these fixed values before the wrapped ad actually
            // renders into its container.
            callRenderSuccess(-1, -2);
            FrameLayout frameLayout = new FrameLayout(context);
            nativeExpressAdInfo.render(frameLayout);
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // A null or released ad is reported as not ready, so the mediation layer will not try to
        // show it.
        if (nativeExpressAdInfo==null||nativeExpressAdInfo.isReleased()){
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public boolean hasDislike() {
        // Always reports that a dislike action is available.
        return true;
    }

    @Override
    public boolean isClientBidding() {
        return biddingType==1;
    }

    /**
     * Calls getExpressView, which builds a new container and asks the wrapped ad for its view
     * again, then detaches that view from its current parent.
     */
    public void clear(){
        ADJgViewUtil.removeSelfFromParent(getExpressView());
    }
}
