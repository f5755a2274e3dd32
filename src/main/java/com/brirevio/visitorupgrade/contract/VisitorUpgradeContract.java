/*
 * Ties together the view, presenter and model roles of the visitor-to-account upgrade screen. The
 * presenter takes user input such as account, password, verification codes and agreement toggles,
 * drives the model, and reports back through view callbacks for messages, control colours and
 * enablement, and navigation. The model alone touches data, taking a parameter bean plus an SDK
 * listener that carries the asynchronous result.
 */
package com.brirevio.visitorupgrade.contract;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;

public interface VisitorUpgradeContract {
    /**
     * Callbacks the presenter invokes to change what the screen shows or where it navigates.
     */
    interface View extends ImpBaseView {
        void showToast(String msg);

        void updateArguementImg(boolean flag);

        void updatePrivacyColor(boolean flag);

        void updateAgreeColor(boolean flag);

        /**
         * Carries both the text and the enabled state of the verification-code control in one
         * call.
         */
        void updateValicateCode(String msg, boolean enable);

        void updateRegisterColor(boolean flag);

        void showPhoneNumMessage(String msg);

        void showCodeMessage(String msg);

        void showFirstMessage(String msg);

        void showRegisterDetail(boolean show);

        void showSeconeMessage(String msg);

        void goToMainView();

        void goToSetPassWordActivity(String userId, String registerAccount);

        void initPhoneView();

        void initGJPhoneView();

        void initEmailView();

        void goToBefore();

        void onGetImageQRCodeFail();

        /**
         * Its token and data parameters share names with the first arguments of the presenter's
         * onClickGetValicateCodeAfterGetImageCaptchaCode.
         */
        void onGetImageQRCodeSuccess(String imageQRCodeToken,String imageQRCodeData,String res);

        void hideCapchaAlertView();

        void showIdentifyCodeInputError();

    }

    /**
     * User-driven entry points the screen calls.
     */
    interface Presenter extends ImpBasePresenter {
        void setTitle(int id, int resourceId);

        boolean getIsAgreeSelect();

        boolean getIsPrivacySelect();

        void selectAgremenet();

        /**
         * Overload that sets both checkbox states explicitly, beside the argument-less variant.
         */
        void selectAgremenet(boolean agree, boolean privacy);

        void textIsNotNull(String userName, String password, String passwordRepeat, String loginType);

        void onClickRegister(String userName, String password, int identifyCodeType, int type, String loginType);

        void onClickSure(String userName, String password, String identifyCode, String userId, int type, String flag);

        void addUserAccount();

        /**
         * Two routes request a verification code: this one directly, and the one below after an
         * image captcha is fetched with getImageCaptchaCode.
         */
        void onClickGetValicateCode(int codeType, String userName, int userId, String flag);

        void getImageCaptchaCode(String userName);

        void onClickGetValicateCodeAfterGetImageCaptchaCode(String imageQRCodeToken,String imageQRCodeContent,int AccountType,String phone,int locationCode,String countryCode);
    }

    /**
     * Data access layer, kept free of view types.
     */
    interface Model {
        /**
         * Void with a listener, so the outcome arrives through the listener rather than on return.
         */
        void visitorUpgrade(VisitorUpgradeParam visitorUpgradeParam, TDDataSDKLisenter.VisitorUpgradeListener visitorUpgradeListener);
    }
}
