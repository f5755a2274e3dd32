/*
 * Declares the presenter, model and view roles for verifying a user by identify code, including an
 * image captcha step, before an account is unregistered or a device login is removed. The model
 * sends the unregister request with the current device's details and deletes a device login by its
 * UUID, and both answer through a JSONObject callback. The view shows code messages, input errors,
 * titles and the captcha image, then navigates once the outcome is known.
 */
package com.brirevio.userdevicemanager.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.brirevio.login.bean.UserDevice;

import org.json.JSONObject;

public interface UMUserVertifyContract {
    public interface Presenter extends ImpBasePresenter {
        void getValicateCode(UserDevice userDevice, int status);

        void setTitle(String userName, int status);

        void getImageCaptchaCode(String userName);

        void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String userName, String identifyCode, int status);

        void checkValicateCode(int status, String userName, String identifyCodeId, String identifyCode);
    }

    public interface Model {
        /**
         * Implemented by UMUserVertifyModel, which reads the request fields from userDevice, so
         * userDevice must be non-null.
         */
        void unRegisterUser(String url, String userName, String identifyCodeId, String identifyCode, UserDevice userDevice, String phoneLocationCode, NetCallback<JSONObject> netCallback);

        void deleteUserDeviceWithUUID(String strId, String userId, String UUIDPhone, NetCallback<JSONObject> netCallback);
    }

    public interface View extends ImpBaseView {
        void showToast(String msg);

        void updateValicateCode(String msg, boolean isUpdate);

        void showCodeMsg(String msg);

        void goToNewBindInfoView();

        void showIdentifyCodeInputError();

        void showRegisterDetail(boolean isPhone);

        void showTitle(String mobile, String hint);

        void refreshUserDeviceList(int refreshCode);

        void goBack();

        void gotoLogoutSuccessView();

        void onGetImageQRCodeFail();

        void onGetImageQRCodeSuccess(String image, String qrCodeId, String qrCodeText);
    }
}
