/*
 * Loads one Baidu feed ad for a banner slot and draws it as a single line of text. adapterLoadAd
 * starts the request, BannerFeedListener stores the response in nativeResponse, and adapterShow
 * needs that response. adapterRelease clears it, after which a show fails and hasExpired returns
 * false.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADBannerLoader;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

/**
 * Baidu banner: a feed ad loaded through BaiduNativeManager (BannerFeedListener keeps the first
 * response) and shown as a one-line banner whose clicks and exposure BannerInteractionListener reports.
 */
public class BannerAdLoader extends ADBannerLoader {

    /**
     * Set by BannerFeedListener; null before loading ends and after release.
     */
    NativeResponse nativeResponse;
    /**
     * Kept for the availability check in hasExpired.
     */
    private Context context;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        this.context = context;
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The size goes into the request only when both width and height are positive; otherwise
        // the request carries no size.
        if (extraData != null && extraData.getAdWidth() > 0 && extraData.getAdHeight() > 0) {
            builder.setWidth(extraData.getAdWidth()).setHeight(extraData.getAdHeight());
        }
        new BaiduNativeManager(context, posId).loadFeedAd(builder.build(), new BannerFeedListener(this));
    }

    @Override
    public void adapterShow(ViewGroup container) {
        if (nativeResponse == null || container == null) {
            callFailed(-1, "banner not loaded");
            return;
        }
        TextView bannerView = new TextView(container.getContext());
        bannerView.setText(nativeResponse.getTitle());
        // Earlier children are removed, so the container holds only this banner.
        container.removeAllViews();
        container.addView(bannerView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerView);
        nativeResponse.registerViewForInteraction(container, clickViews, null, new BannerInteractionListener(this));
    }

    @Override
    public void adapterRelease() {
        nativeResponse = null;
        context = null;
    }

    @Override
    public boolean hasExpired() {
        // True only for a loaded response that the SDK no longer reports as available.
        return nativeResponse != null && !nativeResponse.isAdAvailable(context);
    }
}
