/*
 * Declares the contract for activating a recharge card: the presenter takes device, card and token
 * values from the screen, and the View reports the outcome through its success, failure or toast
 * callbacks.
 */
package com.renvoro.buy.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface VSMRechargeCardActivationContract {

    interface VSMSelectPackagePresenter extends ImpBasePresenter {
        void onClickActivateNow(String deviceID,String resourceModel, String cardNumber, String cardPassword,String deviceToken,String trCode);
        void onClickActivateVideoVIPNow(String VideoVIPCardNumber);
    }

    interface View extends ImpBaseView {
        void showToast(String message);
        void activateSuccess(String userMessage);
        void activateFailed(String userMessage);
    }
}
