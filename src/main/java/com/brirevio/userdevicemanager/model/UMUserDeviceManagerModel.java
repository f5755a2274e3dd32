/*
 * Fetches the login devices recorded for a user id from the TDDataSDK singleton and hands them to
 * a NetCallback. The SDK answers with a raw JSON string, which is turned into a typed BaseBean
 * holding a list of UserDevice. A failure is turned into a localized message instead.
 */
package com.brirevio.userdevicemanager.model;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserDeviceManagerContract;

import java.util.List;

public class UMUserDeviceManagerModel extends BaseModelContract implements UMUserDeviceManagerContract.Model{
    /**
     * 获取用户登录的设备列表
     */
    @Override
    public void getLoginDeviceList(String userId, final NetCallback<BaseBean<List<UserDevice>>> netCallback) {
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList start params: userId="+userId);
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList start params: userId="+userId);
        TDDataSDK.getInstance().getLoginDeviceList(userId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList onSuccess result:" + result);
                // With no callback the reply is dropped without being parsed.
                if (netCallback != null) {
                    // The anonymous TypeToken keeps the nested generic type, so Gson builds
                    // UserDevice objects inside the list rather than generic maps. The ret code is
                    // not checked here and is left to the caller.
                    BaseBean<List<UserDevice>> estateBean = GsonUtils.fromJson(
                            result, new TypeToken<BaseBean<List<UserDevice>>>() {
                            }.getType());
                    netCallback.onSuccessed(estateBean);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList onFailed result:" + errorCode);
                if (netCallback != null) {
                    // The SDK error code is only logged; the callback receives just the fixed
                    // localized failure text.
                    netCallback.onFailed(BCLStringUtils.getString(R.string.um_user_get_login_device_failed));
                }
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList end");
    }
}
