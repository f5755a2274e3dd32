/*
 * Declares the MVP contract for the device search screen: the presenter supplies host and group
 * lists, starts single-device or group live play, device login and Wi-Fi setup, and reports back
 * through the view with play requests, toasts, a manual Wi-Fi dialog and a login flag.
 */
package com.belrotor.search.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class DMDeviceSearchViewContract {
    public interface Model {

    }

    public interface Presenter extends ImpBasePresenter {
        List<Host> getAllHostList();

        List<GroupInfo> getAllGroupList();

        /**
         * 开始直播
         * @param host
         */
        void startLiteModelPlay(Host host);

        /**
         * 开始wifi配网
         * @param host
         */
        void startConnectWifi(Host host, String strQrcode, String wifiPwd, ConnectApCallback callback);

        /**
         * 根据分组添加设备列表
         * @param groupInfo
         */
        void initWithGroup(GroupInfo groupInfo);

        /**
         * 根据Host添加设备
         * @param host
         */
        void initWithDevice(Host host, int groupId);

        /**
         * Call this before initWithGroup or initWithDevice so that login messages can end a
         * pending login; otherwise only the login timeout ends it.
         */
        void registerDeviceReceiver();
    }

    public interface View extends ImpBaseView {
        /**
         * 回调集群直播
         * @param groupInfo
         */
        void startLiteGroupModel(GroupInfo groupInfo);

        /**
         * 回调单设备直播
         * @param host
         */
        void startLiteModel(Host host);

        void showToast(String content);

        /**
         * 连接wifi失败，弹窗提示手动连接
         *
         * @param host
         */
        void showConnectWifiDialog(Host host);

        void setDeviceLogin(boolean flag);
    }

    /**
     * The presenter calls this only when the requested Wi-Fi network becomes available, never on
     * failure or timeout.
     */
    public interface ConnectApCallback {
        /**
         * AP连接成功
         */
        void autoConnectApSuccess();
    }
}
