/*
 * Wraps a native ad response so bidding code can read its price and report a win or loss through
 * one interface; while the response is null nothing is reported and the price reads as 0.
 */
package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.NativeResponse;

import cn.jiguang.jgssp.adapter.baidu.bidding.BiddingHandler;

import java.util.LinkedHashMap;

public class NativeBiddingAdapter implements BiddingHandler {

    private NativeResponse response;

    public NativeBiddingAdapter(NativeResponse response) {
        this.response = response;
    }

    @Override
    public void reportFail(String reason) {
        if (response != null) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("reason", reason);
            // The reason string goes through unchanged as the only map entry, sent with a new fail
            // listener that holds this adapter.
            response.biddingFail(linkedHashMap, new NativeBiddingFailListener(this));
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
            // Each win report builds a fresh one-entry map such as {ecpm=300} and a fresh success
            // listener.
            response.biddingSuccess(linkedHashMap, new NativeBiddingSuccessListener(this));
        }
    }
}
