/*
 * Loads a Ptg interstitial express ad for a slot id and shows it on an Activity. Bid results,
 * showing and release all go through the held interactionAd, which is never assigned in this
 * class.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADInterstitialLoader;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdSlot;

import java.util.ArrayList;

public class InterstitialAdLoader extends ADInterstitialLoader {

    /**
     * Stays null until set from outside this class. While null, bid results do nothing and show
     * fails.
     */
    PtgInteractionAd interactionAd;

    @Override
    public void adapterBiddingResult(int code, ArrayList<Double> list) {
        ADJgLogUtil.d("fancy adapterBiddingResult bidCode:"+ code);

        if (interactionAd == null) {
            return;
        }

        // Only 10009 counts as a win; every other code is passed through to a loss report.
        if (code == 10009) {
            BidResultUtil.reportBidWin(interactionAd, list);
        } else {
            BidResultUtil.reportBidLoss(interactionAd, code, list);
        }
    }

    @Override
    public void adapterLoadAd(Context context, String thirdAdSource, ADExtraData extraData) {
        // Unlike the banner and native loads, extraData is ignored and only the slot id goes into
        // the AdSlot.
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(thirdAdSource)
                .build();
        ADJgLogUtil.d("fancy interstitial load:" + thirdAdSource);
        PtgAdSdk.get().loadInteractionExpressAd(context, adSlot, new InterstitialLoadListener(this));
    }

    @Override
    public void adapterShow(Context context) {
        String msg;
        // The checks run in order: Activity, then loaded, then ready. The first one that fails
        // picks the message, and one callFailed(50007, ...) at the end reports it. A successful
        // show returns before that call.
        if (context instanceof Activity) {
            ADJgLogUtil.d("fancy adapterShow");
            if (interactionAd != null) {
                if (interactionAd.isReady()) {
                    interactionAd.showInteractionAd((Activity) context);
                    return;
                }
                msg = "广告已经过期！";
            } else {
                msg = "广告未加载！";
            }
        } else {
            ADJgLogUtil.d("fancy callVideoError");
            msg = "上下文必须是Activity！";
        }
        callFailed(50007, msg);
    }

    @Override
    public void adapterRelease() {
        ADJgLogUtil.d("fancy adapterRelease");
        if (interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
    }
}
