/*
 * Adapts an express ad response to the BiddingHandler contract, turning its price level into an
 * int and sending auction results back to it; with a null response each method sends nothing and
 * getECPM returns 0.
 */
package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.ExpressResponse;

import cn.jiguang.jgssp.adapter.baidu.bidding.BiddingHandler;

import java.util.LinkedHashMap;

public class ExpressBiddingAdapter implements BiddingHandler {

    private ExpressResponse response;

    public ExpressBiddingAdapter(ExpressResponse response) {
        this.response = response;
    }

    @Override
    public void reportFail(String reason) {
        if (response != null) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("reason", reason);
            response.biddingFail(linkedHashMap, new ExpressBiddingFailListener(this));
        }
    }

    @Override
    public int getECPM() {
        if (response != null) {
            try {
                String ecpm = response.getECPMLevel();
                // The level comes as text, so null, empty or non-integer text such as "12.5" makes
                // parseInt throw and the catch returns 0.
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
            response.biddingSuccess(linkedHashMap, new ExpressBiddingSuccessListener(this));
        }
    }
}
