/*
 * Posts a JSON body with caller-supplied headers to an activation endpoint whose last path segment
 * is typeId, then turns the reply into one listener call. Success is reported only when the
 * response is successful and the body's statusCode equals PayConstant.SUCCESS_CODE, in which case
 * the body is parsed into ResponseActiveSimple. Network failures, error callbacks, parse errors
 * and other status codes all report the same dm_get_active_simple_fail string resource.
 */
package com.belrotor.sharedevicealilogined.model;

import com.blankj.utilcode.util.GsonUtils;
import com.belrotor.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.belrotor.sharedevicealilogined.contract.DMShareDeviceAliLoginedContract;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 拉取通道的激活信息(阿里)
 */
public class DMShareDeviceAliLoginedModel implements DMShareDeviceAliLoginedContract.DMShareDeviceLoginedModel {

    @Override
    public void getActive(String typeId, Map<String, String> headers, String json, final DMShareDeviceAliLoginedContract.DMCloudStorageListener dmCloudStorageListener) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // typeId becomes the final path segment; the presenter passes SHARE_CHANNEL.
        okHttpTool.doPostJson("https://api.cloud.example/pangu/app/order/app/activeSimple/" + typeId, headers, json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // With a null listener the result is dropped. The same check guards every callback
                // below.
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.dm_get_active_simple_fail);
                }
            }

            @Override
            public void onSuccess(Response response, String tag) throws JSONException {
                if(response.isSuccessful()){
                    try {
                        JSONObject jsonObject = new JSONObject(tag);
                        // tag holds the body text. getString throws when statusCode is absent, and
                        // the catch below turns that into the shared failure call.
                        if (jsonObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            ResponseActiveSimple responseActiveSimple = GsonUtils.fromJson(tag, ResponseActiveSimple.class);
                            if (dmCloudStorageListener != null) {
                                dmCloudStorageListener.getActiveSuccess(responseActiveSimple);
                            }
                            // Returning skips the failure call after the try block, which every
                            // other path through this branch reaches.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dmCloudStorageListener != null) {
                        dmCloudStorageListener.getActiveFail(R.string.dm_get_active_simple_fail);
                    }
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.dm_get_active_simple_fail);
                }
            }
        });

    }

}
