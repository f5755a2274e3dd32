package cn.jiguang.jgssp.adapter.baidu.bidding;

/**
 * One Baidu ad object's side of a bidding round, as BiddingDispatcher drives it: its own price, and
 * the win or loss report sent back to Baidu.
 */
public interface BiddingHandler {

    /**
     * The ad's own eCPM, or 0 when it has none or it can't be read.
     */
    int getECPM();

    void reportSuccess(int ecpm);

    void reportFail(String reason);
}
