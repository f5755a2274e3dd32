/*
 * Posts an activity lookup to a payment endpoint over OkHttp and turns the reply into a listener
 * callback. The request type is appended to the endpoint path. The map goes as request parameters
 * and the data string as the JSON body. A reply counts as success only when its statusCode equals
 * the shared success code, and then the whole body is parsed with Gson into ResponseActiveSimple.
 * Transport failures, onError, other status codes and parse exceptions all report the same failure
 * string resource.
 */
package com.bravobex.myshare.model;

import com.blankj.utilcode.util.GsonUtils;
import com.bravobex.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.bravobex.myshare.contract.MMMyShareContract;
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

public class MMMyShareModel implements MMMyShareContract.MMMyShareModel {

    @Override
    public void getActive(String type, Map<String, String> parms, String data, MMMyShareContract.MMMyShareListener mListener) {
        // The type picks the endpoint path; the presenter passes SHARE_CHANNEL.
        String apiUrl = "https://pay.example/pangu/app/order/app/activeSimple/" + type;
        OkHttpTool.getInstance().getOkHttpClient();
        OkHttpTool.getInstance().doPostJson(apiUrl, parms, data, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (mListener != null) {
                    mListener.getActiveFail(R.string.mm_get_active_simple_fail);
                }
            }

            @Override
            public void onSuccess(Response response, String responseString) throws JSONException {
                // An unsuccessful HTTP status returns here without calling either listener method.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getString throws when statusCode is absent, and the catch below turns that
                    // into the failure callback.
                    String statusCode = jsonObject.getString("statusCode");
                    if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                        ResponseActiveSimple bean = GsonUtils.fromJson(responseString, ResponseActiveSimple.class);
                        if (mListener != null) {
                            mListener.getActiveSuccess(bean);
                        }
                        // Returning here skips the failure callback that follows the try block.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for any non-success statusCode or any exception while parsing the body.
                if (mListener != null) {
                    mListener.getActiveFail(R.string.mm_get_active_simple_fail);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (mListener != null) {
                    mListener.getActiveFail(R.string.mm_get_active_simple_fail);
                }
            }
        });

    }

}
