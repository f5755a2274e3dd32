/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgNativeVideoListener {
    void onVideoLoad(ADJgNativeAdInfo info);

    void onVideoStart(ADJgNativeAdInfo info);

    void onVideoPause(ADJgNativeAdInfo info);

    void onVideoComplete(ADJgNativeAdInfo info);

    void onVideoError(ADJgNativeAdInfo info, ADJgError error);
}
