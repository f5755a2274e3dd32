/*
 * Declares the device-share screen's pieces: the presenter loads a host and finds or creates a
 * shared normal user on it, and the view gets the host, the user found or created, or an error
 * code.
 */
package com.belrotor.sharedeviceunlogined.contract;

import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface DMShareDeviceUnLoginedContract {

    interface DMShareDeviceUnLoginedModel {
    }

    interface DMShareDeviceUnLoginedPresenter extends ImpBasePresenter {

        void getHost(String hostId);

        void checkNormalUser(Host host);

        void addNormalUser(Host host);
    }

    interface DMShareDeviceUnLoginedView extends ImpBaseView {

        void getHostSuccess(Host host);

        void checkNormalUserSuccess(UserManagementParam userParam);

        void checkNormalUserFailure(int errorCode);

        void addNormalUserFailure(int errorCode);
    }
}
