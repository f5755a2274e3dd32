/*
 * Loads a Kuaishou interstitial for a non-zero scene id and shows it over an Activity. The mute
 * choice from the request is kept at load time and turned into the video sound setting at show
 * time. Both adapterShow and hasExpired depend on interstitialAd, which adapterRelease clears.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADInterstitialLoader;
import cn.jiguang.jgssp.adapter.ksad.material.SafeLongParser;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * Kuaishou interstitial: loaded through InterstitialLoadListener, shown over an Activity with the
 * request's sound setting; InterstitialInteractionListener reports its events.
 */
public class InterstitialAdLoader extends ADInterstitialLoader {

    KsInterstitialAd interstitialAd;
    /**
     * False unless the extra data of a load asked for mute.
     */
    private boolean mute;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData adExtraData) {
        long sceneId = SafeLongParser.parseLongOrZero(posId);
        // A scene id of 0 fails the load before any request.
        if (sceneId == 0) {
            callFailed(-1, "\u5e7f\u544a\u4f4dID\u89e3\u6790\u5931\u8d25");
            return;
        }
        if (adExtraData != null) {
            // Without extra data, mute keeps its current value, which is false on a first load.
            mute = adExtraData.isMute();
        }
        KsScene scene = new KsScene.Builder(sceneId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialLoadListener(this));
    }

    @Override
    public void adapterShow(Context context) {
        // A show needs both a loaded ad and an Activity context; if either is missing, the show
        // fails.
        if (!(context instanceof Activity) || interstitialAd == null) {
            callFailed(-1, "interstitial not loaded or context is not an Activity");
            return;
        }
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(!mute)
                .build();
        // The interaction listener is attached just before the show, so its events start with this
        // show.
        interstitialAd.setAdInteractionListener(new InterstitialInteractionListener(this));
        interstitialAd.showInterstitialAd((Activity) context, config);
    }

    @Override
    public void adapterRelease() {
        // Dropping the ad makes hasExpired return true.
        interstitialAd = null;
    }

    @Override
    public boolean hasExpired() {
        return interstitialAd == null;
    }

    final void reportMaterial(Map<String, Object> material, String tag) {
        if (material != null && !material.isEmpty()) {
            rM(material);
            ADJgLogUtil.d("ksad rm upload success, scene=" + tag + ", material=" + material);
        }
    }
}
