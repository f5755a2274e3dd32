/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.Ilistener;

public interface XAdBaseListener {
    void onAdRequest();

    void onExposure();

    void onClick();

    void onNoAd(String msg);

    void onAdDownloadSuccess();

    void onAdDownloadFail(String msg);
}
