/*
 * Lets the bidding code treat a splash ad like any other BiddingHandler, turning its price level
 * into an int and forwarding auction outcomes to it; nothing is sent and 0 is returned while the
 * ad is null.
 */
package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.SplashAd;

import cn.jiguang.jgssp.adapter.baidu.bidding.BiddingHandler;

import java.util.LinkedHashMap;

public class SplashBiddingAdapter implements BiddingHandler {

    private SplashAd response;

    public SplashBiddingAdapter(SplashAd response) {
        this.response = response;
    }

    @Override
    public void reportFail(String reason) {
        if (response != null) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("reason", reason);
            // Reports a loss as the single pair {reason=...} plus a new listener tied to this
            // adapter; each call creates both afresh.
            response.biddingFail(linkedHashMap, new SplashBiddingFailListener(this));
        }
    }

    @Override
    public int getECPM() {
        if (response != null) {
            try {
                String ecpm = response.getECPMLevel();
                return Integer.parseInt(ecpm);
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void reportSuccess(int ecpm) {
        if (response != null) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("ecpm", ecpm);
            response.biddingSuccess(linkedHashMap, new SplashBiddingSuccessListener(this));
        }
    }
}
