/*
 * Picks the price a bidding handler reports on a win and the reason code it reports on a loss; a
 * null handler makes both methods do nothing.
 */
package cn.jiguang.jgssp.adapter.baidu.support;

import cn.jiguang.jgssp.adapter.baidu.bidding.BiddingHandler;

import java.util.ArrayList;

public class BiddingDispatcher {

    public static void dispatchEcpm(BiddingHandler handler, ArrayList<Integer> ecpmList) {
        // A non-null but empty list matches neither branch below, so no win is reported at all.
        if (ecpmList == null) {
            //没有ecpm列表时，上报自身ecpm
            if (handler != null) {
                handler.reportSuccess(handler.getECPM());
            }
        } else {

            //列表中有第二个值时，按该值上报
            if (ecpmList.size() > 1) {
                if (handler != null) {
                    // For [500, 300] the handler reports 300; a null second entry falls back to
                    // its own ECPM.
                    Integer winEcpm = ecpmList.get(1);
                    if (winEcpm != null) {
                        handler.reportSuccess(winEcpm);
                    } else {
                        handler.reportSuccess(handler.getECPM());
                    }
                }
            } else if (ecpmList.size() == 1) {
                if (handler != null) {
                    handler.reportSuccess(handler.getECPM());
                }
            }
        }
    }

    public static void dispatchError(BiddingHandler handler, int errorCode, ArrayList<Integer> ecpmList) {
        if (handler == null) return;
        // Codes map 1 to "203" and both 2 and 3 to "900"; any other code sends no report.
        if (errorCode == 1) {
            handler.reportFail("203");
        } else if (errorCode == 2) {
            handler.reportFail("900");
        } else if (errorCode == 3) {
            handler.reportFail("900");
        }
    }
}
