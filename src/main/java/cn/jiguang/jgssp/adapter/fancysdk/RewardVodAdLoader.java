/*
 * Loads a Ptg rewarded video for a slot id and shows it on an Activity, attaching a
 * RewardInteractionListener just before showing. Bid results and release act on the held
 * rewardVideoAd, which is never assigned in this class.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADRewardLoader;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdSlot;

import java.util.ArrayList;

public class RewardVodAdLoader extends ADRewardLoader {

    /**
     * Stays null until set from outside this class. The null checks below make bid reports skip
     * and make show report a video error.
     */
    PtgRewardVideoAd rewardVideoAd;

    @Override
    public void adapterBiddingResult(int code, ArrayList<Double> list) {
        ADJgLogUtil.d("fancy adapterBiddingResult bidCode:"+ code);

        if (rewardVideoAd == null) {
            return;
        }

        // 10009 reports a win; any other code reports a loss that carries that code.
        if (code == 10009) {
            BidResultUtil.reportBidWin(rewardVideoAd, list);
        } else {
            BidResultUtil.reportBidLoss(rewardVideoAd, code, list);
        }
    }

    @Override
    public void adapterLoadAd(Context context, String thirdAdSource, ADExtraData extraData) {
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(thirdAdSource)
                .build();
        ADJgLogUtil.d("fancy reward load:" + thirdAdSource);
        PtgAdSdk.get().loadRewardVideoAd(context, adSlot, new RewardLoadListener(this));
    }

    @Override
    public void adapterShow(Context context) {
        String msg;
        if (context instanceof Activity) {
            if (rewardVideoAd != null) {
                if (rewardVideoAd.isReady()) {
                    // The interaction listener is set on every show, before showRewardVideoAd, so
                    // it is in place when the video starts.
                    rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
                    rewardVideoAd.showRewardVideoAd((Activity) context);
                    ADJgLogUtil.d("fancy showRewardVideoAd");
                    return;
                }else {
                    msg = "广告已经过期！";
                }
            } else {
                msg = "广告未加载！";
            }
        } else {
            msg = "context is not Activity";
            ADJgLogUtil.d("fancy callVideoError");
        }
        // Failures go to callVideoError rather than callFailed as in the interstitial loader, each
        // with code 50007 and the message chosen above.
        callVideoError(50007, msg);
    }

    @Override
    public void adapterRelease() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
