/*
 * Relays the show, click, dismiss and render-error events of an interstitial ad to the
 * InterstitialAdLoader. It reaches that loader through the load listener's loader field.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdError;

class InterstitialInteractionListener implements PtgInteractionAd.AdInteractionListener {

    final InterstitialLoadListener loader;

    InterstitialInteractionListener(InterstitialLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        ADJgLogUtil.d("fancy onAdShow");
        loader.loader.callExpose();
    }

    @Override
    public void onAdClicked() {
        ADJgLogUtil.d("fancy onADClicked");
        loader.loader.callClick();
    }

    @Override
    public void onAdDismiss() {
        ADJgLogUtil.d("fancy onAdDismiss");
        loader.loader.callClose();
    }

    @Override
    public void onRenderError(AdError adError) {
        ADJgLogUtil.d("fancy onRenderError");
        // A render error after loading is reported as a failure on the loader, with the SDK's code
        // and message passed through.
        loader.loader.callFailed(adError.getErrorCode(), adError.getMessage());
    }

}
