/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex.ads;

import android.view.ViewGroup;

import com.talnobex.common.Ilistener.XAdSplashListener;
import com.talnobex.common.bean.WMAdSlot;

public class WMAdSplashad extends WMAdBase {
    public void load(WMAdSlot slot, XAdSplashListener listener) {
        request(slot, listener);
    }

    /** Nothing was loaded, so showing fails. */
    public void show(ViewGroup container) {
        if (getListener() instanceof XAdSplashListener) {
            ((XAdSplashListener) getListener()).onExposureFailed(NO_AD_MESSAGE);
        }
    }
}
