/*
 * Declares the three roles for the screen that shares a device by QR code. The presenter looks up
 * a host and makes sure the device has a normal user, then reports success or an error code back
 * through the view callbacks.
 */
package com.braleria.sharedeviceunlogined.contract;

import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface SMShareDeviceUnLoginedContract {
    interface SMShareDeviceUnLoginedView extends ImpBaseView {
        void getHostSuccess(Host host);

        /**
         * Called both when an existing normal user is found and when one has just been added.
         */
        void checkNormalUserSuccess(UserManagementParam info);

        void checkNormalUserFailure(int errorCode);

        void addNormalUserFailure(int errorCode);
    }

    interface SMShareDeviceUnLoginedPresenter extends ImpBasePresenter {
        void getHost(String hostId);

        void checkNormalUser(Host host);

        void addNormalUser(Host host);
    }

    interface SMShareDeviceUnLoginedModel {
    }
}
