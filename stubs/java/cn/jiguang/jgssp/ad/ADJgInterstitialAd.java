/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;

import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgInterstitialAdListener;

public class ADJgInterstitialAd extends ADJgBaseAd<ADJgInterstitialAdListener> {
    public ADJgInterstitialAd(Activity activity) {
        super(activity);
    }

    public void loadAd(String posId) {
        loadNoAd(posId);
    }

    @Override
    protected void onNoAd(ADJgInterstitialAdListener listener, ADJgError error) {
        listener.onAdFailed(error);
    }
}
