/*
 * Each AutoCloseListener event goes straight to the interstitial loader: clicks to callClick,
 * closes to callClose and shows to callExpose.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.autoclose.AutoCloseListener;

class InterstitialAutoCloseListener implements AutoCloseListener {
    final InterstitialAdLoader loader;

    InterstitialAutoCloseListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.callClick();
    }

    @Override
    public void onAdClosed() {
        loader.callClose();
    }

    @Override
    public void onAdShow() {
        loader.callExpose();
    }
}
