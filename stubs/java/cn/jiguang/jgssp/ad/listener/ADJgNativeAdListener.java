/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

import java.util.List;

public interface ADJgNativeAdListener {
    void onAdReceive(List<ADJgNativeAdInfo> list);

    void onAdExpose(ADJgNativeAdInfo info);

    void onAdClick(ADJgNativeAdInfo info);

    void onAdClose(ADJgNativeAdInfo info);

    void onRenderSuccess(ADJgNativeAdInfo info);

    void onRenderFailed(ADJgNativeAdInfo info, ADJgError error);

    void onAdFailed(ADJgError error);
}
