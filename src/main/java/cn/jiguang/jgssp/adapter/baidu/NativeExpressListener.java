/*
 * Receives the Baidu SDK's express ad callbacks for a NativeAdLoader. On load it wraps each
 * ExpressResponse in a BaiduExpressInfo, stores the list on the loader and reports success, then
 * may build per-ad info maps for the loader's rML hook and a debug dump. A render failure goes to
 * the matching wrapper in that stored list, so onNativeLoad must have filled the list first. A
 * no-ad result becomes the loader's failure.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.ad.adapter.bean.ADNativeExpressInfo;
import cn.jiguang.jgssp.adapter.baidu.info.BaiduExpressInfo;
import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NativeExpressListener implements BaiduNativeManager.ExpressAdListener {

    final NativeAdLoader loader;
    NativeExpressListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        // Each load replaces the list, so a null or empty result still reaches callSuccess, as an
        // empty list rather than a failure.
        loader.expressInfoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BaiduExpressInfo baiduExpressInfo = new BaiduExpressInfo(list.get(i));
                try{
                    // The ECPM level is a string; if it is null or not an integer, parsing throws
                    // and the wrapper keeps its default ecpm but is still added.
                    baiduExpressInfo.setEcpm(Integer.parseInt(list.get(i).getECPMLevel()));
                }catch (Exception ignored){
                }
                loader.expressInfoList.add(baiduExpressInfo);
            }
        }

        loader.callSuccess(loader.expressInfoList);

        boolean rmEnabled = loader.isRM();
        boolean dumpEnabled = MaterialDebugDumper.isEnabled();
        // Maps are built only when a consumer is enabled; null maps are dropped, so mapList can be
        // shorter than list.
        if (rmEnabled || dumpEnabled) {
            List<Map<String, Object>> mapList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> info = AdInfoReader.extractExpressInfo(list.get(i));
                    if (info != null) {
                        mapList.add(info);
                    }
                }
            }
            if (rmEnabled) {
                loader.rML(mapList);
            }
            if (dumpEnabled) {
                MaterialDebugDumper.dumpList("baidu", "native_express", mapList);
            }
        }
    }

    @Override
    public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
        // If no stored wrapper matches the response, nothing is reported; the SDK's code and
        // message are not passed on.
        ADNativeExpressInfo baiduExpressInfo = loader.findSdkADNativeInfo(loader.expressInfoList, expressResponse);
        if (baiduExpressInfo != null){
            baiduExpressInfo.callRenderFailed(-1,"unknown");
        }
    }

    @Override
    public void onNoAd(int i, String s, ExpressResponse expressResponse) {
        loader.callFailed(i,s);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }
}
