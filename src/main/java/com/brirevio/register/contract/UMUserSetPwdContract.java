/*
 * Defines the roles for the set-password screen: the view shows field errors, toasts and
 * navigation, the presenter handles the confirm click, and the model declares register and reset
 * operations.
 */
package com.brirevio.register.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface UMUserSetPwdContract {

    interface View extends ImpBaseView {
        void goToLoginActivity(String account);
        void goToResetPasswordSuccess();
        void showSeconeMessage(String message);
        void showFirstMessage(String message);
        void showToast(String message);
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * In the presenter, accountType 0 means registration and 1 means password reset.
         */
        void onClickSure(String account, int accountType, String password, String password_Confirm);
    }

    interface Model {
        void userRegiste();
        void resetPassword();
    }
}
