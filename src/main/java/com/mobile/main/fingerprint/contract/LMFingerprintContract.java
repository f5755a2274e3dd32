/*
 * Groups the view callbacks, the presenter actions and an empty model interface for the
 * fingerprint screen, so presenter and view depend only on these interfaces.
 */
package com.mobile.main.fingerprint.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface LMFingerprintContract {

    /**
     * Callbacks the presenter makes: login outcome, toasts, closing the screen and each
     * fingerprint event.
     */
    interface LMFingerprintView extends ImpBaseView {
        void isLogin();

        void isNoLogin();

        void finishView();

        void showLongToast(int resId);

        void onAuthenticationError(CharSequence errString);

        void onAuthenticationSucceeded();

        void onAuthenticationFailed();

        void onAuthenticationHelpFingerprintUp();
    }

    /**
     * Actions the view calls; in the presenter shown, initKey has to run before startListening.
     */
    interface LMFingerprintPresenter extends ImpBasePresenter {
        void isLogin();

        void initKey();

        void startListening();

        void cancelFingerPrint();
    }

    interface LMFingerprintModel {

    }

}
