/*
 * Forwards a prebuilt JSON request body to the SDK's batch device-transfer call and adapts the
 * SDK's string and int callbacks to the contract listener. A success response is turned into an
 * MMBatchTransferResult before delivery, and SDK failure codes pass through unchanged. A null
 * listener or an empty body stops the call before the SDK is contacted.
 */
package com.bravobex.devicetransfer.verify.model;

import android.text.TextUtils;

import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 设备过户-验证码校验 Model
 * <p>
 * 负责通过 SDK 调用后端批量过户接口
 */
public class MMDeviceTransferVerifyModel extends BaseModelContract implements MMDeviceTransferVerifyContract.MMDeviceTransferVerifyModel {

    /**
     * 请求批量设备过户接口
     *
     * @param jsonBody 请求参数 JSON 字符串
     * @param listener 过户结果监听
     */
    @Override
    public void deviceTransferBatch(String jsonBody, MMDeviceTransferVerifyContract.MMBatchTransferListener listener) {
        // With no listener there is nowhere to report a result, so the request is dropped after
        // logging instead of being sent.
        if (null == listener) {
            BCLLog.e("listener == null");
            return;
        }

        if (TextUtils.isEmpty(jsonBody)) {
            BCLLog.e("jsonBody is empty");
            // An empty body is reported as failure code -1 without calling the SDK; the presenter
            // uses the same code when it cannot build the body.
            listener.onFailure(-1);
            return;
        }

        TDDataSDK.getInstance().deviceTransferBatch(jsonBody, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (null == listener) {
                    return;
                }
                // The raw response string is converted by MMBatchTransferResult.parseFromJson, and
                // whatever that returns is handed to the listener as-is.
                MMBatchTransferResult result = MMBatchTransferResult.parseFromJson(buf);
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode) {
                if (null == listener) {
                    return;
                }
                // The SDK error code is forwarded untouched, so its meaning is whatever the SDK
                // defines.
                listener.onFailure(errorCode);
            }
        });
    }
}
