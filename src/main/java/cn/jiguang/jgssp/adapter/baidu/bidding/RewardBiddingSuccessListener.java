package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

/**
 * Callback for a success report; onBiddingResult does nothing, so the result of reportSuccess is never
 * observed.
 */
class RewardBiddingSuccessListener implements BiddingListener {

    final RewardVideoBiddingAdapter adapter;

    RewardBiddingSuccessListener(RewardVideoBiddingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBiddingResult(boolean isSuccess, String ecpm, HashMap<String, Object> extra) {
    }
}
