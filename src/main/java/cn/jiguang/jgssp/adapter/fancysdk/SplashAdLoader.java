/*
 * Loads a splash ad through PtgAdSdk for a slot id, then shows it, releases it and reports bid
 * results. The splashAd field is the state these steps share. Showing fails with a fixed code, and
 * bid reporting returns early, while it is null.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.content.Context;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADSplashLoader;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdSlot;

import java.util.ArrayList;

public class SplashAdLoader extends ADSplashLoader {

    /**
     * This field is package-private, so other classes in the package can assign it. It is null
     * again after release.
     */
    PtgSplashAd splashAd;

    @Override
    public void adapterLoadAd(Context context, String pid, ADExtraData data) {
        AdSlot slot = new AdSlot.Builder().setPtgSlotId(pid).build();
        ADJgLogUtil.d("fancy splash load: " + pid);
        PtgAdSdk.get().loadSplashAd(context, slot, new SplashLoadListener(this));
    }

    @Override
    public void adapterShow(ViewGroup container) {
        if (splashAd != null && container != null) {
            if (splashAd.isReady()) {
                // The interaction listener is attached just before showing, and only once the ad
                // is ready.
                splashAd.setSplashInteractionListener(new SplashInteractionListener(this));
                splashAd.showAd(container);
            } else {
                callFailed(50007, "广告已经过期！");
            }
        } else {
            callFailed(50007, "广告未加载！");
        }
    }

    @Override
    public void adapterRelease() {
        ADJgLogUtil.d("fancy adapterRelease");
        if (splashAd != null) {
            splashAd.destroy();
            // The field is cleared after destroy so that later show or bid calls see no ad.
            splashAd = null;
        }
    }

    @Override
    public void adapterBiddingResult(int lossReason, ArrayList<Double> winInfo) {
        ADJgLogUtil.d("fancy adapterBiddingResult");
        if (splashAd == null) {
            return;
        }
        // 10009 means the bid was won; anything else is a loss reason
        if (lossReason == 10009) {
            BidResultUtil.reportBidWin(splashAd, winInfo);
        } else {
            BidResultUtil.reportBidLoss(splashAd, lossReason, winInfo);
        }
    }
}
