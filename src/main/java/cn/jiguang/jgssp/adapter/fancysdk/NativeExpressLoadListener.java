/*
 * Turns a loaded native express ad into a one-element list of FancyNativeExpressInfo and reports
 * it to the NativeAdLoader; a load error is forwarded instead.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;

class NativeExpressLoadListener implements PtgAdNative.NativeExpressAdListener{

    final NativeAdLoader loader;

    NativeExpressLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(AdError error) {
        ADJgLogUtil.d("fancy onError:" + error.getErrorCode());
        loader.callFailed(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
        ADJgLogUtil.d("fancy onNativeExpressAdLoad");
        loader.addExpressAd(ptgNativeExpressAd);
        // A new list replaces the loader's previous one, so each load reports only the ad from
        // this callback.
        loader.expressInfos=new ArrayList<>();
        FancyNativeExpressInfo ter=new FancyNativeExpressInfo(ptgNativeExpressAd);
        // The eCPM is cast to int as is before it is stored on the info.
        ter.setEcpm((int)ptgNativeExpressAd.getEcpm());
        loader.expressInfos.add(ter);
        loader.callSuccess(loader.expressInfos);
    }
}
