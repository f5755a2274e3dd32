/*
 * Receives taps on a match element: one callback opens its detail, the other plays its recording.
 */
package com.dradatro.aisearch.searchlist.view;

import com.mobile.basesdk.bean.SmartPicQueryResult;

public interface PBMSearchSliderTypeDelegate {
    /**
     * 点击到了某一张图片
     */
    void onClickRecordDetail(SmartPicQueryResult.MatchElement matchElement);

    /**
     * 点击到了视频播放框回放
     */
    void onClickRecordCard(SmartPicQueryResult.MatchElement matchElement);
}
