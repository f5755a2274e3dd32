package cn.jiguang.jgssp.adapter.ksad.autoclose;

/**
 * Events of an interstitial that closes by itself: shown, clicked, closed.
 */
public interface AutoCloseListener {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
