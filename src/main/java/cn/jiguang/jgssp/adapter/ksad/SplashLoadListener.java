/*
 * Handles the splash load result. A non-null ad is stored on SplashAdLoader and reported through
 * callSuccess with its eCPM. When isRM or the dumper is on, its material map is built once and
 * sent to each enabled output. A null ad fails with code -20110, and SDK errors pass their code
 * and message through.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.Map;

class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
    final SplashAdLoader loader;

    SplashLoadListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        if (ad != null) {
            loader.splashAd = ad;
            loader.callSuccess(ad.getECPM());

            boolean rmEnabled = loader.isRM();
            boolean dumpEnabled = MaterialDebugDumper.isEnabled();
            if (rmEnabled || dumpEnabled) {
                Map<String, Object> material = MaterialParser.buildSplashMaterial(ad);
                if (rmEnabled) {
                    loader.reportMaterial(material, "splash");
                }
                if (dumpEnabled) {
                    MaterialDebugDumper.dumpMaterial("ksad", "splash", material);
                }
            }
        } else {
            loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
        }
    }

    /**
     * The request result value is not used.
     */
    @Override
    public void onRequestResult(int result) {
    }
}
