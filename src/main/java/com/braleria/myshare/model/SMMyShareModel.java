/*
 * Posts a JSON request to fetch an account's activation data and turns the outcome into a call on
 * SMMyShareListener. The URL is PayConstant.URL_GET_ACTIVE followed by the account id and "/1",
 * with the caller's headers and body string passed through to OkHttpTool. Success needs both an
 * HTTP success and a statusCode equal to PayConstant.SUCCESS_CODE; network failures, onError
 * responses and mismatched or unreadable bodies all report the same sm_query_share_expansion_faile
 * message.
 */
package com.braleria.myshare.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.braleria.myshare.contract.SMMyShareContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SMMyShareModel implements SMMyShareContract.SMMyShareModel {

    @Override
    public void getActive(String accountId, Map<String,String> headParams, String params, SMMyShareContract.SMMyShareListener mmMyShareListener) {
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        // For example, accountId "42" yields URL_GET_ACTIVE + "42/1".
        tool.doPostJson(PayConstant.URL_GET_ACTIVE +accountId + "/1" , headParams,params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Every callback checks for a null listener, so passing null just discards the
                // result.
                if(mmMyShareListener != null) {
                    mmMyShareListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // When isSuccessful is false, no branch below runs and the listener gets no
                // callback from this path.
                if (response.isSuccessful()) {
                    try {
                        // A body that is not JSON or lacks statusCode throws here; the catch logs
                        // it and control falls through to the failure call.
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("statusCode");
                        if(code.equals(PayConstant.SUCCESS_CODE)){
                            ResponseActive activeBean = GsonUtils.fromJson(result,ResponseActive.class);
                            if(mmMyShareListener != null) {
                                mmMyShareListener.getActiveSuccess(activeBean);
                            }
                            // Returning here keeps the failure call below from also firing after a
                            // success.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mmMyShareListener != null) {
                        mmMyShareListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(mmMyShareListener != null) {
                    mmMyShareListener.getActiveFail(R.string.sm_query_share_expansion_faile);
                }
            }
        });
    }


}
