/*
 * Sends a map of transfer fields, which the presenter has already built and encrypted, to the data
 * SDK's deviceTransfer. It turns the SDK's success or integer error code into the listener's
 * deviceTransferSuccess or deviceTransferFail, and it keeps no state of its own.
 */
package com.LorsaLix.transfer.account.model;

import com.LorsaLix.transfer.account.contract.P2PV3DCMDeviceTransferAccountContract;
import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Map;

public class P2PV3DCMDeviceTransferAccountModel extends BaseModelContract implements P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationModel {

    @Override
    public void deviceTransfer(Map<String, String> map, final P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener) {
        // If the map or the listener is null, the code only logs it, sends no request and fires no
        // callback, so the caller hears nothing back.
        if (null == map) {
            BCLLog.e("transferHeaders == null");
            return;
        }
        if (null == dcmDeviceTransferVerificationListener) {
            BCLLog.e("dcmDeviceTransferVerificationListener == null");
            return;
        }

        TDDataSDK.getInstance().deviceTransfer(map, new TDDataSDKLisenter.listener() {
            // The SDK's result string is not read; any success becomes the no-argument callback.
            @Override
            public void onSuccess(String strResult) {
                if (null != dcmDeviceTransferVerificationListener) {
                    dcmDeviceTransferVerificationListener.deviceTransferSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (null != dcmDeviceTransferVerificationListener) {
                    dcmDeviceTransferVerificationListener.deviceTransferFail(errorCode);
                }
            }
        });
    }

}
