/*
 * Loads and shows a Ptg banner express ad. adapterLoadAd requests it with a slot id and an
 * optional size. adapterShow moves the ad view into the caller's container and renders it.
 * adapterBiddingResult, hasExpired and adapterRelease all act on the held expressAd.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADBannerLoader;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdSlot;

import java.util.ArrayList;

public class BannerAdLoader extends ADBannerLoader {

    /**
     * Never assigned in this class. Every method checks it for null, so bid reports, show and
     * expiry all treat an unset ad as absent.
     */
    PtgNativeExpressAd expressAd;

    @Override
    public void adapterBiddingResult(int code, ArrayList<Double> list) {
        if (expressAd == null) {
            return;
        }

        // Code 10009 reports a win with the price list; any other code reports a loss with that
        // code.
        if (code == 10009) {
            BidResultUtil.reportBidWin(expressAd, list);
        } else {
            BidResultUtil.reportBidLoss(expressAd, code, list);
        }
    }

    @Override
    public void adapterLoadAd(Context context, String thirdAdSource, ADExtraData extraData) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setPtgSlotId(thirdAdSource);

        // The size is set only when both width and height are positive. For example, 320x0 leaves
        // the slot with no accepted size.
        if (extraData != null && extraData.getAdWidth() > 0 && extraData.getAdHeight() > 0) {
            builder.setExpressViewAcceptedDpSize(extraData.getAdWidth(), extraData.getAdHeight());
        }

        ADJgLogUtil.d("fancy banner load:" + thirdAdSource);
        AdSlot adSlot = builder.build();
        PtgAdSdk.get().loadBannerExpressAd(context, adSlot, new BannerExpressLoadListener(this));
    }

    @Override
    public void adapterShow(ViewGroup viewGroup) {
        if (expressAd == null) {
            callFailed(50007, "广告未加载！");
            return;
        }

        if (!expressAd.isReady()) {
            callFailed(50007, "广告已经过期！");
            return;
        }

        if (viewGroup == null) {
            callFailed(50007, "广告容器为空！");
            return;
        }

        View view = expressAd.getExpressAdView();
        if (view == null) {
            callFailed(50007, "广告视图为空！");
            return;
        }

        // A view still attached elsewhere must be detached first, because ViewGroup.addView throws
        // for a child that already has a parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        viewGroup.removeAllViews();
        viewGroup.addView(view);

        expressAd.render();
    }

    @Override
    public void adapterRelease() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public boolean hasExpired() {
        // Reports expired when no ad is held or the ad is not ready, the same two checks that make
        // adapterShow fail.
        return expressAd == null || !expressAd.isReady();
    }

}
