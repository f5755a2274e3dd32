/*
 * Adapts a splash ad to AdBiddingUtil.BiddingAd, so the bidding helpers can read its eCPM and
 * report win prices or a loss. Each method forwards directly to the wrapped ad.
 */
package cn.jiguang.jgssp.adapter.ksad.bidding.wrapper;

import cn.jiguang.jgssp.adapter.ksad.material.AdBiddingUtil;

import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * A Kuaishou splash as AdBiddingUtil reports on it.
 */
public class SplashAdWrapper implements AdBiddingUtil.BiddingAd {

    /**
     * Every method uses this without a null check.
     */
    private final KsSplashScreenAd ad;

    public SplashAdWrapper(KsSplashScreenAd ad) {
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
