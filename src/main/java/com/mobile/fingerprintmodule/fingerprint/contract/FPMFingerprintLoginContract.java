/*
 * Defines the MVP contract for a fingerprint login screen. The presenter prepares a key, starts or
 * cancels listening and checks login state. It reports back through matching view callbacks for
 * success, failure, error, finger-lifted help, login state and finishing, while the model
 * interface declares no methods.
 */
package com.mobile.fingerprintmodule.fingerprint.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface FPMFingerprintLoginContract {

    interface FPMFingerprintLoginModel{
    }

    interface FPMFingerprintLoginView extends ImpBaseView {
        /**结束View*/
        void finishView();
        /**用户未登录*/
        void isNoLogin();
        /**用户已登录*/
        void isLogin();
        /**显示长Toast*/
        void showLongToast(int msgResId);
        /**指纹验证成功回调*/
        void onAuthenticationSucceeded();
        /**指纹验证失败回调*/
        void onAuthenticationFailed();
        /**指纹验证错误回调*/
        void onAuthenticationError(CharSequence errString);
        /**指纹验证 手指已经离开指纹回调*/
        void onAuthenticationHelpFingerprintUp();
    }

    interface FPMFingerprintLoginPresenter extends ImpBasePresenter{
        /**开始监听指纹*/
        void startListening();
        /**取消指纹验证*/
        void cancelFingerPrint();
        /**初始化Key*/
        void initKey();
        /**判断是否已登录*/
        void isLogin();
    }
}
