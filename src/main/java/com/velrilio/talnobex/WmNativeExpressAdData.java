/*
 * Wraps one rendered talnobex express view as a velrilio custom native ad data object. The
 * constructor marks it as an express ad and registers the view, and render reports that view back
 * with its measured size. The asset-binding hooks do nothing, since the content is already drawn.
 */
package com.velrilio.talnobex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnobex.appsdkdex.ads.WMAdNativeExpress;
import com.velrilio.sdk.custom.WMCustomNativeAdData;

import java.util.List;

public class WmNativeExpressAdData extends WMCustomNativeAdData {
    private View expressView;
    private WMAdNativeExpress nativeExpressAd;

    public WmNativeExpressAdData(View view, WMAdNativeExpress nativeAd) {
        this.expressView = view;
        this.nativeExpressAd = nativeAd;

        this.setIsExpressAd(true);
        this.setExpressAdView(expressView);
    }

    @Override
    public Object getOriginNativeAdData() {
        return nativeExpressAd;
    }

    @Override
    public void render() {
        // Calls the base render first, then reports success with the view's measured size. That
        // size is 0 by 0 until Android has measured the view, and also when the view is null.
        super.render();
        float expressWidth = 0;
        float expressHeight = 0;
        if (expressView != null) {
            expressWidth = expressView.getMeasuredWidth();
            expressHeight = expressView.getMeasuredHeight();
        }
        callNativeAdRenderSuccess(expressView, expressWidth, expressHeight);
    }

    /**
     * 绑定ImageView group
     */
    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoLayout) {

    }

    /**
     * 原生信息流广告适用的媒体容器View
     */
    @Override
    public void bindMediaView(Context context, ViewGroup mediaContainer) {

    }

    @Override
    public void bindViewForInteraction(Context context, View containerView, List<View> clickViews, List<View> creativeViews, View closeView) {

    }

    @Override
    public void bindDislikeDialog(Activity activity) {

    }

    /**
     * Releases the view and destroys the SDK object this instance was given.
     */
    @Override
    public void destroy() {
        super.destroy();
        expressView = null;
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
    }
}
