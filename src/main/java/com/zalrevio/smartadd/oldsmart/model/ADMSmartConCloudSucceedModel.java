/*
 * Wraps the data SDK's smart-camera lookup so callers get either a parsed JSONObject or a failure
 * string through a NetCallback. cancelRequest cancels through the inherited tool.
 */
package com.zalrevio.smartadd.oldsmart.model;

import com.zalrevio.smartadd.oldsmart.conteact.ADMSmartConCloudSucceedGuideContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

public class ADMSmartConCloudSucceedModel extends BaseModelContract implements ADMSmartConCloudSucceedGuideContract.Model {

    @Override
    public void getSmartCameraInfo(String qrCode, NetCallback callback) {
        // With no callback there is nowhere to deliver a result, so the lookup is never started.
        if (callback == null) {
            BCLLog.e("netCallback == null");
            return;
        }

        TDDataSDKLisenter.listener netCallback = new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String retData) {
                try {
                    JSONObject jsonObject = new JSONObject(retData);
                    callback.onSuccessed(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported as a failure with an empty
                    // message.
                    callback.onFailed("");
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The numeric SDK error becomes its decimal text, e.g. -5 becomes "-5".
                callback.onFailed(errorCode+"");
            }
        };

        TDDataSDK.getInstance().getSmartCameraInfo(qrCode,netCallback);
    }

    @Override
    public void cancelRequest() {
        tool.cancel(this);
    }
}
