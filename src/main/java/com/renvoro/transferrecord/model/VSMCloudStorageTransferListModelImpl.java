/*
 * Posts the transfer-list request and turns the raw JSON reply into a typed BaseBean before
 * handing it to the caller's callback. getCloudTransferList relays each network event of the
 * StringCallback to the matching MyHttpCallback method, and only the success path goes through
 * stringToMapBaseBean.
 */
package com.renvoro.transferrecord.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class VSMCloudStorageTransferListModelImpl extends BaseModelContract implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferModel {

    @Override
    public void getCloudTransferList(Map<String, String> headers, String strData, final MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>> baseBeanMyHttpCallback) {

        tool.doPostJson(PayConstant.CLOUD_TRANSFER_LIST, headers, strData,new StringCallback() {
            @Override
            public void onSuccess(Response response, String jsonData) throws JSONException {
                // Each relay checks the callback for null, so passing null still sends the request
                // but drops every outcome.
                if (baseBeanMyHttpCallback != null) {
                    // Parsing runs inside onSuccess. A Gson JsonSyntaxException from a malformed
                    // body is not caught here and leaves this method, while an empty body reaches
                    // the callback as a null bean.
                    baseBeanMyHttpCallback.onSuccess(response, stringToMapBaseBean(jsonData));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (baseBeanMyHttpCallback != null) {
                    baseBeanMyHttpCallback.onFailure(call, e);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
                if (baseBeanMyHttpCallback != null) {
                    baseBeanMyHttpCallback.onBeforeRequest(request);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (baseBeanMyHttpCallback != null) {
                    baseBeanMyHttpCallback.onError(response, errorCode);
                }
            }

        });

    }



    /**
     * Returns null for a null or empty string, so "" gives null; otherwise it returns whatever
     * Gson builds from the text.
     */
    public BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>> stringToMapBaseBean(String httpResponse) {
        BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>> baseBean = null;
        if (httpResponse != null && !TextUtils.isEmpty(httpResponse)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson creates
            // LinkedHashMap instances, which keep the JSON key order, and real CloudTransferInfo
            // lists instead of generic maps.
            Type type = new TypeToken<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>>() {
            }.getType();
            baseBean = gson.fromJson(httpResponse, type);
        }
        return baseBean;
    }
}
