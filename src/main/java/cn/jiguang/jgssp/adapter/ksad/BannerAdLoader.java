/*
 * Loads one Kuaishou native ad for a banner slot and shows it. The position id must give a
 * non-zero scene id. BannerLoadListener then sets nativeAd and bannerAdWrapper, which adapterShow
 * needs together to build the view, and adapterRelease clears both. reportMaterial hands a
 * non-empty material map to rM and logs it.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADBannerLoader;
import cn.jiguang.jgssp.adapter.ksad.adinfo.BannerAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.SafeLongParser;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

/**
 * Kuaishou banner: a self-rendered ad (BannerLoadListener keeps the first one and its
 * BannerAdWrapper) shown as a banner with a close button (BannerCloseListener); BannerAdListener2
 * reports its exposure and clicks.
 */
public class BannerAdLoader extends ADBannerLoader {

    KsNativeAd nativeAd;
    BannerAdWrapper bannerAdWrapper;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData adExtraData) {
        long sceneId = SafeLongParser.parseLongOrZero(posId);
        // A scene id of 0 ends the load with a failure before any request is made.
        if (sceneId == 0) {
            callFailed(-1, "\u5e7f\u544a\u4f4dID\u89e3\u6790\u5931\u8d25");
            return;
        }
        // Without extra data, the listener gets a size of 0 by 0.
        int width = adExtraData != null ? adExtraData.getAdWidth() : 0;
        int height = adExtraData != null ? adExtraData.getAdHeight() : 0;
        // Exactly one ad is requested.
        KsScene scene = new KsScene.Builder(sceneId).adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new BannerLoadListener(this, width, height));
    }

    @Override
    public void adapterShow(ViewGroup container) {
        if (nativeAd == null || bannerAdWrapper == null || container == null) {
            callFailed(-1, "banner not loaded");
            return;
        }
        // The wrapper builds the view, and BannerCloseListener handles its close button.
        View bannerView = bannerAdWrapper.buildView(container.getContext(), new BannerCloseListener(this));
        // Earlier children are removed, so only this banner remains in the container.
        container.removeAllViews();
        container.addView(bannerView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerView);
        nativeAd.registerViewForInteraction(container, clickViews, new BannerAdListener2(this));
    }

    @Override
    public void adapterRelease() {
        nativeAd = null;
        bannerAdWrapper = null;
    }

    @Override
    public boolean hasExpired() {
        // True before a load succeeds and after release.
        return nativeAd == null;
    }

    final void reportMaterial(Map<String, Object> material, String tag) {
        // Null or empty maps are neither passed on nor logged.
        if (material != null && !material.isEmpty()) {
            rM(material);
            ADJgLogUtil.d("ksad rm upload success, scene=" + tag + ", material=" + material);
        }
    }
}
