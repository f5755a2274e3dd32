/*
 * Fetches the invoice for one order with a GET request and turns the reply into a listener call. A
 * success status gives a parsed ResponseInvoice. Status "3", network errors, error responses and
 * any other status or parse failure each give a string resource id for the view to show as a
 * toast.
 */
package com.renvoro.invoice.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.R;
import com.renvoro.invoice.bean.ResponseInvoice;
import com.renvoro.invoice.contract.VSMInvoiceContract;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMInvoiceModel implements VSMInvoiceContract.VSMInvoiceModel {
    @Override
    public void getInvoice(Map<String, String> headMap, String orderId, final VSMInvoiceContract.VSMInvoiceListener vsmInvoiceListener){
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // The order id is appended directly to the endpoint path.
        okHttpTool.doGetJson(PayConstant.URL_GET_INVOICE+orderId, headMap, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Each callback checks for a null listener, so the model can be called without
                // one.
                if(vsmInvoiceListener != null){
                    vsmInvoiceListener.getInvoiceFail(R.string.vsm_get_invoice_fail);
                }
            }

            @Override
            public void onSuccess(Response response, String json) throws JSONException {
                if(response.isSuccessful()){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws if statusCode is absent, and the catch below turns that
                        // into the generic failure.
                        String statusCode = jsonObject.getString("statusCode");
                        if(statusCode.equals(PayConstant.SUCCESS_CODE)){
                            // The whole body is mapped by Gson into ResponseInvoice only when the
                            // status is the success code.
                            ResponseInvoice responseInvoice = GsonUtils.fromJson(json, ResponseInvoice.class);
                            if(vsmInvoiceListener != null){
                                vsmInvoiceListener.getInvoiceSuccess(responseInvoice);
                            }
                            return;
                        }else if(statusCode.equals("3")){
                            // no invoice has been requested for this order
                            if(vsmInvoiceListener != null){
                                vsmInvoiceListener.getInvoiceFail(R.string.vsm_not_request_invoice);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached for any status other than success or "3", and after any parse error.
                    // For example, statusCode "2" falls through to vsm_get_invoice_fail.
                    if(vsmInvoiceListener != null){
                        vsmInvoiceListener.getInvoiceFail(R.string.vsm_get_invoice_fail);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // Network failures and error responses map to the same generic failure text as an
                // unrecognised status.
                if(vsmInvoiceListener != null){
                    vsmInvoiceListener.getInvoiceFail(R.string.vsm_get_invoice_fail);
                }
            }
        });
    }
}
