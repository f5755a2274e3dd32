/*
 * Translates reward video events from the SDK into RewardVodAdLoader callbacks: click, close on
 * page dismissal, reward, video complete, video error, and exposure when playback starts. Both
 * reward verify variants grant the reward, and one of them also passes the extra data map.
 */
package cn.jiguang.jgssp.adapter.ksad;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.Map;

class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    final RewardVodAdLoader loader;

    RewardInteractionListener(RewardVodAdLoader rewardVodAdLoader) {
        this.loader = rewardVodAdLoader;
    }

    @Override
    public void onAdClicked() {
        // \u5e7f\u544a\u70b9\u51fb\u56de\u8c03
        loader.callClick();
    }

    @Override
    public void onPageDismiss() {
        // \u5e7f\u544a\u9875\u9762\u5173\u95ed\u56de\u8c03
        loader.callClose();
    }

    @Override
    public void onRewardVerify() {
        // \u7528\u6237\u6ee1\u8db3\u89c2\u770b\u5e7f\u544a\u6761\u4ef6\uff0c\u53ef\u8fdb\u884c\u4efb\u52a1\u9886\u53d6\u5956\u52b1\u56de\u8c03
        loader.callReward();
    }

    @Override
    public void onVideoPlayEnd() {
        // \u89c6\u9891\u64ad\u653e\u7ed3\u675f
        loader.callVideoComplete();
    }

    /**
     * Only what becomes the error code, and extra goes into the message text, so what 1 with extra
     * 2 reports code 1 and message extraCode : 2.
     */
    @Override
    public void onVideoPlayError(int what, int extra) {
        //  \u89c6\u9891\u64ad\u653e\u51fa\u9519
        String msg = "extraCode : " + extra;
        loader.callVideoError(what, msg);
    }

    @Override
    public void onVideoPlayStart() {
        // \u89c6\u9891\u5f00\u59cb\u64ad\u653e
        loader.callExpose();
    }

    @Override
    public void onRewardVerify(Map<String, Object> map) {
        // \u7528\u6237\u6ee1\u8db3\u89c2\u770b\u5e7f\u544a\u6761\u4ef6\uff0c\u53ef\u8fdb\u884c\u4efb\u52a1\u9886\u53d6\u5956\u52b1\u56de\u8c03\uff0c\u5e26\u9644\u4f20\u4fe1\u606f
        loader.callReward(map);
    }

    /**
     * Extra reward, step verify and skip-to-end events are ignored.
     */
    @Override
    public void onExtraRewardVerify(int extraRewardType) {

    }

    @Override
    public void onRewardStepVerify(int taskType, int taskStatus) {

    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {

    }
}
