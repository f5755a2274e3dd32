package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.List;

/**
 * <p/>
 * Description: 通过设备Id和通道号以及用户Id获取分享权限
 * <p/>
 */

public interface GetShareAuthListener {

    /**
     * 分享权限请求成功
     *
     * @param authShareList 分享实体集合
     */
    void onGetShareAuthWithParamSuccess(List<AuMShareAuth> authShareList);

    /**
     * 分享权限请求失败
     *
     * @param errorCode 错误码
     */
    void onGetShareAuthWithParamFailed(int errorCode);
}
