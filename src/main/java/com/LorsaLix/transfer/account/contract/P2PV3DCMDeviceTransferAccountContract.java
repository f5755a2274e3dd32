/*
 * Declares the roles for moving a device to another account: a view that shows progress, toasts,
 * lookup results and navigation; a presenter that checks whether a device is shared, finds a
 * target user by contact and starts the transfer; a model that sends the transfer request; and a
 * three-way callback for the shared check. The model reports back through a listener type declared
 * in the verification contract.
 */
package com.LorsaLix.transfer.account.contract;

import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.Map;

public interface P2PV3DCMDeviceTransferAccountContract {
    interface DCMDeviceTransferVerificationView extends ImpBaseView {
        void showToast(String msg);

        void onNotSharedToUser();
        /**
         * Called after a successful transfer with the sender's id first, then the receiver's id.
         */
        void sendJPushTransferDeviceMsg( Host host,String userId,String targetId);
        void getUserInfoByContactSuccess(String userId, String userName, String userAccount, String userEmail, String countryCode);
        void getUserInfoByContactFailure(int errorCode);

        void gotoDeviceAndRefresh();
    }

    interface DCMDeviceTransferVerificationPresenter extends ImpBasePresenter {
        void checkIsShared(Host mHost);

        void getUserInfoByContact(String userSession, int searchType, String contactStr);

        void deviceTransfer(Host mHost, int type, String userId, String userAccount);
    }

    interface DCMDeviceTransferVerificationModel {
        void deviceTransfer(Map<String, String> transferHeaders, P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener);
    }

    interface CheckSharedCallBack {
        void onNotShared();

        void onHaveShared();

        void onGetSharedFail();
    }
}
