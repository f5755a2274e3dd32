/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.nativepot;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A delivered self-rendered ad; the stand-in never delivers one. */
public interface NativeWMResponse {
    AdBaseInfo getBaseInfo();

    ViewGroup buildContainer();

    void bindToAdContainer(ViewGroup container, View adView);

    void registerClickableViews(List<View> views);

    void notifyAdViewShow();

    WMVideoBean buildVideoView(WMVideoOption option, WMVideoListener listener);
}
