/*
 * Converts a loaded native express ad into a one-element list of FancyNativeInfo on the
 * NativeAdLoader and reports success. It reports failure when the error arrives or the ad is
 * missing.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;

class NativeInfoLoadListener implements PtgAdNative.NativeExpressAdListener {

    final NativeAdLoader loader;

    NativeInfoLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(AdError error) {
        if (error != null) {
            loader.callFailed(error.getErrorCode(), error.getMessage());
        } else {
            loader.callFailed(10000, "无广告！");
        }
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
        // The ad is passed to addExpressAd before the null check, so the loader receives the
        // result even when it is null, before the failure is reported.
        loader.addExpressAd(ptgNativeExpressAd);
        if (ptgNativeExpressAd == null) {
            loader.callFailed(10000, "无广告！");
            return;
        }
        loader.nativeInfos = new ArrayList<>();
        FancyNativeInfo ter = new FancyNativeInfo(ptgNativeExpressAd);
        ter.setEcpm((int) ptgNativeExpressAd.getEcpm());
        loader.nativeInfos.add(ter);
        loader.callSuccess(loader.nativeInfos);
    }
}
