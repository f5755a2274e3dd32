/*
 * Receives the Baidu SDK's feed (self-rendered) ad callbacks for a NativeAdLoader. On load it
 * wraps each NativeResponse in a BaiduNativeInfo built with the ad request's mute flag and the
 * given context, stores the list on the loader and reports success. It then may extract info maps
 * for the loader's rML hook and the debug dumper. Render failures are matched against the stored
 * list, so they need a prior load, and a no-ad result fails the loader.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.bean.ADNativeInfo;
import cn.jiguang.jgssp.adapter.baidu.info.BaiduNativeInfo;
import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NativeFeedListener implements BaiduNativeManager.FeedAdListener {

    final NativeAdLoader loader;
    final ADExtraData extraData;
    final Context context;
    NativeFeedListener(NativeAdLoader loader, ADExtraData ext, Context ctx) {
        this.loader = loader;
        extraData = ext;
        context = ctx;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A new list is made on every load, so a null or empty response gives callSuccess an empty
        // list.
        loader.nativeInfoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            Context context1 = this.context;
            ADExtraData ext1 = this.extraData;
            for (int i = 0; i < list.size(); i++) {
                // extraData is dereferenced here, so it must be non-null whenever at least one ad
                // arrives; every wrapper shares the same mute flag and context.
                BaiduNativeInfo baiduNativeInfo = new BaiduNativeInfo(list.get(i), ext1.isMute(), context1);
                try{
                    // A null or non-numeric ECPM level throws and is ignored, leaving the
                    // wrapper's default ecpm.
                    baiduNativeInfo.setEcpm(Integer.parseInt(list.get(i).getECPMLevel()));
                }catch (Exception ignored){
                }
                loader.nativeInfoList.add(baiduNativeInfo);
            }
        }

        loader.callSuccess(loader.nativeInfoList);

        boolean rmEnabled = loader.isRM();
        boolean dumpEnabled = MaterialDebugDumper.isEnabled();
        // Extraction runs only if either consumer is on, and null maps are skipped, so both
        // consumers get the same filtered list.
        if (rmEnabled || dumpEnabled) {
            List<Map<String, Object>> mapList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> info = AdInfoReader.extractNativeAdInfo(list.get(i));
                    if (info != null) {
                        mapList.add(info);
                    }
                }
            }
            if (rmEnabled) {
                loader.rML(mapList);
            }
            if (dumpEnabled) {
                MaterialDebugDumper.dumpList("baidu", "native", mapList);
            }
        }
    }

    @Override
    public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
        // The render failure is reported with a fixed -1 code only when the response matches a
        // stored wrapper.
        ADNativeInfo baiduNativeInfo = loader.findSdkADNativeInfo(loader.nativeInfoList, nativeResponse);
        if (baiduNativeInfo != null){
            baiduNativeInfo.callRenderFailed(-1,"unknown");
        }
    }

    @Override
    public void onNoAd(int i, String s, NativeResponse nativeResponse) {
        // The SDK's own code and message are passed through unchanged.
        loader.callFailed(i,s);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }
}
