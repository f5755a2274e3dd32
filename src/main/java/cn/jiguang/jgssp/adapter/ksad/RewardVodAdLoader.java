/*
 * Loads and shows a reward video ad through the kwad SDK and reports bidding results for it.
 * adapterLoadAd turns the position ID into a scene and starts the request. RewardVideoLoadListener
 * then fills rewardVideoAd, which the show, bidding, expiry and release methods all read.
 * RewardInteractionListener is attached just before showing.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADRewardLoader;
import cn.jiguang.jgssp.adapter.ksad.bidding.wrapper.RewardVodAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.AdBiddingUtil;
import cn.jiguang.jgssp.adapter.ksad.material.SafeLongParser;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.Map;

public class RewardVodAdLoader extends ADRewardLoader {
    KsRewardVideoAd rewardVideoAd;
    private boolean mute;
    private boolean showLandscape;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData adExtraData) {
        // A position ID that yields zero is rejected before any request is made, so zero never
        // reaches the SDK as a scene ID.
        long sceneId = SafeLongParser.parseLongOrZero(posId);
        if (sceneId == 0) {
            callFailed(-1, "\u5e7f\u544a\u4f4dID\u89e3\u6790\u5931\u8d25");
            return;
        }

        KsScene.Builder builder = new KsScene.Builder(sceneId);
        if (adExtraData != null) {
            // Reward callback extra data is passed only when it is present and non-empty.
            if (adExtraData.getRewardCallbackExtraData() != null && adExtraData.getRewardCallbackExtraData().size() > 0) {
                builder.rewardCallbackExtraData(adExtraData.getRewardCallbackExtraData());
            }
            this.mute = adExtraData.isMute();
            // Only orientation value 2 turns on landscape. Without extra data, mute and
            // showLandscape keep their earlier values, which are false on a fresh loader.
            this.showLandscape = 2 == adExtraData.getScreenOrientation();
        }

        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new RewardVideoLoadListener(this));
    }

    @Override
    public void adapterBiddingCentResult(int state, ArrayList<Integer> winFailPrices) {
        // The field is read once into a local so the check and the use see the same ad; with no
        // loaded ad, nothing is reported.
        KsRewardVideoAd ad = rewardVideoAd;
        if (ad == null) {
            return;
        }

        RewardVodAdWrapper wrapper = new RewardVodAdWrapper(ad);
        // State 10009 goes to reportWin, and every other state goes to reportLoss along with the
        // state.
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
    public void adapterShow(Context context) {
        // Showing needs an Activity and a loaded ad; otherwise the call does nothing and no
        // callback fires.
        if (context != null && context instanceof Activity) {
            if (rewardVideoAd != null) {
                KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(showLandscape) // \u4f20true\u4ee5\u540e\uff0c\u4f1a\u5c1d\u8bd5\u6a2a\u5c4f\u5e7f\u544a
                        .videoSoundEnable(!mute)          // \u4f20false\u4ee5\u540e\uff0c\u4f1a\u9ed8\u8ba4\u5173\u95ed\u58f0\u97f3
                        .build();

                rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
                rewardVideoAd.showRewardVideoAd((Activity) context, videoPlayConfig);
            }
        }
    }

    @Override
    public void adapterRelease() {
        rewardVideoAd = null;
    }

    @Override
    public boolean hasExpired() {
        KsRewardVideoAd ad = rewardVideoAd;
        // No ad counts as expired; otherwise the ad is expired once the SDK reports it as no
        // longer enabled.
        return ad != null ? !ad.isAdEnable() : true;
    }

    /**
     * Sends a non-empty material map to rM and logs it with the scene tag, and drops null or empty
     * maps.
     */
    final void reportMaterial(Map<String, Object> material, String tag) {
        if (material != null && !material.isEmpty()) {
            rM(material);
            ADJgLogUtil.d("ksad rm upload success, scene=" + tag + ", material=" + material);
        }
    }
}
