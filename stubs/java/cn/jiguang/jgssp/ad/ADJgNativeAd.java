/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;

import cn.jiguang.jgssp.ad.entity.ADJgExtraParams;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener;

public class ADJgNativeAd extends ADJgBaseAd<ADJgNativeAdListener> {
    private ADJgExtraParams localExtraParams;

    public ADJgNativeAd(Activity activity) {
        super(activity);
    }

    public void setLocalExtraParams(ADJgExtraParams params) {
        this.localExtraParams = params;
    }

    public ADJgExtraParams getLocalExtraParams() {
        return localExtraParams;
    }

    public void loadAd(String posId) {
        loadNoAd(posId);
    }

    @Override
    protected void onNoAd(ADJgNativeAdListener listener, ADJgError error) {
        listener.onAdFailed(error);
    }
}
