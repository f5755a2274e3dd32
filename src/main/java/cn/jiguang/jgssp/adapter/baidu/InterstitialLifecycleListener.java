/*
 * Watches the activity lifecycle for an InterstitialAdLoader. When an activity is created, it
 * becomes the loader's activity, and if pendingShow is set, showInterstitial is called again now
 * that an activity exists. Resume, pause and destroy do nothing.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.app.Activity;

import cn.jiguang.jgssp.ad.manager.LifecycleManager;

class InterstitialLifecycleListener implements LifecycleManager.LifecycleListener {

    final InterstitialAdLoader interstitialLoader;

    InterstitialLifecycleListener(InterstitialAdLoader interstitialAdLoader) {
        this.interstitialLoader = interstitialAdLoader;
    }

    @Override
    public void onCreated(Activity activity) {
        interstitialLoader.activity = activity;
        if (interstitialLoader.pendingShow) interstitialLoader.showInterstitial();
    }

    @Override
    public void onResumed(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }

}
