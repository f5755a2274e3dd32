/*
 * Declares the calls between the device cloud version screen and its presenter: the view receives
 * a kernel version string, cloud version info or manual-upgrade version info, and the presenter
 * issues the device and channel queries that produce them.
 */
package com.branevio.devices_update.contract;

import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface DCMDevCloudInfoContract {
    interface View extends ImpBaseView {
        void showDevCloudInfo(CloudVersionInfo cloudVersionInfo);
        void showHostDevCloudInfo(CloudManualUpgradeVersionInfo info);
        void showKernelVersion(String kernelVersion);
    }
    interface Model {
    }
    interface Presenter extends ImpBasePresenter {
        /**
         * Implementations read the device's own version asynchronously and report it back through
         * showKernelVersion.
         */
        void getDeviceVersionInto(String deviceId);

        void getChannelVersion(String deviceId, int channelNum);

        void getDevCloudInfo(String deviceId, int channelNum);


        void getHostUpdateVersionInfo(String currentDeviceId, int currentChannelNum);
    }

}
