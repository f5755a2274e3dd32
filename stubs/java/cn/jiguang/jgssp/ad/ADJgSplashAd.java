/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;

public class ADJgSplashAd extends ADJgBaseAd<ADJgSplashAdListener> {
    private boolean immersive;

    public ADJgSplashAd(Activity activity) {
        super(activity);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void loadOnly(String posId) {
        loadNoAd(posId);
    }

    public void loadAd(String posId) {
        loadNoAd(posId);
    }

    /** Nothing was received, so there is nothing to show. */
    public void showSplash(ViewGroup container) {
    }

    @Override
    protected void onNoAd(ADJgSplashAdListener listener, ADJgError error) {
        listener.onAdFailed(error);
    }
}
