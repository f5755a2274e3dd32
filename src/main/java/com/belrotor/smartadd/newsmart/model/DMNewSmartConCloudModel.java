/*
 * Wraps one GET through the inherited tool. Each outcome is turned into a NetCallback call, and
 * the request is tagged with the model so that cancelRequest can reach it.
 */
package com.belrotor.smartadd.newsmart.model;

import com.belrotor.smartadd.newsmart.conteact.DMNewSmartConCloudContract;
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

/**
 * Asks the smart-config web service which cameras this phone (uuid) has put on the network.
 * The answer is handed to the callback as a JSONObject.
 */
public class DMNewSmartConCloudModel extends BaseModelContract implements DMNewSmartConCloudContract.Model {

    @Override
    public void getSmartCameraInfo(String url, String uuid, final NetCallback netCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneId", uuid);
        tool.doGet(url, map, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure, only the exception message is passed on.
                netCallback.onFailed(e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A body that is not a JSON object throws JSONException out of onSuccess instead
                // of reaching netCallback.
                netCallback.onSuccessed(new JSONObject(result));
            }

            @Override
            public void onError(Response response, int code) {
                // On an error response, the response's message is passed on and the status code is
                // not.
                netCallback.onFailed(response.message());
            }
        }, this);
    }

    @Override
    public void cancelRequest() {
        // Passes the same tag that doGet got as its last argument.
        tool.cancel(this);
    }
}
