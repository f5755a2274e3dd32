/*
 * Reports the outcome of an auction back to a Ptg ad object. A win sends the ad's own eCPM
 * together with a price taken from the win info list. A loss sends a loss reason whose code
 * depends on the loss level and whose win price is the first list entry. Both methods stop early
 * when the ad is null.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.interf.PtgAd;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;

import java.util.ArrayList;

public class BidResultUtil {
    /**
     * Win info is read by position: a non-null value at index 1 becomes the second argument. A
     * one-element list, a null entry or a null list sends 0 instead, and an empty list sends
     * nothing. For example, [5.0, 3.0] with an ad eCPM of 8 calls notifyBidWin(8, 3.0).
     */
    public static void reportBidWin(PtgAd ptgAd, ArrayList<Double> mWinInfo) {
        ADJgLogUtil.d("fancy receiveBidResult，win：");
        double winPrice=0;
        double lossPrice=0;
        if (mWinInfo != null) {
            if (mWinInfo.size() > 1) {
                if (ptgAd == null) {
                    return;
                }
                Double bidPrice = mWinInfo.get(1);
                if (bidPrice != null) {
                    winPrice = getAdEcpm(ptgAd);
                    lossPrice = bidPrice;
                } else {
                    winPrice = getAdEcpm(ptgAd);
                    lossPrice = 0;
                }
            } else if (mWinInfo.size() == 1) {
                if (ptgAd == null) {
                    return;
                }
                winPrice = getAdEcpm(ptgAd);
                lossPrice = 0;
            } else {
                return;
            }
        } else if (ptgAd != null) {
            winPrice = getAdEcpm(ptgAd);
            lossPrice = 0;
        } else {
            return;
        }
        ptgAd.notifyBidWin(winPrice, lossPrice);
    }

    /**
     * Only levels 1, 2 and 3 are reported, each with its own fixed loss code; any other level is
     * only logged. The reported win price is index 0 of the list, or 0 when the list is null or
     * empty or that entry is null.
     */
    public static void reportBidLoss(PtgAd ptgAd, int ecpmLevel, ArrayList<Double> mWinInfo) {
        ADJgLogUtil.d("fancy receiveBidResult，loss：" + ecpmLevel);
        double price = 0;
        if (mWinInfo != null && !mWinInfo.isEmpty()) {
            price = unboxPrice(mWinInfo.get(0));
        }
        if (ptgAd == null) {
            return;
        }
        if (ecpmLevel == 1) {
            AdBidLossReason lossReason = new AdBidLossReason();
            lossReason.setWinPrice(price);
            lossReason.setWinAdnId("904");
            lossReason.setLossCode("1002");
            ptgAd.notifyBidLoss(lossReason);
        } else if (ecpmLevel == 2) {
            AdBidLossReason lossReason = new AdBidLossReason();
            lossReason.setWinPrice(price);
            lossReason.setWinAdnId("904");
            lossReason.setLossCode("1003");
            ptgAd.notifyBidLoss(lossReason);
        }else  if (ecpmLevel == 3){
            AdBidLossReason lossReason = new AdBidLossReason();
            lossReason.setWinPrice(price);
            lossReason.setWinAdnId("904");
            lossReason.setLossCode("1005");
            ptgAd.notifyBidLoss(lossReason);
        }
    }

    /**
     * Only the four listed ad types give an eCPM; any other PtgAd yields 0.
     */
    private static double getAdEcpm(PtgAd ptgAd){
        if (ptgAd instanceof PtgSplashAd) {
            return ((PtgSplashAd) ptgAd).getEcpm();
        }
        if (ptgAd instanceof PtgNativeExpressAd) {
            return ((PtgNativeExpressAd) ptgAd).getEcpm();
        }
        if (ptgAd instanceof PtgInteractionAd) {
            return ((PtgInteractionAd) ptgAd).getEcpm();
        }
        if (ptgAd instanceof PtgRewardVideoAd) {
            return ((PtgRewardVideoAd) ptgAd).getEcpm();
        }
        return 0;
    }

    private static double unboxPrice(Double price) {
        if (price == null) {
            return 0;
        }
        return price;
    }
}
