package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.tddatasdk.bean.AuMShareAuth;

/**
 * <p/>
 * Description: 获取默认分享权限监听
 * <p/>
 * */
public interface DefaultShareAuthListener {
    /**
     * 获取默认分享权结果成功
     * @param defaultAuMShareAuth 默认分享权限实体
     */
    void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth defaultAuMShareAuth);

    /**
     * 获取默认分享权限失败
     * @param errorCode 错误码
     */
    void onGetDefaultShareAuthWithParamFailed(int errorCode);
}
