package cn.jiguang.jgssp.adapter.ksad.material;

import java.util.ArrayList;

/**
 * Reports a client-bidding result back to Kuaishou. The win/fail price list holds the own price
 * first and the second price after it; state 10009 means the ad won (see the loaders).
 */
public class AdBiddingUtil {

    /**
     * The Kuaishou ad object of a bidding round, as the bidding wrappers expose it.
     */
    public interface BiddingAd {
        int getECPM();

        void setBidEcpm(long winPrice, long secondPrice);

        void reportAdExposureFailed(int failureCode, int winEcpm);
    }

    public static void reportWin(BiddingAd ad, ArrayList<Integer> winFailPrices) {
        if (ad == null) {
            return;
        }
        int own = ad.getECPM();
        int second = 0;
        if (winFailPrices != null && winFailPrices.size() > 1 && winFailPrices.get(1) != null) {
            second = winFailPrices.get(1);
        }
        ad.setBidEcpm(own, second);
    }

    /**
     * Loss reasons 1 (lower price), 2 (timeout) and 3 (other) map to Kuaishou's failure codes 2, 3
     * and 4; the winning price is the first of the list.
     */
    public static void reportLoss(BiddingAd ad, int state, ArrayList<Integer> winFailPrices) {
        if (ad == null) {
            return;
        }
        int winEcpm = 0;
        if (winFailPrices != null && !winFailPrices.isEmpty() && winFailPrices.get(0) != null) {
            winEcpm = winFailPrices.get(0);
        }
        int failureCode;
        if (state == 1) {
            failureCode = 2;
        } else if (state == 2) {
            failureCode = 3;
        } else {
            failureCode = 4;
        }
        ad.reportAdExposureFailed(failureCode, winEcpm);
    }
}
