/*
 * Adapts a rewarded video ad to AdBiddingUtil.BiddingAd, so the bidding helpers can read its eCPM
 * and report win prices or a loss. Each method forwards directly to the wrapped ad.
 */
package cn.jiguang.jgssp.adapter.ksad.bidding.wrapper;

import cn.jiguang.jgssp.adapter.ksad.material.AdBiddingUtil;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * A Kuaishou rewarded video as AdBiddingUtil reports on it.
 */
public class RewardVodAdWrapper implements AdBiddingUtil.BiddingAd {

    /**
     * Every method uses this without a null check.
     */
    private final KsRewardVideoAd ad;

    public RewardVodAdWrapper(KsRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public int getECPM() {
        return ad.getECPM();
    }

    @Override
    public void setBidEcpm(long winPrice, long secondPrice) {
        ad.setBidEcpm(winPrice, secondPrice);
    }

    @Override
    public void reportAdExposureFailed(int failureCode, int winEcpm) {
        ad.reportAdExposureFailed(failureCode, winEcpm);
    }
}
