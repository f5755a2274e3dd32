/*
 * Fetches smart camera info for a uid through the TDDataSDK singleton and adapts its string
 * callback to NetCallback, parsing success data into a JSONObject.
 */
package com.zalrevio.smartadd.newsmart.model;

import com.zalrevio.smartadd.newsmart.conteact.ADMNewSmartConCloudContract;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

/**
 * <p>
 * 配置相机页面
 * </p>
 * 
 *
 */
public class ADMNewSmartConCloudModel extends BaseModelContract implements ADMNewSmartConCloudContract.Model {

    /**
     * 请求智能摄像头信息
     *
     * */
    @Override
    public void getSmartCameraInfo(String uidCode, final NetCallback callback) {
        // Without a callback the request is never sent; only an error is logged.
        if (callback == null) {
            BCLLog.e("netCallback == null");
            return;
        }

        TDDataSDK.getInstance().getSmartCameraInfo(uidCode, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                // A parse failure, or an exception thrown by onSuccessed itself, is caught here
                // and reported as onFailed with an empty message.
                try {
                    JSONObject json = new JSONObject(data);

                    callback.onSuccessed(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("");
                }
            }

            @Override
            public void onFailed(int code) {
                // The numeric SDK code is passed on as its decimal string, e.g. 404 becomes "404".
                callback.onFailed(code + "");
            }
        });

    }

    @Override
    public void cancelRequest() {
        tool.cancel(this);
    }

}
