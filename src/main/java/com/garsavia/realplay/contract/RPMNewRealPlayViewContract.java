package com.garsavia.realplay.contract;

/**
 * 实时监控页面VI 回调
 */
public interface RPMNewRealPlayViewContract {

    //是否显示分享按钮
    void isShowShareBtn(boolean show);

    //跳转至分享页面
    void jumpShareSuccess(String deviceID, String channelId, boolean isSharePTZ);

    //跳转至设备设置页面
    void jumpToDevSetting(int channelCount, String deviceID, String channelId);

    //设置分享按钮状态
    void setShareBtnState(String hostId, int state);

    //toast信息
    void showToastMsg(String msg);

}
