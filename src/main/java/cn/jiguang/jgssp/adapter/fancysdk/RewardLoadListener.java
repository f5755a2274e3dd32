/*
 * Ends a fancy rewarded video load. An error or a null ad reports failure; otherwise the ad is
 * stored on RewardVodAdLoader and success is reported, with the clamped eCPM when the loader bids.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.provider.PtgAdNative;

/**
 * Load result of a rewarded video: the ad is kept on the loader (shown later by adapterShow), with
 * its price under client bidding.
 */
class RewardLoadListener implements PtgAdNative.RewardVideoAdListener {

    final RewardVodAdLoader loader;

    RewardLoadListener(RewardVodAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(AdError error) {
        if (error != null) {
            ADJgLogUtil.d("fancy reward onError:" + error.getErrorCode() + " " + error.getMessage());
            loader.callFailed(error.getErrorCode(), error.getMessage());
        } else {
            // A null error still fails the load, with code 10000.
            loader.callFailed(10000, "无广告！");
        }
    }

    @Override
    public void onRewardVideoAdLoad(PtgRewardVideoAd ptgRewardVideoAd) {
        // Stored before the null check, so a null result also clears any ad held from before.
        loader.rewardVideoAd = ptgRewardVideoAd;
        if (ptgRewardVideoAd == null) {
            loader.callFailed(10000, "无广告！");
            return;
        }
        if (loader.isBid()) {
            long price = ptgRewardVideoAd.getEcpm();
            // Negative prices are clamped: an eCPM of -5 is reported as 0, while 120 passes as
            // 120.
            if (price < 0) {
                price = 0;
            }
            loader.callSuccess((int) price);
        } else {
            loader.callSuccess();
        }
    }
}
