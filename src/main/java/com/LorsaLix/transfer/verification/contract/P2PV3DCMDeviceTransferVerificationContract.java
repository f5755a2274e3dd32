/*
 * Contract for a device-transfer verification screen. The view shows verification codes, image
 * captchas and results. The presenter requests and checks those codes. The model submits the
 * transfer and reports back through a listener.
 */
package com.LorsaLix.transfer.verification.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.Map;

/**
 * 设备转移验证
 */

public interface P2PV3DCMDeviceTransferVerificationContract {

    /**
     * Presenter callbacks that drive the screen. updateValicateCode's update flag and
     * showRegisterDetail's bShow choose what is refreshed or shown.
     */
    public interface DCMDeviceTransferVerificationView extends ImpBaseView {

        void updateValicateCode(String identifyCode, boolean update);

        void showRegisterDetail(boolean bShow);

        void showCodeMsg(String msg);

        void onGetImageQRCodeSuccess(String imageUrl, String identifyCode, String phone);

        void onGetImageQRCodeFail();

        void showCapchaAlertView();

        void showIdentifyCodeInputError();

        void gotoDeviceAndRefresh();

        void showToast(String msg);

        void sendJPushTransferDeviceMsg(Host host, String nickName, String deviceName);
    }


    public interface DCMDeviceTransferVerificationPresenter extends ImpBasePresenter{

        void getValicateCode();

        /**
         * Takes the host being transferred together with the entered code, the device name and the
         * account.
         */
        void checkValicateCode(Host host, String identifyCode, String deviceName, String account);

        void getImageCaptchaCode();

        void getValicateCodeAfterGetImageCaptchaCode(boolean isPhoneNumber, String phone, String code);
    }

    public interface DCMDeviceTransferVerificationModel{

        /**
         * The transfer request is described only by the header map, and its outcome comes back
         * only through the listener.
         */
        void deviceTransfer(Map<String, String> transferHeaders, DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener);
    }

    public interface DCMDeviceTransferVerificationListener{

        void deviceTransferSuccess();

        /**
         * The model implementation passes errorCode on unchanged from the data SDK's failure
         * callback.
         */
        void deviceTransferFail(int errorCode);
    }
}
