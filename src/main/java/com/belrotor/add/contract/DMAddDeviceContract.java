/*
 * Declares the two sides of the older add-device screen. Every presenter call returns nothing, so
 * its outcomes reach the screen through the View's setters and dialogs, and through the separate
 * OnBindSuccessCallBack. The Model is empty, and DMAddDeviceModel implements it with no members.
 */
package com.belrotor.add.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * MVP contract of the older add-device screen (DMAddDeviceActivity and DMAddDevicePresenter).
 */
public interface DMAddDeviceContract {

    /**
     * Raised once every sub-device of a bind has been bound.
     */
    interface OnBindSuccessCallBack {
        void onBindSuccess();
    }

    interface Presenter extends ImpBasePresenter {

        void loadData(int type, String data, String productKey);

        /**
         * port is passed here as a String, while setText hands it to the view as an int.
         */
        void saveDevice(boolean qrcode, int addFromType, String id, String caption, String userName, String password, String port, String productKey, String deviceName, String deviceNameSuffix);

        /**
         * Returns nothing, so the strength it finds has to come back through the View.
         */
        void checkPwdStrength(String pwd);

        void dealGetSubDeviceListFinished(String deviceId, int getSubDeviceCount, int deviceCount);

        void dealDeviceInfoCorrect(String deviceId);
    }

    interface Model {
    }

    interface View extends ImpBaseView {

        void showToast(String s);

        void showHintDialog();

        void setBindTipTxt(String tip);

        void showPwdStrength(int imgId, String showText, int color);

        void setPasswordLv(boolean isShow);

        void setId(String id);

        void hidePortAndImg(boolean isHide);

        void showSNHideOthers(boolean hide);

        void hideTypeSelect(boolean hide);

        void hideAutoSearch(boolean hide);

        void setText4Share(String productID, String caption, String username);

        void setText(String productID, int port, String caption, String username, String sn, String random);

        void setIDorIPorDDNSText(String text);
    }
}
