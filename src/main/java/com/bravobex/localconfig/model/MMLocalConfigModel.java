/*
 * Sends a form POST through the inherited tool and adapts the StringCallback results to the
 * caller's NetCallback: a body string on success, or an empty message on either kind of failure.
 */
package com.bravobex.localconfig.model;

import com.bravobex.localconfig.contract.MMLocalConfigContract;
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

public class MMLocalConfigModel extends BaseModelContract implements MMLocalConfigContract.MMLocalConfigModel {

    @Override
    public void getAreaConfings(String url,int luaType, final NetCallback<String> callback) {
        // The only form field; the int is sent as its decimal text, so a luaType of 3 is posted as
        // "3".
        final Map<String, String> list = new HashMap<>();
        list.put("luaType", String.valueOf(luaType));
        tool.doPost(url, list, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            // A transport failure and an error response both reach the caller as onFailed with an
            // empty string, so the caller cannot tell the two apart.
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed("");
            }

            @Override
            public void onSuccess(Response response, String str) throws JSONException {
                // The raw body string is passed through without being parsed.
                callback.onSuccessed(str);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed("");
            }
        });
    }



}
