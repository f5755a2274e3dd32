/*
 * Posts an invoice request body to the server and reports the outcome to the listener. On a
 * success status it signals success. Otherwise it forwards the server's "content" text when there
 * is one, or falls back to the no-argument failure so the presenter supplies its default message.
 */
package com.renvoro.invoice.model;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.invoice.contract.VSMRequestInvoiceContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMRequestInvoiceModel implements VSMRequestInvoiceContract.VSMRequestInvoiceModel {
    @Override
    public void uploadInvoice(Map<String, String> headMap, String param, final VSMRequestInvoiceContract.VSMRequestInvoiceListener vsmRequestInvoiceListener){
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // param is the JSON body the presenter has already serialised.
        okHttpTool.doPostJson(PayConstant.URL_REQUEST_INVOICE, headMap, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(vsmRequestInvoiceListener != null){
                    vsmRequestInvoiceListener.uploadInvoiceFail();
                }
            }

            @Override
            public void onSuccess(Response response, String json) throws JSONException {
                if(response.isSuccessful()){
                    // Starts null, so a failure without "content", or one that throws before it
                    // is read, lets the presenter pick the text.
                    String tips = null;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String statusCode = jsonObject.getString("statusCode");
                        // content is read before the status check. A failure reply such as
                        // statusCode "5" with a content field therefore carries its text to
                        // uploadInvoiceFail(tips).
                        if(jsonObject.has("content")){
                            tips = jsonObject.getString("content");
                        }
                        // On success, any content text is ignored.
                        if(statusCode.equals(PayConstant.SUCCESS_CODE)){
                            if(vsmRequestInvoiceListener != null){
                                vsmRequestInvoiceListener.uploadInvoiceSuccess();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(vsmRequestInvoiceListener != null){
                        // tips stays null if the body has no content or parsing failed before
                        // content was read. If statusCode is missing, getString throws first, so
                        // content is never read.
                        if(tips == null){
                            vsmRequestInvoiceListener.uploadInvoiceFail();
                        } else {
                            vsmRequestInvoiceListener.uploadInvoiceFail(tips);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // Transport failures and error responses carry no server text, so they use the
                // default message.
                if(vsmRequestInvoiceListener != null){
                    vsmRequestInvoiceListener.uploadInvoiceFail();
                }
            }
        });
    }
}
