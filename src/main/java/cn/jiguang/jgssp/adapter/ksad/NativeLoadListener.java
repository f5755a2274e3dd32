/*
 * Wraps each loaded native ad in a NativeAdWrapper built from the stored context, the loader's ad
 * config and the ad's eCPM, then passes the list to callSuccess. When isRM or the debug dumper is
 * on, each wrapper gets a parsed material map. The non-empty maps are gathered and, after
 * callSuccess, reported or dumped under the native tag.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.adapter.ksad.adinfo.NativeAdWrapper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialDebugDumper;
import cn.jiguang.jgssp.adapter.ksad.material.MaterialParser;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NativeLoadListener implements KsLoadManager.NativeAdListener {
    final NativeAdLoader loader;
    final Context context;

    NativeLoadListener(NativeAdLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        List adList = new ArrayList();
        boolean rmEnabled = loader.isRM();
        boolean dumpEnabled = MaterialDebugDumper.isEnabled();
        List<Map<String, Object>> materialList = (rmEnabled || dumpEnabled) ? new ArrayList<Map<String, Object>>() : null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The context is cast to Activity, so this listener must be built with an
                // Activity; any other Context throws ClassCastException here.
                NativeAdWrapper wrapper = new NativeAdWrapper((Activity) context, list.get(i), loader.adConfig);
                wrapper.setEcpm(list.get(i).getECPM());
                if (rmEnabled || dumpEnabled) {
                    wrapper.setMaterial(MaterialParser.buildNativeMaterial(list.get(i)));
                }
                if (materialList != null && wrapper.getMaterial() != null && !wrapper.getMaterial().isEmpty()) {
                    materialList.add(wrapper.getMaterial());
                }
                adList.add(wrapper);
            }
        }
        // This is reached even for a null or empty list, in which case callSuccess gets an empty
        // list.
        loader.callSuccess(adList);

        if (rmEnabled) {
            loader.reportMaterialList(materialList, "native");
        }
        if (dumpEnabled) {
            MaterialDebugDumper.dumpMaterialList("ksad", "native", materialList);
        }
    }
}
