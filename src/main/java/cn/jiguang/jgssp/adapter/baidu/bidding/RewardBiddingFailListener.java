/*
 * Baidu bidding callback holding its RewardVideoBiddingAdapter; onBiddingResult takes no action on
 * the success flag, price or extras it receives.
 */
package cn.jiguang.jgssp.adapter.baidu.bidding;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

class RewardBiddingFailListener implements BiddingListener {

    final RewardVideoBiddingAdapter adapter;

    RewardBiddingFailListener(RewardVideoBiddingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBiddingResult(boolean isSuccess, String ecpm, HashMap<String, Object> extra) {
    }
}
