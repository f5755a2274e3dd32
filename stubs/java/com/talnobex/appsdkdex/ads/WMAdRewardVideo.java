/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex.ads;

import android.app.Activity;

import com.talnobex.common.Ilistener.XAdRewardVideoListener;
import com.talnobex.common.bean.WMAdSlot;

public class WMAdRewardVideo extends WMAdBase {
    public WMAdRewardVideo(WMAdSlot slot, XAdRewardVideoListener listener) {
        super(slot, listener);
    }

    public void load() {
        request(getSlot(), getListener());
    }

    public void show(Activity activity) {
        if (getListener() instanceof XAdRewardVideoListener) {
            ((XAdRewardVideoListener) getListener()).onExposureFailed(NO_AD_MESSAGE);
        }
    }
}
