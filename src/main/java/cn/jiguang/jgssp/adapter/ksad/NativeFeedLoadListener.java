/*
 * Turns a feed ad load result into NativeFeedAdWrapper objects, each carrying the loader's ad
 * config and feed config plus that ad's eCPM, and hands the whole list to callSuccess. When isRM
 * or the debug dumper is on, each wrapper also gets a parsed material map. The non-empty maps are
 * collected and, after callSuccess, sent to the enabled outputs.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.adapter.ksad.adinfo.NativeFeedAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NativeFeedLoadListener implements KsLoadManager.FeedAdListener {
    final NativeAdLoader loader;

    NativeFeedLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        List adList = new ArrayList();
        boolean rmEnabled = loader.isRM();
        boolean dumpEnabled = MaterialDebugDumper.isEnabled();
        // materialList stays null when neither output is on, so nothing is collected. When either
        // is on, the list is still reported even if no ad produced material and it stays empty.
        List<Map<String, Object>> materialList = (rmEnabled || dumpEnabled) ? new ArrayList<Map<String, Object>>() : null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                NativeFeedAdWrapper wrapper = new NativeFeedAdWrapper(list.get(i), loader.adConfig);
                wrapper.setFeedConfig(loader.feedConfig);
                wrapper.setEcpm(list.get(i).getECPM());
                // \u6dfb\u52a0\u7d20\u6750
                if (rmEnabled || dumpEnabled) {
                    wrapper.setMaterial(MaterialParser.buildFeedExpressMaterial(list.get(i)));
                }
                adList.add(wrapper);
                if (materialList != null && wrapper.getMaterial() != null && !wrapper.getMaterial().isEmpty()) {
                    materialList.add(wrapper.getMaterial());
                }
            }
        }
        // A null or empty result still reaches callSuccess, with an empty list; this listener
        // reports failure only through onError.
        loader.callSuccess(adList);

        if (rmEnabled) {
            loader.reportMaterialList(materialList, "native_express");
        }
        if (dumpEnabled) {
            MaterialDebugDumper.dumpMaterialList("ksad", "native_express", materialList);
        }
    }
}
