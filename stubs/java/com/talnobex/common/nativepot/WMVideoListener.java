/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.nativepot;

public interface WMVideoListener {
    void onStart();

    void onStop();

    void onComplete();

    void onError(String msg);
}
