/*
 * Forwards a fancy rewarded video's show, click, close, completion, reward and error events to the
 * matching call methods of RewardVodAdLoader.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdError;

/**
 * Events of a shown rewarded video, passed to the loader.
 */
class RewardInteractionListener implements PtgRewardVideoAd.RewardAdInteractionListener {

    final RewardVodAdLoader loader;

    RewardInteractionListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        ADJgLogUtil.d("fancy reward onAdShow");
        loader.callExpose();
    }

    @Override
    public void onAdVideoClick() {
        loader.callClick();
    }

    @Override
    public void onAdClose() {
        loader.callClose();
    }

    @Override
    public void onVideoComplete() {
        loader.callVideoComplete();
    }

    @Override
    public void onRewardVerify(boolean verify) {
        // Only a verified reward is reported; a false verification is dropped.
        if (verify) {
            loader.callReward();
        }
    }

    @Override
    public void onVideoError(AdError error) {
        // A null error still reports a video error, with code 50007 and a generic message, so the
        // host hears of the failure either way.
        if (error != null) {
            loader.callVideoError(error.getErrorCode(), error.getMessage());
        } else {
            loader.callVideoError(50007, "video error");
        }
    }
}
