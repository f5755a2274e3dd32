/*
 * Callbacks a filter panel uses to report a picked time option or a channel toggle.
 */
package com.dradatro.aisearch.filter;

public interface PBMAISearchFilterDelegate {

    /**
     * 点击时间筛选项回调
     */
    void onclickTimeFilter(PBMSearchObjectBean time);
    /**
     * 点击通道选项回调
     */
    void onClickChannel(boolean currentChannel);
}
