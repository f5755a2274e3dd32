/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgRewardVodAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgRewardVodAdListener extends ADJgAdListener<ADJgRewardVodAdInfo> {
    void onVideoCache(ADJgRewardVodAdInfo info);

    void onVideoComplete(ADJgRewardVodAdInfo info);

    void onVideoError(ADJgRewardVodAdInfo info, ADJgError error);

    void onReward(ADJgRewardVodAdInfo info);
}
