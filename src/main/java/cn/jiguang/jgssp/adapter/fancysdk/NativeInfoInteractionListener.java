/*
 * Forwards the interaction and render events of a native express ad to the FancyNativeInfo it
 * serves.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.view.View;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;

class NativeInfoInteractionListener implements PtgNativeExpressAd.AdInteractionListener {
    final FancyNativeInfo adInfo;

    NativeInfoInteractionListener(FancyNativeInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShow() {
        adInfo.callExpose();
    }

    @Override
    public void onAdClicked() {
        adInfo.callClick();

    }

    @Override
    public void onAdDismiss() {
        adInfo.callClose();
    }

    @Override
    public void onRenderSuccess(View view) {
        // Unlike the banner and express-info listeners, this one reports render success rather
        // than only logging it.
        adInfo.callRenderSuccess();
    }

    @Override
    public void onRenderFail(AdError error) {
        // A null error is dropped, so no render failure is reported in that case.
        if (error != null) {
            adInfo.callRenderFailed(error.getErrorCode(), error.getMessage());
        }
    }
}
