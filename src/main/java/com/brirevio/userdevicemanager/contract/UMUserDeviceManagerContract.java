/*
 * Declares the three roles of the login-device management screen. The presenter fetches the
 * signed-in user's device list, cancels device authorizations and reads the cancel-authorization
 * interval. The model fetches the list for a user id through a network callback. The view renders
 * the list, the empty state and toasts, and moves on to verification.
 */
package com.brirevio.userdevicemanager.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.brirevio.login.bean.UserDevice;

import java.util.List;

/**
 * 管理设备界面对象
 */
public interface UMUserDeviceManagerContract {
    interface Presenter extends ImpBasePresenter {
        /*获取登录设备列表*/
        void getLoginDeviceList();

        /*取消授权*/
        void cancelAuthorization();

        /*取消授权配置时间*/
        void getCancelAuthConfig();

        /**
         * 取消授权，根据imei号删除登录的设备
         */
        void deleteUserDeviceWithUUID(String strId, String userId, String UUIDPhone);
    }

    interface Model {
        void getLoginDeviceList(String userId, NetCallback<BaseBean<List<UserDevice>>> netCallback);
    }

    interface View extends ImpBaseView {

        void showData(List<UserDevice> deviceList);

        void setNoDataView(boolean noData);

        void goToVertify(String userName);

        void showToast(String msg);

        /**
         * Receives NEED_REFRESH (1) after a successful delete, or LOGOUT_TO_MAINE (2) when the
         * server reports the account's rights were revoked.
         */
        void cancelAuthResult(int errorCode);
    }
}
