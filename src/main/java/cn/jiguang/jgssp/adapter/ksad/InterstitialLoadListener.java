/*
 * Handles the interstitial load result. The first ad of a non-empty list is stored on the loader
 * and reported with its eCPM. When isRM or the debug dumper is on, its material map is built once
 * and sent to each enabled output. A null list, an empty list or a null first element all end in
 * callFailed with code -20110, and SDK errors pass their code and message straight through.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;
import java.util.Map;

class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    final InterstitialAdLoader loader;

    InterstitialLoadListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        if (list != null && list.size() > 0) {
            loader.interstitialAd = list.get(0);
            // The list can hold a null entry, so the first element is checked before use; in that
            // case the field is left null and the load fails.
            if (loader.interstitialAd != null) {
                loader.callSuccess(loader.interstitialAd.getECPM());

                boolean rmEnabled = loader.isRM();
                boolean dumpEnabled = MaterialDebugDumper.isEnabled();
                if (rmEnabled || dumpEnabled) {
                    Map<String, Object> material = MaterialParser.buildInterstitialMaterial(loader.interstitialAd);
                    if (rmEnabled) {
                        loader.reportMaterial(material, "interstitial");
                    }
                    if (dumpEnabled) {
                        MaterialDebugDumper.dumpMaterial("ksad", "interstitial", material);
                    }
                }
            } else {
                loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
            }
        } else {
            loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
        }
    }

    @Override
    public void onRequestResult(int result) {
    }
}
