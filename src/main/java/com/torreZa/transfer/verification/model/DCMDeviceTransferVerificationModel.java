/*
 * Implements the transfer model by passing the header map to the TDDataSDK singleton and turning
 * its callback into listener calls. On success the SDK's result string is dropped, and on failure
 * its int code is passed through unchanged.
 */
package com.torreZa.transfer.verification.model;

import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Map;

public class DCMDeviceTransferVerificationModel extends BaseModelContract implements DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationModel {

    @Override
    public void deviceTransfer(Map<String, String> transferHeaders, final DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener) {
        // A null header map or a null listener only logs an error and returns, so the SDK is never
        // called and the caller gets no callback of either kind.
        if (transferHeaders == null) {
            BCLLog.e("transferHeaders == null");
            return;
        }

        if (dcmDeviceTransferVerificationListener == null) {
            BCLLog.e("dcmDeviceTransferVerificationListener == null");
            return;
        }

        TDDataSDK.getInstance().deviceTransfer(transferHeaders, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (dcmDeviceTransferVerificationListener != null) {
                    dcmDeviceTransferVerificationListener.deviceTransferSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                if (dcmDeviceTransferVerificationListener != null) {
                    dcmDeviceTransferVerificationListener.deviceTransferFail(code);
                }
            }
        });
    }
}
