/*
 * Forwards each interaction and render event of a native express ad to the FancyNativeExpressInfo
 * that registered it, logging every event. Render success is only logged, while a render failure
 * is reported with the SDK's code and message.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.view.View;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;

class ExpressInfoInteractionListener implements PtgNativeExpressAd.AdInteractionListener {

    final FancyNativeExpressInfo adInfo;

    ExpressInfoInteractionListener(FancyNativeExpressInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShow() {
        ADJgLogUtil.d("fancy : onAdShow");
        adInfo.callExpose();
    }

    @Override
    public void onAdClicked() {
        ADJgLogUtil.d("fancy : onAdClicked");
        adInfo.callClick();
    }

    @Override
    public void onAdDismiss() {
        ADJgLogUtil.d("fancy : onAdDismiss");
        adInfo.callClose();
    }

    @Override
    public void onRenderSuccess(View view) {
        ADJgLogUtil.d("fancy : onRenderSuccess");
    }

    @Override
    public void onRenderFail(AdError error) {
        ADJgLogUtil.d("fancy : onRenderFail");
        adInfo.callRenderFailed(error.getErrorCode(), error.getMessage());
    }
}
