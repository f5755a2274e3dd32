/*
 * Relays splash ad events to SplashAdLoader: clicks, exposure on show start, close on show end,
 * and show errors as failures carrying the SDK's code and text.
 */
package cn.jiguang.jgssp.adapter.ksad;

import com.kwad.sdk.api.KsSplashScreenAd;

class SplashInteractionListener2 implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final SplashAdLoader loader;

    SplashInteractionListener2(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.callClick();
    }

    @Override
    public void onAdShowEnd() {
        loader.callClose();
    }

    @Override
    public void onAdShowError(int code, String extra) {
        loader.callFailed(code, extra);
    }

    @Override
    public void onAdShowStart() {
        loader.callExpose();
    }

    @Override
    public void onSkippedAd() {
        // A skip reports both a skip and a close, in that order, so close handling runs whether
        // the ad ends or is skipped.
        loader.callSkip();
        loader.callClose();
    }

    @Override
    public void onDownloadTipsDialogCancel() {}

    @Override
    public void onDownloadTipsDialogDismiss() {}

    @Override
    public void onDownloadTipsDialogShow() {}
}
