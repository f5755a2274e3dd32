/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.Ilistener;

import android.os.Bundle;

public interface XAdRewardVideoListener extends XAdBaseListener {
    void onAdLoad();

    void onAdClose();

    void onVideoComplete();

    void onRewarded(boolean isReward, Bundle info);

    void onVideoError(String msg);

    void onExposureFailed(String msg);
}
