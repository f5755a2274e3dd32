/*
 * Forwards interstitial click, close and show events from the SDK to InterstitialAdLoader, which
 * reports them as click, close and exposure.
 */
package cn.jiguang.jgssp.adapter.ksad;

import com.kwad.sdk.api.KsInterstitialAd;

class InterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {
    final InterstitialAdLoader loader;

    InterstitialInteractionListener(InterstitialAdLoader loader) {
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

    /**
     * Page dismissal, skip and video playback events are received but not reported, so a close
     * reaches the loader only through onAdClosed.
     */
    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int code, int extra) {

    }

    @Override
    public void onVideoPlayStart() {

    }
}
