/*
 * Receives the result of an interstitial ad request and stores the ad on the InterstitialAdLoader.
 * It reports success, with a price when the loader is bidding, and only after that attaches the
 * listener that relays display events.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.provider.PtgAdNative;

class InterstitialLoadListener implements PtgAdNative.InteractionExpressAdListener{

    final InterstitialAdLoader loader;

    InterstitialLoadListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(AdError error) {
        // A null error still fails the load, with a fixed code and a no-ad message.
        if (error != null) {
            ADJgLogUtil.d("fancy onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getMessage());
            loader.callFailed(error.getErrorCode(), error.getMessage());
        } else {
            loader.callFailed(10000, "无广告！");
        }
    }

    @Override
    public void onInteractionAdLoad(PtgInteractionAd ptgInteractionAd) {
        loader.interactionAd = ptgInteractionAd;
        boolean isClientBidding = loader.isBid();
        ADJgLogUtil.d("fancy onInteractionAdLoad, isClientBidding:" + isClientBidding);
        if (isClientBidding) {
            long price = ptgInteractionAd.getEcpm();
            // The eCPM is clamped at zero and cast to int for callSuccess, e.g. -5 becomes 0.
            if (price < 0) {
                price = 0;
            }
            ADJgLogUtil.d("fancy callSuccess ecpm:" + price);
            loader.callSuccess((int) price);
        } else {
            ADJgLogUtil.d("fancy callSuccess");
            loader.callSuccess();
        }
        ptgInteractionAd.setAdInteractionListener(new InterstitialInteractionListener(this));
    }
}
