/*
 * Loads one ad for one position ID through KsAdSDK's load manager. Both load paths first build a
 * KsScene with buildScene, which also stores the request settings in adConfig; the template path
 * also builds feedConfig. The result arrives later on NativeFeedLoadListener or
 * NativeLoadListener, and each is given this loader. adapterRelease clears both stored settings.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADNativeLoader;
import cn.jiguang.jgssp.adapter.ksad.material.SafeLongParser;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * Kuaishou native ads: template feed ads through NativeFeedLoadListener, self-rendered ads through
 * NativeLoadListener. The request's settings (adConfig) and the feed video settings (feedConfig)
 * travel with each wrapped ad.
 */
public class NativeAdLoader extends ADNativeLoader {

    /**
     * Every scene asks for a single ad.
     */
    private static final int AD_COUNT = 1;

    ADExtraData adConfig;
    KsVideoPlayConfig feedConfig;

    @Override
    public void adapterLoadExpressAd(Context context, String posId, ADExtraData extraData) {
        KsScene scene = buildScene(posId, extraData);
        if (scene == null) {
            return;
        }
        // Sound is on unless the request sets mute, so with no extra data the video plays with
        // sound.
        feedConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(extraData == null || !extraData.isMute())
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new NativeFeedLoadListener(this));
    }

    @Override
    public void adapterLoadNativeAd(Context context, String posId, ADExtraData extraData) {
        KsScene scene = buildScene(posId, extraData);
        if (scene == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadNativeAd(scene, new NativeLoadListener(this, context));
    }

    private KsScene buildScene(String posId, ADExtraData extraData) {
        // An ID that does not parse comes back as 0, so 0 counts as invalid. For example, "abc"
        // gives 0, and the load stops with code -1 before any request reaches the SDK.
        long sceneId = SafeLongParser.parseLongOrZero(posId);
        if (sceneId == 0) {
            callFailed(-1, "\u5e7f\u544a\u4f4dID\u89e3\u6790\u5931\u8d25");
            return null;
        }
        // This is set only after the ID is valid, so a failed parse leaves the previous request's
        // settings in place.
        adConfig = extraData;
        KsScene.Builder builder = new KsScene.Builder(sceneId).adNum(AD_COUNT);
        // The width is passed only when it is positive, so otherwise the SDK's default width
        // applies.
        if (extraData != null && extraData.getAdWidth() > 0) {
            builder.width(extraData.getAdWidth());
        }
        return builder.build();
    }

    @Override
    public void adapterRelease() {
        adConfig = null;
        feedConfig = null;
    }

    /**
     * A null or empty list is neither passed to rML nor logged.
     */
    final void reportMaterialList(List<Map<String, Object>> materialList, String tag) {
        if (materialList != null && !materialList.isEmpty()) {
            rML(materialList);
            ADJgLogUtil.d("ksad rm upload success, scene=" + tag + ", size=" + materialList.size());
        }
    }
}
