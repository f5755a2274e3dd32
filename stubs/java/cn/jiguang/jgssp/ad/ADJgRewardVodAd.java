/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad;

import android.app.Activity;

import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgRewardVodAdListener;

public class ADJgRewardVodAd extends ADJgBaseAd<ADJgRewardVodAdListener> {
    public ADJgRewardVodAd(Activity activity) {
        super(activity);
    }

    public void loadAd(String posId) {
        loadNoAd(posId);
    }

    @Override
    protected void onNoAd(ADJgRewardVodAdListener listener, ADJgError error) {
        listener.onAdFailed(error);
    }
}
