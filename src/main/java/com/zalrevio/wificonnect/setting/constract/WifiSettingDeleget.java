/*
 * Groups the callback contracts that the Wi-Fi setup screens and dialogs use to report user
 * actions to the code handling them. Most screen contracts extend the shared back/next base, while
 * the dialog and QR contracts stand alone.
 */
package com.zalrevio.wificonnect.setting.constract;

import com.mobile.basesdk.bean.WLANInfo;

public interface WifiSettingDeleget {
    interface ViewBase {
        void onClickBack();
        void onClickNext();
    }

    interface WifiSettingStartView extends ViewBase {
        void onClickChangeWifi();
        void noWifi();
        void hideNoWifiDialog();
        void is5G();
        void onClickNext(WLANInfo wlanInfo);
        void onCliclHelp();
    }

    interface WifiChoseDeleget extends ViewBase {
        void onClickAdd();
    }

    interface WifiConnectDeleget extends ViewBase {
        void onCheckedChanged(boolean isCheck);

        void onClickTimeoutErrorVoiceTip();

        void onClickResetTip();

        void onClickWifiPwdErrorVoiceTip();
    }

    interface WifiRestView extends ViewBase {
        void onClickLightTip();
    }

    /**
     * The int is the dialog's type value, which WifiDialog and WifiNeedToJoinDialog pass unchanged
     * on every click; it is -1 if setType was never called.
     */
    interface WifiDialogDeleget  {
        void onClickCancle(int type);

        void onClickPost(int type);
    }


    interface WifiQRDeleget {
        void onClickBack();

        void onClickAlbum();

        void onClickLight();

        void QRCodeSuccess(String code);

        void light();
    }
}
