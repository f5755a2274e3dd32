/*
 * Contract pairing a View and a Presenter for verifying a new phone or email binding. The
 * presenter requests and checks verification codes, fetches image captchas and resets the binding,
 * and the view receives each outcome through its callbacks. A captcha image arrives with a
 * captchaId and captchaKey, matching the captchaKey parameter of
 * getValicateCodeAfterGetImageCaptchaCode.
 */
package com.brirevio.changeaccount.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.login.bean.UserDevice;

public interface UMNewBindInfoVertifyContract {
    interface View extends ImpBaseView {

        /**
         * Receives the send-button text and whether sending is currently allowed.
         */
        void updateValicateCode(String btnDesc,boolean canSend);

        /**
         * 显示注册账号信息页面
         */
        void showRegisterDetail(boolean isEnable);

        void cehckValicateSuccess();

        /**
         * 重置成功
         */
        void resetSuccess();

        /**
         * 验证码错误
         */
        void showIdentifyCodeInputError();

        void showToast(String msg);

        void goBack();

        void showCodeMsg(String message);

        void onGetImageQRCodeSuccess(String qrCodeImageBase64, String captchaId, String captchaKey);
        void onGetImageQRCodeFail();
    }

    interface Presenter extends ImpBasePresenter {
        void getValicateCode(UserDevice mNowCheckDev, String registerMsg);

        void checkValicateCode(int mCurrentTargetType, String getValue, String vertifyCode, String phoneLocationCode);

        void resetBindInfo(int mCurrentTargetType, String getValue, String vertifyCode);

        void getImageCaptchaCode(String imageCaptcha);

        void getValicateCodeAfterGetImageCaptchaCode(UserDevice mNowCheckDev, String registerMsg, String imageCaptcha, String captchaKey);
    }
}
