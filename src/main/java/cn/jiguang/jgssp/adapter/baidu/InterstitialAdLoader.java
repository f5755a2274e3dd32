/*
 * Loads a Baidu express interstitial and shows it over an Activity. Given an Activity, adapterShow
 * shows it at once; given another context, it sets pendingShow and registers
 * InterstitialLifecycleListener, which supplies the next Activity created. After the show a
 * countdown view is added, handled by InterstitialCloseListener. releaseAutoClose drops the
 * lifecycle listener and the pending flag.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.loader.ADInterstitialLoader;
import cn.jiguang.jgssp.ad.manager.LifecycleManager;
import cn.jiguang.jgssp.adapter.baidu.support.AutoCloseViewInjector;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

/**
 * Baidu interstitial. It is shown over an Activity: given one, at once; otherwise as soon as the next
 * Activity is created (InterstitialLifecycleListener). A countdown view closes it after
 * AUTO_CLOSE_SECONDS (InterstitialCloseListener).
 */
public class InterstitialAdLoader extends ADInterstitialLoader {

    private static final int AUTO_CLOSE_SECONDS = 5;

    /**
     * Null before load and after adapterRelease; hasExpired is true exactly then.
     */
    ExpressInterstitialAd interstitialAd;
    Activity activity;
    /**
     * True while a show waits for an Activity to appear.
     */
    boolean pendingShow;
    private InterstitialLifecycleListener lifecycleListener;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        interstitialAd = new ExpressInterstitialAd(context, posId);
        interstitialAd.setLoadListener(new InterstitialListener(this));
        interstitialAd.load();
    }

    @Override
    public void adapterShow(Context context) {
        // A context that is not an Activity can't host the ad, so the show is deferred.
        if (context instanceof Activity) {
            activity = (Activity) context;
            showInterstitial();
        } else {
            pendingShow = true;
            lifecycleListener = new InterstitialLifecycleListener(this);
            LifecycleManager.getInstance().addLifecycleListener(lifecycleListener);
        }
    }

    void showInterstitial() {
        // Cleared first, so that a failed show also leaves nothing pending.
        pendingShow = false;
        if (interstitialAd == null || activity == null) {
            callFailed(-1, "interstitial not loaded");
            return;
        }
        interstitialAd.show(activity);
        // The countdown is added after the show, over the same Activity, and closes the ad after
        // AUTO_CLOSE_SECONDS (5).
        AutoCloseViewInjector.addAutoCloseView(activity, AUTO_CLOSE_SECONDS, new InterstitialCloseListener(this));
    }

    void releaseAutoClose() {
        if (lifecycleListener != null) {
            LifecycleManager.getInstance().removeLifecycleListener(lifecycleListener);
            lifecycleListener = null;
        }
        pendingShow = false;
    }

    @Override
    public void adapterRelease() {
        // Unregisters any waiting lifecycle listener before the ad is destroyed.
        releaseAutoClose();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        activity = null;
    }

    @Override
    public boolean hasExpired() {
        return interstitialAd == null;
    }
}
