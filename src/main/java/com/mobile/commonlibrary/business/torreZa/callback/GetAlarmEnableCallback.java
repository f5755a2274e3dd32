package com.mobile.commonlibrary.business.torreZa.callback;

import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/**
 * @Describe:获取通道报警开关回调接口
 */
public interface GetAlarmEnableCallback {
    /**
     * 获取数据成功
     * @param channelList:通道信息列表
     */
    void OnGetAlarmEnableSuccess(List<Channel> channelList);

    /**
     * 获取数据失败
     * @param errorCode:错误码
     */
    void OnGetAlarmEnableFail(int errorCode);
}
