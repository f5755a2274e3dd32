/*
 * Forwards the two account-transfer requests to the TDDataSDK singleton and relays its callbacks
 * to the contract listeners, turning the batch success body into an MMBatchTransferResult on the
 * way. A null listener is logged and no request is sent, so no callback ever fires. An empty batch
 * body is reported as failure -1 without reaching the SDK.
 */
package com.bravobex.devicetransfer.account.model;

import android.text.TextUtils;

import com.bravobex.devicetransfer.account.contract.MMDeviceTransferAccountContract;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

public class MMDeviceTransferAccountModel extends BaseModelContract implements
        MMDeviceTransferAccountContract.MMDeviceTransferAccountModel {

    @Override
    public void getUserInfoByContact(int type, String contactInfo,
                                     MMDeviceTransferAccountContract.MMGetUserInfoListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // type and contactInfo are passed through unchanged; the presenter sends 2 for an email
        // and 1 for anything else.
        TDDataSDK.getInstance().getUserInfoByContact(type, contactInfo, new TDSDKListener.TDGetUserInfoByContactCallBack() {
            @Override
            public void onSuccess(String responseBody, String userAccount, String userId, String recipientAccount, String recipientId) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(responseBody, userAccount, userId, recipientAccount, recipientId);
            }

            @Override
            public void onError(int iResultCode) {
                if (listener == null) {
                    return;
                }
                listener.onFailure(iResultCode);
            }
        });
    }

    @Override
    public void deviceTransferBatch(String jsonBody, MMDeviceTransferVerifyContract.MMBatchTransferListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (TextUtils.isEmpty(jsonBody)) {
            BCLLog.e("jsonBody is empty");
            // -1 is a local code delivered synchronously, before any network call, and the
            // presenter passes it to the view just like an SDK error code.
            listener.onFailure(-1);
            return;
        }
        TDDataSDK.getInstance().deviceTransferBatch(jsonBody, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String responsebody) {
                if (listener == null) {
                    return;
                }
                // What a malformed or empty response yields is decided by
                // MMBatchTransferResult.parseFromJson; the result is passed on without further
                // checks.
                MMBatchTransferResult resultBean = MMBatchTransferResult.parseFromJson(responsebody);
                listener.onSuccess(resultBean);
            }

            @Override
            public void onFailed(int iResultCode) {
                if (listener == null) {
                    return;
                }
                listener.onFailure(iResultCode);
            }
        });
    }
}
