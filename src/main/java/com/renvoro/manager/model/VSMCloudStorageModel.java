/*
 * Fetches cloud-storage activation records and checks an auto-renewal agreement through the tool
 * HTTP helper inherited from BaseModelContract. The listener-based getActive and
 * checkAutoRenewalAgreementStatus post JSON, parse the reply and report through contract
 * listeners. They count a reply as good only when HTTP succeeds and the body's statusCode equals
 * PayConstant.SUCCESS_CODE. The other getActive, getActiveSimpleNew and changeCloudServiceDate
 * post the caller's params and hand the raw response to the caller's StringCallback without
 * parsing it.
 */
package com.renvoro.manager.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMCloudStorageModel extends BaseModelContract implements VSMCloudStorageContract.VSMCloudStorageModel {

    @Override
    public void getActive(String loginToken, Map<String, String> params, String operationCode, boolean isToast,
                          final VSMCloudStorageContract.VSMCloudStorageListener vsmCloudStorageListener) {
        // The request path is URL_GET_ACTIVE_NEW followed by loginToken and then "/1";
        // operationCode is passed to doPostJson as its third argument.
        tool.doPostJson(PayConstant.URL_GET_ACTIVE_NEW + loginToken + "/1", params, operationCode, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // With isToast false, a failure reaches no listener at all, so callers that need a
                // result either way must pass true.
                if (isToast && vsmCloudStorageListener != null) {
                    vsmCloudStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-2xx response goes to the failure path below, as onError does.
                if (response.isSuccessful()) {
                    // Any exception here is swallowed and ends in the failure branch below,
                    // including a missing statusCode from getString or a body that is not JSON.
                    try {
                        JSONObject jsContent = new JSONObject(result);
                        String statusCode = jsContent.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            // The whole body is parsed into ResponseActive, not only a content
                            // field.
                            ResponseActive responseActive = GsonUtils.fromJson(result, ResponseActive.class);
                            if(null != vsmCloudStorageListener)
                            {
                                vsmCloudStorageListener.getActiveSuccess(responseActive);
                            }
                            // Returning here keeps a success from also reaching the failure call
                            // below.
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Reached for non-2xx responses, for a statusCode other than SUCCESS_CODE, and for
                // a parse exception.
                if (isToast && vsmCloudStorageListener != null) {
                    vsmCloudStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (isToast && vsmCloudStorageListener != null) {
                    vsmCloudStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                }
            }
        });
    }

    @Override
    public void getActive(String tokenLogin, Map<String, String> params, String token, StringCallback stringCallbackTemp,
                          Object tag) {
        // Only passes the request through: the empty map fills doPost's second argument, the
        // response is left to stringCallbackTemp, and tag is passed along unchanged.
        tool.doPost(PayConstant.URL_GET_ACTIVE_SIMPLE + tokenLogin, Collections.<String, String>emptyMap(), token, params,
                stringCallbackTemp, tag);
    }

    @Override
    public void getActiveSimpleNew(String tokenLogin, Map<String, String> params, String token, StringCallback stringCallbackTemp, Object tag) {
        // Same as the pass-through getActive, except that the path starts from
        // URL_GET_ACTIVE_SIMPLE_NEW.
        tool.doPost(PayConstant.URL_GET_ACTIVE_SIMPLE_NEW + tokenLogin, Collections.<String, String>emptyMap(), token, params,
                stringCallbackTemp, tag);
    }

    @Override
    public void changeCloudServiceDate(Map<String, String> params, String token, StringCallback stringCallbackTemp, Object tag) {
        // Posts to a fixed path with no login token appended; token goes in the same argument slot
        // as in the other pass-throughs.
        tool.doPost(PayConstant.CLOUD_BATCH_CHANGE_EXP_DATE, Collections.<String, String>emptyMap(), token, params,
                stringCallbackTemp, tag);
    }

    @Override
    public void checkAutoRenewalAgreementStatus(Map<String, String> map, String tokenLogin, VSMCloudStorageContract.VSMAutoRenewalStatusListener listener) {
        // With no tool the listener is answered false at once, so it still gets a result even
        // though no request is made.
        if (tool == null) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        tool.doPostJson(PayConstant.POST_CHECK_AUTO_RENEWAL_AGREEMENT_STATUS, map, tokenLogin, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Without a listener there is nothing to report, so the body is not parsed.
                if (listener == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    listener.onResult(false);
                    return;
                }
                if (result == null) {
                    listener.onResult(false);
                    return;
                }
                try {
                    JSONObject jsContent = new JSONObject(result);
                    // optString returns an empty string when statusCode is missing, so a missing
                    // code fails the comparison instead of throwing.
                    String statusCode = jsContent.optString("statusCode");
                    if (PayConstant.SUCCESS_CODE.equals(statusCode)) {
                        // optBoolean defaults to false, so a missing or unreadable content field
                        // counts as not signed.
                        boolean isSign = jsContent.optBoolean("content",false);
                        listener.onResult(isSign);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every path through onSuccess that has a listener ends in exactly one onResult
                // call; this one covers a non-success statusCode and parse errors.
                listener.onResult(false);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });

    }
}
