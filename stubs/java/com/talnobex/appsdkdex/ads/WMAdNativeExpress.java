/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.appsdkdex.ads;

import com.talnobex.common.Ilistener.XAdNativeExpressListener;
import com.talnobex.common.bean.WMAdSlot;

/** A template native ad; the request starts when it is built. */
public class WMAdNativeExpress extends WMAdBase {
    public WMAdNativeExpress(WMAdSlot slot, XAdNativeExpressListener listener) {
        request(slot, listener);
    }
}
