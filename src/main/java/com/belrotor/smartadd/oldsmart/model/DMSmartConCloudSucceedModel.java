/*
 * Fetches smart-camera details from a web service with an HTTP GET that carries the phone
 * identifier, and hands the outcome to the caller's NetCallback. A successful body is parsed into
 * a JSONObject and passed to onSuccessed. Transport failures and HTTP error responses go to
 * onFailed as text messages. The model passes itself into doGet, so cancelRequest can cancel that
 * request later through tool.cancel(this).
 */
package com.belrotor.smartadd.oldsmart.model;

import com.belrotor.smartadd.oldsmart.conteact.DMSmartConCloudSucceedGuideContract;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DMSmartConCloudSucceedModel extends BaseModelContract implements DMSmartConCloudSucceedGuideContract.Model {

    @Override
    public void getSmartCameraInfo(String url,String uuid, NetCallback netCallback) {
        // The phone identifier is the only request parameter, sent under the key phoneId.
        Map<String, String> map = new HashMap<>();
        map.put("phoneId", uuid);
        StringCallback callback = new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                netCallback.onFailed(e.getMessage());

            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A body that is not valid JSON makes this constructor throw JSONException out of
                // onSuccess, so netCallback receives neither onSuccessed nor onFailed.
                JSONObject jsonObject = new JSONObject(result);
                netCallback.onSuccessed(jsonObject);
            }

            @Override
            public void onError(Response response, int code) {
                // Only the response's status message is forwarded; the numeric code is not passed
                // to the caller.
                netCallback.onFailed(response.message());
            }
        };
        tool.doGet(url, map, callback, this);
    }

    @Override
    public void cancelRequest() {
        tool.cancel(this);
    }
}
