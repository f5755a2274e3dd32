/*
 * Wraps a fancy SDK native express ad for the host. The constructor hooks up its interaction and
 * video listeners, adapterRegisterView renders the ad while it is still ready, getMediaView hands
 * out the platform's view, and bidding results go to BidResultUtil.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADNativeInfo;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;

/**
 * A self-rendered fancy ad (loaded with setSelfRender(true)): its events reach the host through
 * NativeInfoInteractionListener and VideoAdListener; the platform draws its view, which the host
 * places as the media view.
 */
public class FancyNativeInfo extends ADNativeInfo<PtgNativeExpressAd> {

    public FancyNativeInfo(PtgNativeExpressAd ptgNativeExpressAd) {
        super(ptgNativeExpressAd);
        // Listeners are attached at construction, before any render can raise events.
        getAdInfo().setExpressInteractionListener(new NativeInfoInteractionListener(this));
        getAdInfo().setVideoAdListener(new VideoAdListener(this));
    }

    @Override
    public View getMediaView(ViewGroup viewGroup) {
        return getAdInfo() != null ? getAdInfo().getExpressAdView() : null;
    }

    @Override
    public void adapterRegisterView(ViewGroup viewGroup, View... views) {
        if (getAdInfo() == null) {
            return;
        }
        // A stale ad is not rendered; the host gets a render failure with code 50007 instead.
        if (getAdInfo().isReady()) {
            getAdInfo().render();
        } else {
            callRenderFailed(50007, "广告已经过期！");
        }
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public void adapterBiddingResult(int biddingResult, java.util.ArrayList<Double> price) {
        // A result of 10009 is reported as a win with the prices; any other value is reported as a
        // loss with that value.
        if (biddingResult == 10009) {
            BidResultUtil.reportBidWin(getAdInfo(), price);
        } else {
            BidResultUtil.reportBidLoss(getAdInfo(), biddingResult, price);
        }
    }
}
