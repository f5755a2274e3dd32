/*
 * Loads and shows a splash ad through the kwad SDK and reports bidding results for it.
 * adapterLoadAd builds a scene from the parsed position ID and starts the request.
 * SplashLoadListener then stores splashAd, which adapterShow turns into a full-size view inside
 * the container. SplashInteractionListener2 relays the events that follow.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADSplashLoader;
import cn.jiguang.jgssp.adapter.ksad.bidding.wrapper.SplashAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.AdBiddingUtil;
import cn.jiguang.jgssp.adapter.ksad.material.SafeLongParser;
import cn.jiguang.jgssp.util.ADJgLogUtil;
import cn.jiguang.jgssp.util.ADJgViewUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.util.ArrayList;
import java.util.Map;

public class SplashAdLoader extends ADSplashLoader {
    KsSplashScreenAd splashAd;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData adExtraData) {
        long sceneId = SafeLongParser.parseLongOrZero(posId);
        // A position ID that yields zero fails at once, with no request made.
        if (sceneId == 0) {
            callFailed(-1, "\u5e7f\u544a\u4f4dID\u89e3\u6790\u5931\u8d25");
            return;
        }

        KsScene.Builder builder = new KsScene.Builder(sceneId);
        // When shaking is disabled in the extra data, both the shake and rotate triggers are
        // turned off through SplashAdExtraData; otherwise the scene carries no splash extra data.
        if (adExtraData != null && adExtraData.isAdShakeDisable()) {
            SplashAdExtraData ksExtraData = new SplashAdExtraData();
            ksExtraData.setDisableShakeStatus(true);
            ksExtraData.setDisableRotateStatus(true);
            builder.setSplashExtraData(ksExtraData);
        }

        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashLoadListener(this));
    }

    @Override
    public void adapterBiddingCentResult(int state, ArrayList<Integer> winFailPrices) {
        // The field is read once into a local so the check and the use agree, and with no loaded
        // ad, nothing is reported.
        KsSplashScreenAd splashScreenAd = splashAd;
        if (splashScreenAd == null) {
            return;
        }

        SplashAdWrapper wrapper = new SplashAdWrapper(splashScreenAd);
        // State 10009 is reported through reportWin, and any other state through reportLoss along
        // with the state.
        if (state == 10009) {
            AdBiddingUtil.reportWin(wrapper, winFailPrices);
        } else {
            AdBiddingUtil.reportLoss(wrapper, state, winFailPrices);
        }
    }

    @Override
    public void adapterBiddingResult(int state, ArrayList<Double> prices) {
    }

    @Override
    public void adapterShow(ViewGroup adContainer) {
        if (splashAd != null && adContainer != null) {
            // Existing children are removed first so the splash view is the container's only
            // content, and MATCH_PARENT makes it fill the container in both directions.
            adContainer.removeAllViews();
            View splashView = splashAd.getView(adContainer.getContext(), new SplashInteractionListener2(this));
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ADJgViewUtil.addAdViewToAdContainer(adContainer, splashView);
        }
    }

    @Override
    public void adapterRelease() {
        splashAd = null;
    }

    @Override
    public boolean hasExpired() {
        KsSplashScreenAd splashScreenAd = splashAd;
        // A missing ad counts as expired, as does one the SDK no longer reports as enabled.
        return splashScreenAd != null ? !splashScreenAd.isAdEnable() : true;
    }

    /**
     * Only a non-empty material map is sent to rM and logged with its scene tag.
     */
    final void reportMaterial(Map<String, Object> material, String tag) {
        if (material != null && !material.isEmpty()) {
            rM(material);
            ADJgLogUtil.d("ksad rm upload success, scene=" + tag + ", material=" + material);
        }
    }
}
