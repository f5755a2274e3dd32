/*
 * Declares the three MVP roles for registering an account by phone, international phone or email.
 * The Presenter takes raw input from the screen, such as account, captcha and verification codes,
 * country data and agreement ticks. It answers through View callbacks that update field messages,
 * button colors and navigation. The Model exposes code requests and a code check, each reporting
 * through a NetCallback carrying a BaseBean.
 */
package com.brirevio.register.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.brirevio.login.bean.UserDevice;

/**
 * 用户注册
 */
public interface UMUserRegisterContract {

    /**
     * Screen-side callbacks: each show...Message method targets its own field's message text, and
     * the update...Color methods take a selected or success flag.
     */
    interface View extends ImpBaseView {
        void goToBefore();
        void goToSetPassWordActivity(String phone, String identifyCode);
        void hideCapchaAlertView();
        void initEmailView();
        void initGJPhoneView();
        void initPhoneView();
        void showCodeMessage(String msg);
        void showFirstMessage(String msg);
        void showIdentifyCodeInputError();
        void showPhoneNumMessage(String msg);
        void showRegisterDetail(boolean isShow);
        void showSeconeMessage(String msg);
        void updateAgreeColor(boolean isSelect);

        void updateArguementImg(boolean isSelect);
        void updatePrivacyColor(boolean isSelect);
        void updateRegisterColor(boolean isSuccess);
        void updateValicateCode(String msg, boolean isEnable);
        void goToLoginActivity(String phone, String email);
        void showToast(String msg);

        void goToResetPasswordSuccess();
        void goToVertifyView(String phone, String email, UserDevice device);
        void goToMainView();
        /**
         * Success carries the image URL together with the phone and image key it was issued for;
         * failure carries nothing.
         */
        void onGetImageQRCodeSuccess(String imgUrl, String phone, String imgKey);
        void onGetImageQRCodeFail();
    }

    /**
     * Every method returns void, so each result comes back only through the supplied callback.
     */
    interface Model {

        void getIdentifycodeByPhone(int packetType, String account, NetCallback<BaseBean> callback);
        void getCloudSynIdentifycodeByEmail(int packetType, String account, NetCallback<BaseBean> callback);
        void checkIdentityCode(String account, String identify, String pwd, NetCallback<BaseBean> callback);
    }

    interface Presenter extends ImpBasePresenter {
        void getImageCaptchaCode(String phone);
        void selectAgremenet();
        void textIsNotNull(String securityCode, String phoneNumber, String email, String validation);
        void onClickRegister(String securityCode, String phoneOrEmail, int packetType, int countryType, String password, String countryCode, String applicationId);
        void onClickGetValicateCodeAfterGetImageCaptchaCode(String securityCode, String phoneOrEmail, int packetType, String validationCode, int validationType, String applicationId);
        void setTitle(int activity, int packetType);
        /**
         * Overload of the no-argument selectAgremenet that also takes whether details show and
         * whether the account is a phone.
         */
        void selectAgremenet(boolean isShow, boolean isPhone);
        void onClickGetValicateCode(int packetType, String phoneOrEmail, int countryType, String countryCode);
        void addLoginAccount();
        void loginALIAndTD(boolean isNeedResetLogin, String loginAccount, String userId, String ofid);
        void onClickSure(String securityCode, String phoneOrEmail, int packetType, String validationCode, String password, int countryType, String applicationId);
        /**
         * Separate from the privacy and agreement getters below, which each report one checkbox on
         * its own.
         */
        boolean getAgreementSelect();
        // 获取是否勾选同意隐私政策
        boolean getIsPrivacySelect();

        // 获取是否勾选同意协议
        boolean getIsAgreeSelect();
    }
}
