/*
 * Receives Baidu feed-ad results for a BannerAdLoader and writes them back into it. A non-empty
 * list stores its first NativeResponse on the loader and reports success, while no-ad, native
 * failures and an empty or null list report failure. Landing-page and video-download callbacks do
 * nothing.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.List;
import java.util.Map;

class BannerFeedListener implements BaiduNativeManager.FeedAdListener {
    final BannerAdLoader loader;

    BannerFeedListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onNativeFail(int code, String msg, NativeResponse response) {
        loader.callFailed(code, msg);

    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first response is kept; any further entries in the list are dropped.
            loader.nativeResponse = list.get(0);

            try {
                // A null or non-numeric eCPM level makes parseInt throw, which falls back to
                // callSuccess without a price.
                loader.callSuccess(Integer.parseInt(loader.nativeResponse.getECPMLevel()));
            } catch (Exception e) {
                loader.callSuccess();
            }

            // raw map
            boolean isRM = loader.isRM();
            boolean isMDE = MaterialDebugDumper.isEnabled();
            // The info map is extracted only when the loader or the debug dumper needs it, and one
            // map serves both.
            if (isRM || isMDE) {
                Map<String, Object> m = AdInfoReader.extractNativeInfo(loader.nativeResponse);
                if (isRM) loader.rM(m);
                if (isMDE) {
                    MaterialDebugDumper.dumpMap("baidu", "banner", m);
                }
            }

        } else {

            // A null or empty list is reported as a failure with code -20110.
            loader.callFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");

        }
    }

    @Override
    public void onNoAd(int code, String msg, NativeResponse response) {
        loader.callFailed(code, msg);
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }
}
