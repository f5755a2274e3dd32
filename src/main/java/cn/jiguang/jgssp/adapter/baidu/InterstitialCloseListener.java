/*
 * Handles the auto-close view for an InterstitialAdLoader. Close and skip are treated alike:
 * releaseAutoClose runs first, then callClose reports the close.
 */
package cn.jiguang.jgssp.adapter.baidu;

import cn.jiguang.jgssp.ad.widget.ADSSPAutoCloseView;

class InterstitialCloseListener implements ADSSPAutoCloseView.AutoCloseListener {
    final InterstitialAdLoader loader;

    InterstitialCloseListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClose() {
        loader.releaseAutoClose();
        loader.callClose();
    }

    @Override
    public void onSkip() {
        loader.releaseAutoClose();
        loader.callClose();
    }
}
