/*
 * Posts a JSON body to an endpoint built from PayConstant.URL_GET_ACTIVE_SIMPLE plus the device
 * id, then reports the outcome to an SMCloudStorageListener. The success callback fires only when
 * the HTTP response succeeds and the body's statusCode equals PayConstant.SUCCESS_CODE; that body
 * is then parsed into ResponseActiveSimple. Every other path calls getActiveFail with the same
 * string resource: transport failure, error callback, unsuccessful HTTP status, another status
 * code, or a parse exception. Each callback checks the listener for null first, so the request may
 * be sent with no listener at all.
 */
package com.braleria.sharedevicephone.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;
import com.braleria.sharedevicephone.contract.SMShareDevicePhoneContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SMShareDevicePhoneModel implements SMShareDevicePhoneContract.SMShareDevicePhoneModel {


    @Override
    public void getActive(String deviceID, Map<String, String> headers, String params, final SMAuthSetTemplateContract.SMCloudStorageListener cloudStorageListener) {
        final OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // deviceID is appended with no separator or encoding, so the URL is exactly the constant
        // followed by the raw id.
        okHttpTool.doPostJson(PayConstant.URL_GET_ACTIVE_SIMPLE+deviceID, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (cloudStorageListener!=null)
                    cloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
            }

            @Override
            public void onSuccess(Response response, String responseStr) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        // getString throws when statusCode is absent, which the catch below turns
                        // into a failure report.
                        String statusCode = json.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            // The body is parsed twice: once as a JSONObject to read the code, and
                            // again by Gson into the result bean.
                            ResponseActiveSimple result = GsonUtils.fromJson(responseStr, ResponseActiveSimple.class);
                            if (cloudStorageListener!=null)
                                cloudStorageListener.getActiveSuccess(result);
                        } else {
                            if (cloudStorageListener != null)
                                cloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from the listener itself ends here and is
                        // reported as the same failure.
                        e.printStackTrace();
                        if (cloudStorageListener != null)
                            cloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                    }
                }else{
                    if (cloudStorageListener != null)
                        cloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }

            }

            @Override
            public void onError(Response response, int errorCode) {
                if (cloudStorageListener != null)
                    cloudStorageListener.getActiveFail(R.string.sm_query_share_expansion_faile);
            }
        });
    }
}
