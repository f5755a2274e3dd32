/*
 * Forwards Baidu splash callbacks to a SplashAdLoader and sets the adShown and adLoaded flags that
 * SplashTimeoutTask reads. Dismissal and skip set adShown, exposure sets adLoaded, and load
 * success reports an ECPM-priced success as the other listeners do.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.adapter.baidu.support.AdInfoReader;
import cn.jiguang.jgssp.adapter.baidu.support.MaterialDebugDumper;

import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.Map;

/**
 * 百度开屏回调监听器
 */
class SplashListener implements SplashInteractionListener {

    final SplashAdLoader loader;
    SplashListener(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdDismissed() {
        // Setting the flag before closing stops a later timeout run from calling callClose a
        // second time.
        this.loader.adShown = true;
        this.loader.callClose();
    }

    @Override
    public void onAdSkip() {
        this.loader.adShown = true;
        this.loader.callSkip();
    }

    @Override
    public void onAdFailed(String s) {
        this.loader.callFailed(-1,s);
    }

    @Override
    public void onAdExposed() {
        // Exposure sets adLoaded, which alone is enough to keep the timeout task from closing the
        // splash.
        this.loader.adLoaded = true;
        this.loader.callExpose();
    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdClick() {
        this.loader.callClick();
    }

    @Override
    public void onADLoaded() {
        if (this.loader.splashAd != null){
            try {
                // A null or non-numeric ECPM level falls back to a success without a price.
                this.loader.callSuccess(Integer.parseInt(this.loader.splashAd.getECPMLevel()));
            }catch (Exception e){
                this.loader.callSuccess();
            }
            boolean rmEnabled = this.loader.isRM();
            boolean dumpEnabled = MaterialDebugDumper.isEnabled();
            if (rmEnabled || dumpEnabled) {
                Map<String, Object> info = AdInfoReader.extractSplashInfo(this.loader.splashAd);
                if (rmEnabled) {
                    this.loader.rM(info);
                }
                if (dumpEnabled) {
                    MaterialDebugDumper.dumpMap("baidu", "splash", info);
                }
            }
        }else {
            // The message says that the returned ad data is empty.
            this.loader.callFailed(-20110, "返回的广告数据为空");
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdPresent() {

    }
}
