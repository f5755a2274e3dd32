package com.dradatro.aisearch.searchlist.view;

import com.mobile.basesdk.bean.SmartPicQueryResult;

/**
 * 检索列表视图的回调方法
 */
public interface PBMPlaybackDelegate {
    /**
     * Show and hide are relayed here from the list view's own progress callbacks.
     */
    void hiddenProgressDialog();
    void showProgressDialog();

    /**
     * 跳转到检索筛选的详情页面
     * @param matchElement 选中的某一张图片的检具体信息
     */
    void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement matchElement);

    /**
     * 点击图片之后的播放录像功能
     *
     * @param chnnelNum 录像的通道号
     * @param pictime   录像的时间戳
     */
    void onRecordPlayClicked(int chnnelNum, String pictime);
}
