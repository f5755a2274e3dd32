/*
 * Bridges a reward video ad to BiddingHandler: its price level becomes an int, and win or loss
 * reports go to the ad as one-entry maps with new listeners; a null ad makes each call do nothing,
 * or return 0 where a value is needed.
 */
package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import cn.jiguang.jgssp.adapter.baidu.bidding.BiddingHandler;

import java.util.LinkedHashMap;

public class RewardVideoBiddingAdapter implements BiddingHandler {

    private RewardVideoAd response;

    public RewardVideoBiddingAdapter(RewardVideoAd response) {
        this.response = response;
    }

    @Override
    public void reportFail(String reason) {
        if (response != null) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("reason", reason);
            response.biddingFail(linkedHashMap, new RewardBiddingFailListener(this));
        }
    }

    @Override
    public int getECPM() {
        if (response != null) {
            try {
                String ecpm = response.getECPMLevel();
                // Text that is not a whole number, such as "abc", throws inside parseInt and comes
                // back as 0.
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
            response.biddingSuccess(linkedHashMap, new RewardBiddingSuccessListener(this));
        }
    }
}
