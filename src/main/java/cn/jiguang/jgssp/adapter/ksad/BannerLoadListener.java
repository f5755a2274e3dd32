/*
 * Handles the native ad load result for a banner request. It stores the first ad on the loader,
 * along with a BannerAdWrapper sized to the width and height given at construction, and reports
 * success with that ad's eCPM. When material reporting (isRM) or the debug dumper is on, it builds
 * the material map once and sends it to whichever outputs are enabled. SDK errors pass their code
 * and message straight to callFailed.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.adinfo.BannerAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.List;
import java.util.Map;

class BannerLoadListener implements KsLoadManager.NativeAdListener {
    final BannerAdLoader loader;
    final int width;
    final int height;

    BannerLoadListener(BannerAdLoader loader, int width, int height) {
        this.loader = loader;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        if (list != null && list.size() > 0) {
            // Only the first ad of the list is kept, and the wrapper is set on the loader before
            // callSuccess runs.
            loader.nativeAd = list.get(0);
            loader.bannerAdWrapper = new BannerAdWrapper(loader.nativeAd, width, height);
            loader.callSuccess(loader.nativeAd.getECPM());

            boolean rmEnabled = loader.isRM();
            boolean dumpEnabled = MaterialDebugDumper.isEnabled();
            if (rmEnabled || dumpEnabled) {
                Map<String, Object> material = MaterialParser.buildBannerMaterial(loader.nativeAd);
                if (rmEnabled) {
                    loader.reportMaterial(material, "banner");
                }
                if (dumpEnabled) {
                    MaterialDebugDumper.dumpMaterial("ksad", "banner", material);
                }
            }
        }
    }
}
