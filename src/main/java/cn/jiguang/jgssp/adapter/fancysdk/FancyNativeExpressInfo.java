/*
 * Wraps one Ptg native express ad as an ADNativeExpressInfo and registers an interaction listener
 * on construction, so the ad's events come back to this object. Rendering, view lookup and release
 * are passed to the wrapped ad, and bid results go to BidResultUtil.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADNativeExpressInfo;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;

import java.util.ArrayList;

public class FancyNativeExpressInfo extends ADNativeExpressInfo<PtgNativeExpressAd> {

    public FancyNativeExpressInfo(PtgNativeExpressAd ptgNativeExpressAd) {
        super(ptgNativeExpressAd);
        getAdInfo().setExpressInteractionListener(new ExpressInfoInteractionListener(this));
    }

    @Override
    public View getNativeExpressAdView(ViewGroup viewGroup) {
        // Returns the ad's own express view; the given container is not used.
        return getAdInfo().getExpressAdView();
    }

    @Override
    public void render(ViewGroup viewGroup) {
        String errMsg;
        if (getAdInfo() != null) {
            // An ad that is not ready is treated as expired. It is reported through
            // callRenderFailed with the same fixed code as a missing ad, instead of being
            // rendered.
            if (getAdInfo().isReady()) {
                ADJgLogUtil.d("fancy : "+"render isReady");
                getAdInfo().render();
                return;
            } else {
                ADJgLogUtil.d("fancy : "+"getAdInfo() !isReady");
                errMsg = "广告已经过期！";
            }
        } else {
            ADJgLogUtil.d("fancy : "+"getAdInfo() == null");
            errMsg = "广告未加载！";
        }
        callRenderFailed(50007, errMsg);
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public void adapterBiddingResult(int biddingResult, ArrayList<Double> price) {
        // 10009 means the bid was won; anything else is a loss reason
        if (biddingResult == 10009) {
            BidResultUtil.reportBidWin(getAdInfo(), price);
        } else {
            // The result code itself is passed on as the loss level, so only values 1 to 3 produce
            // a loss report.
            BidResultUtil.reportBidLoss(getAdInfo(), biddingResult, price);
        }
    }

}
