/*
 * Adapts the SDK's device transfer call to the transfer listener. The headers go unchanged to
 * TDDataSDK.deviceTransfer. The SDK's success reply, whose string body is ignored, becomes
 * deviceTransferSuccess, and its failure code is passed on to deviceTransferFail. No state is kept
 * between calls.
 */
package com.torreZa.transfer.account.model;

import com.torreZa.transfer.account.contract.DCMDeviceTransferAccountContract;
import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Map;

public class DCMDeviceTransferAccountModel extends BaseModelContract implements DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationModel {
    @Override
    public void deviceTransfer(Map<String, String> transferHeaders, final DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener dcmDeviceTransferVerificationListener) {
        // With null headers or a null listener, nothing is sent and no callback fires, so the
        // caller hears nothing back from this call.
        if (transferHeaders == null) {
            BCLLog.e("transferHeaders == null");
            return;
        }

        if (dcmDeviceTransferVerificationListener == null) {
            BCLLog.e("dcmDeviceTransferVerificationListener == null");
            return;
        }
        // The listener is captured by the anonymous SDK callback and is used once, on whichever of
        // the two SDK callbacks arrives.
        TDDataSDK.getInstance().deviceTransfer(transferHeaders, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (dcmDeviceTransferVerificationListener != null) {
                    dcmDeviceTransferVerificationListener.deviceTransferSuccess();
                }
            }

            @Override
            public void onFailed(int i) {
                // The SDK error id is forwarded as is. The presenter maps -21 to its own message.
                if (dcmDeviceTransferVerificationListener != null) {
                    dcmDeviceTransferVerificationListener.deviceTransferFail(i);
                }
            }
        });
    }


}
