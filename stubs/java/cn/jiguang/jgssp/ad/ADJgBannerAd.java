/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgBannerAdListener;

public class ADJgBannerAd extends ADJgBaseAd<ADJgBannerAdListener> {
    private final ViewGroup container;
    private boolean forceCheck = true;

    public ADJgBannerAd(Activity activity, ViewGroup container) {
        super(activity);
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
    }

    public void loadAd(String posId) {
        loadNoAd(posId);
    }

    @Override
    protected void onNoAd(ADJgBannerAdListener listener, ADJgError error) {
        listener.onAdFailed(error);
    }
}
