/*
 * Relays the show, click, dismiss and render events of a loaded banner express ad to the banner
 * loader. It reaches that loader through the load listener that created it. Render success is only
 * logged, and a render failure is reported as a failure on the loader.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.view.View;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;

class BannerExpressInteractionListener implements PtgNativeExpressAd.AdInteractionListener {
    final BannerExpressLoadListener bannerListener;

    BannerExpressInteractionListener(BannerExpressLoadListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void onAdShow() {
        bannerListener.loader.callExpose();
    }

    @Override
    public void onAdClicked() {
        bannerListener.loader.callClick();
    }

    @Override
    public void onAdDismiss() {
        bannerListener.loader.callClose();
    }

    @Override
    public void onRenderSuccess(View view) {
        ADJgLogUtil.d("fancy banner onRenderSuccess");
    }

    @Override
    public void onRenderFail(AdError error) {
        // A null error still reports a failure, using a fixed code and message, so the loader
        // always hears about a failed render.
        if (error != null) {
            bannerListener.loader.callFailed(error.getErrorCode(), error.getMessage());
        } else {
            bannerListener.loader.callFailed(50007, "banner render failed");
        }
    }
}
