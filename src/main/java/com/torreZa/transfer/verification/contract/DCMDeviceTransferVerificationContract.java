/*
 * Declares the contract for a device-transfer verification screen as four nested interfaces. The
 * view receives captcha images, validation-code state, errors and the follow-up steps after a
 * transfer. The presenter exposes the captcha, validation-code and check requests. The model runs
 * a transfer from a header map and reports to the listener, with success carrying nothing and
 * failure an integer code.
 */
package com.torreZa.transfer.verification.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.Map;

public interface DCMDeviceTransferVerificationContract {

    interface DCMDeviceTransferVerificationView extends ImpBaseView {

        /**
         * Delivers the image captcha's data URL along with the captchaId and code that the
         * presenter's getValicateCodeAfterGetImageCaptchaCode also takes.
         */
        void onGetImageQRCodeSuccess(String dataUrl, String captchaId, String code);

        void onGetImageQRCodeFail();

        void updateValicateCode(String str, boolean isValicate);

        void showCapchaAlertView();

        void showToast(String message);

        void showCodeMsg(String msg);

        void showIdentifyCodeInputError();

        void showRegisterDetail(boolean show);

        void gotoDeviceAndRefresh();

        /**
         * 阿里设备添加操作日志
         */
        void aliDeviceAddOperationLogs(Host host, String user, String device);

        /**
         * 发送极光
         */
        void sendJPushTransferDeviceMsg(Host host, String user, String device);
    }

    interface DCMDeviceTransferVerificationPresenter extends ImpBasePresenter {

        void getValicateCodeAfterGetImageCaptchaCode(boolean isAddImageCaptchaCodeSuc, String captchaId, String code);

        void getValicateCode();

        void getImageCaptchaCode();

        /**
         * Takes the same host, user and device values that the view's logging and push methods
         * receive, plus the code the user entered.
         */
        void checkValicateCode(Host host, String user, String device, String validateCode);
    }

    interface DCMDeviceTransferVerificationModel {

        void deviceTransfer(Map<String, String> transferHeaders, DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener);
    }

    interface DCMDeviceTransferVerificationListener {

        void deviceTransferSuccess();

        void deviceTransferFail(int errorCode);
    }
}
