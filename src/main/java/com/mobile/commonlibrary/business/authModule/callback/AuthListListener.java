package com.mobile.commonlibrary.business.authModule.callback;

import com.mobile.commonlibrary.common.bean.AuMAuthType;

import java.util.ArrayList;

/**
 * Listener for getAuthListByModule; failure reports only an int error code.
 */
public interface AuthListListener {
    /**
     * 获取权限成功
     * @param authTypes 权限类型集合
     */
    void onGetAuthListSuccess(ArrayList<AuMAuthType> authTypes);
    /**
     * 获取权限失败
     * @param errorCode 错误码
     */
    void onGetAuthListFailed(int errorCode);
}
