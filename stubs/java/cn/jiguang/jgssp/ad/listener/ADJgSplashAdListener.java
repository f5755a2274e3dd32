/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;

public interface ADJgSplashAdListener extends ADJgAdListener<ADJgAdInfo> {
    void onADTick(long millisUntilFinished);

    void onAdSkip(ADJgAdInfo info);

    void onReward(ADJgAdInfo info);
}
