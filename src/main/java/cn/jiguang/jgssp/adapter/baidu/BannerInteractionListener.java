/*
 * Relays exposure and click events from a Baidu NativeResponse to its BannerAdLoader. A failed
 * exposure becomes callFailed with the SDK's code and the message "unknown", and plain and union
 * clicks both count as a click.
 */
package cn.jiguang.jgssp.adapter.baidu;

import com.baidu.mobads.sdk.api.NativeResponse;

class BannerInteractionListener implements NativeResponse.AdInteractionListener {
    final BannerAdLoader loader;

    BannerInteractionListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADExposureFailed(int i) {
        loader.callFailed(i, "unknown");
    }

    @Override
    public void onADExposed() {
        loader.callExpose();
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onAdClick() {
        loader.callClick();
    }

    @Override
    public void onAdUnionClick() {
        loader.callClick();
    }

    @Override
    public void adActReward(int i) {
    }

    @Override
    public void adActRewardSuccess() {
    }
}
