/*
 * Sends a POST with a JSON body to the active-simple endpoint, with the token appended to the URL.
 * It reports the result to the given listener in one of two ways: a parsed ResponseActiveSimple on
 * success, or a single failure string resource on any other outcome. Every failure path uses that
 * same resource, so the listener cannot tell a network error from a rejected request.
 */
package com.braleria.shareauthset.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.shareauthset.contract.SMShareAuthSetViewContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SMShareAuthSetViewModel implements SMShareAuthSetViewContract.SMShareAuthSetModel {
    @Override
    public void getActive(String token, Map<String, String> headerData, String json, final SMShareAuthSetViewContract.SMCloudStorageListener dmCloudStorageListener) {
        // The value returned by getOkHttpClient is not used; the request goes through the shared
        // tool instance.
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        // The token is concatenated directly onto the URL constant, so it must already be
        // URL-safe.
        tool.doPostJson(PayConstant.URL_GET_ACTIVE_SIMPLE + token, headerData, json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A null listener makes the call fire-and-forget: every callback checks for null
                // before reporting.
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

            @Override
            public void onSuccess(Response response, String responseInfo) throws JSONException {
                // Success needs both an HTTP 2xx status and a body whose statusCode equals
                // SUCCESS_CODE.
                if (response.isSuccessful()) {
                    try {
                        // The body is parsed twice: once with org.json only to read statusCode,
                        // then whole with Gson into the bean.
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        // getString throws if the key is absent or null, and the catch below turns
                        // that into a failure report.
                        String statusCode = jsonObject.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            ResponseActiveSimple resActive = GsonUtils.fromJson(responseInfo, ResponseActiveSimple.class);
                            if (dmCloudStorageListener != null) {
                                dmCloudStorageListener.getActiveSuccess(resActive);
                            }
                        } else {
                            if (dmCloudStorageListener != null) {
                                dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dmCloudStorageListener != null) {
                            dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                        }
                    }
                } else {
                    if (dmCloudStorageListener != null) {
                        dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (dmCloudStorageListener != null) {
                    dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

        });
    }
}
