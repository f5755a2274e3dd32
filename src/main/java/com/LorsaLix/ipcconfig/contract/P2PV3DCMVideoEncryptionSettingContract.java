/*
 * Declares the calls between P2PV3DCMVideoEncryptionSettingActivity and its presenter. The
 * activity passes host and channel through init, then asks for the current state and later saves
 * through one of two methods. The presenter answers through View, while checkSaveAble returns at
 * once whether the inputs allow saving, and the activity uses that to enable its save button.
 */
package com.LorsaLix.ipcconfig.contract;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.Host;

/**
 * @Description : 摄像头加密
 */
public class P2PV3DCMVideoEncryptionSettingContract {
    public interface View {
        void showLoading();

        void hideLoading();

        void showToast(String msg);

        void onGetVideoEncodeStateSuccess(boolean isEncode);

        Context getContext();

        void onSaveVideoEncryptionSuccess();
    }


    public interface Presenter extends ImpBasePresenter {
        void init(Host host, int channelNum);

        void saveVideoEncryption(boolean isEnable, String pass, String rePass);

        void saveGunballVideoEncryption(boolean isEnable, String pass, String rePass);

        void getVideoEncodeState();

        boolean checkSaveAble(String pass, String repass, boolean isEnable);
    }

}
