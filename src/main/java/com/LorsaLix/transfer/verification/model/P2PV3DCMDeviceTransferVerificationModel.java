/*
 * Submits a device transfer by passing the given header map to the TDDataSDK singleton. The SDK's
 * success and failure callbacks are turned into calls on the verification listener. A null
 * argument is logged and dropped, so the caller gets no callback at all in that case.
 */
package com.LorsaLix.transfer.verification.model;

import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Map;

 public class P2PV3DCMDeviceTransferVerificationModel extends BaseModelContract implements P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationModel {

    @Override
    public void deviceTransfer(Map<String, String> transferHeaders, final P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener){
        // A null header map ends the call after logging, and the listener is not told, so a caller
        // waiting on it would wait forever.
        if (transferHeaders == null) {
            BCLLog.e("transferHeaders == null");
            return;
        }
        // This is checked before the SDK call, so no transfer request is sent when no one can
        // receive its outcome.
        if (dcmDeviceTransferVerificationListener == null) {
            BCLLog.e("dcmDeviceTransferVerificationListener == null");
            return;
        }

        TDDataSDK.getInstance().deviceTransfer(transferHeaders, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String obj) {
                if (dcmDeviceTransferVerificationListener != null){
                    dcmDeviceTransferVerificationListener.deviceTransferSuccess();
                }
            }

            @Override
            public void onFailed(int failedCode) {
                if (dcmDeviceTransferVerificationListener != null){
                    dcmDeviceTransferVerificationListener.deviceTransferFail(failedCode);
                }
            }
        });
    }
}
