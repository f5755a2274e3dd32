/*
 * Turns Baidu express-interstitial callbacks into InterstitialAdLoader events. On load, it reports
 * success with the parsed eCPM level when the loader holds an interstitialAd, and it can pass an
 * extracted info map to the loader and the debug dumper. Cache failure, exposure failure, load
 * failure and no-ad all become callFailed. Click, exposure and close map straight to the loader's
 * matching calls.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import java.util.Map;

class InterstitialListener implements ExpressInterstitialListener {
    final InterstitialAdLoader loader;

    InterstitialListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADLoaded() {
        // The ad object lives on the loader, so a load callback with no ad stored is reported as a
        // failure with code -20110.
        if (loader.interstitialAd != null) {

            try {
                // A null or non-numeric eCPM level throws, which falls back to callSuccess without
                // a price.
                loader.callSuccess(Integer.parseInt(loader.interstitialAd.getECPMLevel()));
            } catch (Exception e) {
                loader.callSuccess();
            }

            // raw map
            boolean isRM = loader.isRM();
            boolean isMDE = MaterialDebugDumper.isEnabled();
            // The info map is built only when a consumer needs it, and one map serves both the
            // loader and the dump.
            if (isRM || isMDE) {
                Map<String, Object> m = AdInfoReader.extractInterstitialInfo(loader.interstitialAd);
                if (isRM) loader.rM(m);
                if (isMDE) {
                    MaterialDebugDumper.dumpMap("baidu", "interstitial", m);
                }
            }

        } else {

            loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");

        }
    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {
        loader.callFailed(-1, "baidu ad cache failed");
    }

    @Override
    public void onAdClick() {
        loader.callClick();
    }

    @Override
    public void onADExposed() {
        loader.callExpose();
    }

    @Override
    public void onADExposureFailed() {
        loader.callFailed(-1, "baidu ad exposure failed");
    }

    @Override
    public void onAdClose() {
        loader.callClose();
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onNoAd(int code, String msg) {
        loader.callFailed(code, msg);
    }
}
