/*
 * Forwards a fancy splash's show, click, skip and dismiss events to SplashAdLoader; a dismiss is
 * reported as a close.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgSplashAd;

/**
 * Events of a shown splash, passed to the loader.
 */
class SplashInteractionListener implements PtgSplashAd.AdInteractionListener {

    final SplashAdLoader loader;

    SplashInteractionListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        ADJgLogUtil.d("fancy splash onAdShow");
        loader.callExpose();
    }

    @Override
    public void onAdClicked() {
        loader.callClick();
    }

    /**
     * A skip has its own call, separate from the close that a dismiss reports.
     */
    @Override
    public void onAdSkip() {
        loader.callSkip();
    }

    @Override
    public void onAdDismiss() {
        loader.callClose();
    }
}
