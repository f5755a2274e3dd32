/*
 * Defines the two sides of the video encryption settings screen. The View receives loading, toast
 * and result callbacks. The Presenter loads the current state, saves a new one and decides whether
 * the entered passwords allow saving.
 */
package com.torreZa.ipcconfig.contract;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.Host;

public class DCMVideoEncryptionSettingContract {
    public interface View{
        void showLoading();
        void hideLoading();
        void showToast(String msg);
        void onGetVideoEncodeStateSuccess(boolean isEnable);

        void onSaveVideoEncryptionSuccess();

        Context getContext();
    }

    public interface Presenter extends ImpBasePresenter {

        void init(Host host, int channelNum);

        void getVideoEncodeState();

        void saveVideoEncryption(boolean isEnable, String pass, String rePass);

        /**
         * Returns whether the save button should be enabled for the given passwords and switch
         * state.
         */
        boolean checkSaveAble(String pass, String rePass, boolean isEnable);
    }
}
