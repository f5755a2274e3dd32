/*
 * Declares the MVP contract for adding a device. The Presenter takes form input, searches, saves,
 * sets passwords and requests sharing. The View is what it answers with strength results, share
 * outcomes, dialogs, field fills and navigation. There is also an empty Model and a one-method
 * callback for a completed bind. Presenter and View extend the common base interfaces, so
 * implementers must also satisfy those.
 */
package com.zalrevio.add.contract;

import com.zalrevio.add.bean.ADMDeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface ADMAddDeviceContract {
    /**
     * Has a single method, so it can be given as a lambda wherever a bind result must be reported.
     */
    interface OnBindSuccessCallBack {
        void onBindSuccess();
    }

    interface Presenter extends ImpBasePresenter {

        void requestShareDevice();

        /**
         * Receives each form field as its own argument; port stays a String while channelGroup is
         * already an int, so any parsing of the port falls to the implementer.
         */
        void saveDevice(boolean isHis, int deviceType, String id, String deviceName, String DDNSUrl, String port, String username, String password, String ipUrl, String auth, int channelGroup, String mobilePhone, String mailBox);

        void loadData(int groupSize, String username, String userPwd, int deviceId);

        void setDeviceActivePassword(boolean isActive, final String clientId, final int channelGroup, String userPwd);

        void startAutoSearch();

        void aliDeviceAddOperationLogs(Host host);

        void checkPwdStrength(String pwd);

        void startSearch();

        void stopSearch();

        /**
         * 主動觸發處理子設備列表完成
         */
        void dealGetSubDeviceListFinished(String result, int rsCode, int groupSize);
    }

    /**
     * Declares no methods, so the model classes implementing it have nothing to provide.
     */
    interface Model {
    }

    interface View extends ImpBaseView {

        boolean isWifiDevice();

        void showSNHideOthers(boolean ishow);

        void showPwdStrength(int level, String str, int color);

        void onRequestShareSuccess(final String customId);

        void onRequestShareFailed(int requestResult);

        void setShareViewVisible();

        void showWifiModifyPassword(Host host);

        void showDeviceOfflineHintDialog();

        void setUnBindView();

        void jumpToCordovaActivity(Host host, String clientId);
        void jumpToDeviceListView(Host host, String clientId);
        void showDevicePasswordErrorMsg(boolean isEmpty, Host host);
        void showDevicePasswordDialog(boolean isShow, Host host);
        void showShutDownDialog();
        void dismissDevicePassword();
        void setId(String deviceName);
        void setIDorIPorDDNSText(String text);
        void setPasswordLv(boolean enable);
        /**
         * Fills several fields in one call, so every argument must be supplied even when only some
         * fields change.
         */
        void setText(String username, int channelGroup, String deviceName, String clientId, String checkCode, String ip);
        void showToast(String toast);

        void hideTypeSelect(boolean isShow);

        void hideAutoSearch(boolean isShow);
        void hidePortAndImg(boolean isShow);

        void setText4Share(String sourceShareUser, String sourceShareId, String sourceDeviceId);

        /**
         * 显示是否已经绑定的提示说明
         *
         * @param isReminder   是否提示
         * @param channelGroup 通道组
         */
        void setBindTipTxt(String isReminder, int channelGroup);

        //SIM卡充值页面
        void showSimRechargeDialog(List<ADMDeviceSIMCardInfo> simCardList, int balance, int loadTime, int loadMode);

        void showHintDialog(Host host);
    }
}
