/*
 * Sends a JSON POST for an activation query and turns the reply into a ResponseActive or a failure
 * string resource. Every failure path (transport failure, HTTP error, non-success status code,
 * parse error) reports the same resource id through the listener, and a null listener makes the
 * call silent.
 */
package com.braleria.sharedeviceAliAndPro.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.braleria.sharedeviceAliAndPro.contract.SMsharedeviceAliAndProContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SMsharedeviceAliAndProModel implements SMsharedeviceAliAndProContract.SMsharedeviceAliAndProModel {

    @Override
    public void getActive(String module, Map<String, String> headers, String content, SMsharedeviceAliAndProContract.SMCloudStorageListener dmCloudStorageListener) {
        OkHttpTool httpTool = OkHttpTool.getInstance();
        httpTool.getOkHttpClient();
        // The module name is placed before a fixed "/1" suffix, so module "SHARE_CHANNEL" yields
        // URL_GET_ACTIVE_NEW + "SHARE_CHANNEL/1".
        String url = PayConstant.URL_GET_ACTIVE_NEW + module + "/1";
        httpTool.doPostJson(url, headers, content, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when the statusCode key is missing or the body is not
                        // JSON; the catch below then falls through to the failure report.
                        String statusCode = jsonObject.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            ResponseActive queryActive = GsonUtils.fromJson(result, ResponseActive.class);
                            if (dmCloudStorageListener != null) {
                                dmCloudStorageListener.getActiveSuccess(queryActive);
                            }
                            // Returning here keeps the shared failure call after the try block
                            // from also firing.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the status code differs from SUCCESS_CODE or parsing threw.
                    if (dmCloudStorageListener != null) {
                        dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                    }
                } else {
                    if (dmCloudStorageListener != null) {
                        dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // The HTTP error code is not passed on; the listener only sees the string
                // resource.
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

}
