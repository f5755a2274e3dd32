/*
 * Fetches active-simple data by posting a JSON body to PayConstant.URL_GET_ACTIVE_SIMPLE plus a
 * suffix, and turns the answer into a ResponseActiveSimple for SMCloudStorageListener. A result
 * counts as success only when the HTTP status is successful and the body's statusCode equals
 * PayConstant.SUCCESS_CODE. Every other outcome, network failure included, reports the same string
 * resource id through getActiveFail.
 */
package com.braleria.sharedevice.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SMAuthSetTemplateModel implements SMAuthSetTemplateContract.SMAuthSetModel {
    @Override
    public void getActive(String with, Map<String, String> map, String json, final SMAuthSetTemplateContract.SMCloudStorageListener dmCloudStorageListener) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // with is appended directly to the base URL, and map and json are handed to doPostJson
        // unchanged.
        okHttpTool.doPostJson(PayConstant.URL_GET_ACTIVE_SIMPLE + with, map, json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (dmCloudStorageListener != null) dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
            }

            @Override
            public void onSuccess(Response response, String responseBody) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getString throws when statusCode is missing, and that lands in the catch
                        // below, so a malformed body ends as a failure rather than escaping the
                        // callback.
                        if (jsonObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            // The whole body is parsed again by Gson, because the JSONObject was
                            // only used to read statusCode.
                            ResponseActiveSimple responseActiveSimple = GsonUtils.fromJson(responseBody, ResponseActiveSimple.class);
                            if (dmCloudStorageListener != null) dmCloudStorageListener.getActiveSuccess(responseActiveSimple);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dmCloudStorageListener != null) dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                } else {
                    if (dmCloudStorageListener != null) dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (dmCloudStorageListener != null) dmCloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
            }
        });
    }
}
