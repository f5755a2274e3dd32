/*
 * Receives the result of a banner express ad request and reports it to the banner loader. On
 * success it stores the ad on the loader and attaches an interaction listener that points back to
 * this object. It then reports success, with a price when the loader is bidding and without one
 * otherwise.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.provider.PtgAdNative;

class BannerExpressLoadListener implements PtgAdNative.NativeExpressAdListener {
    final BannerAdLoader loader;


    BannerExpressLoadListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(AdError error) {
        if (error != null) {
            ADJgLogUtil.d("fancy banner onError:" + error.getErrorCode() + " " + error.getMessage());
            loader.callFailed(error.getErrorCode(), error.getMessage());
        } else {
            loader.callFailed(10000, "无广告！");
        }
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
        // The result is stored before the null check, so a null result also overwrites any ad held
        // from an earlier load.
        loader.expressAd = ptgNativeExpressAd;
        if (ptgNativeExpressAd == null) {
            loader.callFailed(10000, "无广告！");
            return;
        }
        ptgNativeExpressAd.setExpressInteractionListener(new BannerExpressInteractionListener(this));

        if (loader.isBid()) {
            long price = ptgNativeExpressAd.getEcpm();
            // A negative eCPM is clamped to zero before the cast to int, e.g. -1 is reported as 0.
            if (price < 0) {
                price = 0;
            }
            loader.callSuccess((int) price);
        } else {
            loader.callSuccess();
        }
    }
}
