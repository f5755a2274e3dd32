/*
 * Takes the reward video load result for RewardVodAdLoader. onRewardVideoAdLoad only signals
 * caching through callVideoCache. onRewardVideoResult stores the first ad, reports its eCPM
 * through callSuccess and, when isRM or the dumper is on, builds and sends its material map. A
 * null or empty result ends in callFailed with -20110.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;
import java.util.Map;

class RewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {
    final RewardVodAdLoader loader;

    RewardVideoLoadListener(RewardVodAdLoader rewardVodAdLoader) {
        this.loader = rewardVodAdLoader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // The list passed here is not read; the ad is taken from onRewardVideoResult instead.
        loader.callVideoCache();
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        if (list != null && list.size() > 0) {
            loader.rewardVideoAd = list.get(0);
            loader.callSuccess(loader.rewardVideoAd.getECPM());

            boolean rmEnabled = loader.isRM();
            boolean dumpEnabled = MaterialDebugDumper.isEnabled();
            if (rmEnabled || dumpEnabled) {
                Map<String, Object> material = MaterialParser.buildRewardMaterial(loader.rewardVideoAd);
                if (rmEnabled) {
                    loader.reportMaterial(material, "reward");
                }
                if (dumpEnabled) {
                    MaterialDebugDumper.dumpMaterial("ksad", "reward", material);
                }
            }
        } else {
            loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
        }
    }
}
