/*
 * Translates Baidu reward video callbacks into the RewardVodAdLoader's call methods for
 * completion, close, failure, reward, caching, exposure and click. onAdLoaded reads
 * loader.rewardVideoAd, so the loader must assign that field before the SDK reports a load. A null
 * field there is turned into failure -20110.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

class RewardVodListener implements RewardVideoAd.RewardVideoAdListener {

    final RewardVodAdLoader loader;
    RewardVodListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void playCompletion() {
        loader.callVideoComplete();
    }

    @Override
    public void onAdClose(float v) {
        loader.callClose();
    }

    @Override
    public void onAdSkip(float v) {

    }

    @Override
    public void onAdFailed(String s) {
        loader.callFailed(-1,s);
    }

    @Override
    public void onRewardVerify(boolean b, Map<String, Object> map) {
        // The SDK map is copied so the verify flag can be added without changing it; a null map
        // gives a result holding only "rewardVerify".
        Map<String, Object> resultMap = new HashMap<>();
        if (map != null) {
            resultMap.putAll(map);
        }
        resultMap.put("rewardVerify", b);
        loader.callReward(resultMap);
    }

    @Override
    public void onVideoDownloadSuccess() {
        loader.callVideoCache();
    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onAdShow() {
        loader.callExpose();
    }

    @Override
    public void onAdClick() {
        loader.callClick();
    }

    @Override
    public void onAdLoaded() {
        if (loader.rewardVideoAd != null){
            try {
                // A null or non-numeric ECPM level throws, and success is then reported without a
                // price.
                loader.callSuccess(Integer.parseInt(loader.rewardVideoAd.getECPMLevel()));
            }catch (Exception e){
                loader.callSuccess();
            }
            boolean rmEnabled = loader.isRM();
            boolean dumpEnabled = MaterialDebugDumper.isEnabled();
            if (rmEnabled || dumpEnabled) {
                // One info map is extracted and shared by both the rM hook and the dump.
                Map<String, Object> info = AdInfoReader.extractRewardVideoInfo(loader.rewardVideoAd);
                if (rmEnabled) {
                    loader.rM(info);
                }
                if (dumpEnabled) {
                    MaterialDebugDumper.dumpMap("baidu", "reward", info);
                }
            }
        }else {
            // The message says that the returned ad data is empty.
            loader.callFailed(-20110, "返回的广告数据为空");
        }
    }
}
