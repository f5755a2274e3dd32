/*
 * Collects the form values and the logged-in user's contact details into one JSON body, then has
 * VSMRequestInvoiceModel post it. Results come back through the listener methods here. These hide
 * the progress dialog and either report success or show a toast: the server's own text when the
 * model has it, otherwise a fixed string resource.
 */
package com.renvoro.invoice.presenter;

import android.content.Context;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.invoice.contract.VSMRequestInvoiceContract;
import com.renvoro.invoice.model.VSMRequestInvoiceModel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VSMRequestInvoicePresenter implements VSMRequestInvoiceContract.VSMRequestInvoicePresenter, VSMRequestInvoiceContract.VSMRequestInvoiceListener {

    private VSMRequestInvoiceContract.VSMRequestInvoiceView mView;
    private VSMRequestInvoiceModel mModel;
    private Context mContext;

    public VSMRequestInvoicePresenter(Context context, VSMRequestInvoiceContract.VSMRequestInvoiceView invoiceView){
        mView = invoiceView;
        mModel = new VSMRequestInvoiceModel();
        mContext = context;
    }
    @Override
    public void onClickUpload(String orderId, int type, String name, String taxNo) {
        if(mView != null && mContext != null){
            mView.showMyProgressDialog();
            User user = LoginUtils.getUserInfo(mContext);
            // Without a logged-in user, the dialog is dismissed and nothing is sent or shown.
            if(user == null){
                mView.hiddenProgressDialog();
                return;
            }
            String phone = user.getPhoneNum();
            String email = user.getEmail();
            Map<String, String> headMap = PayParamUtils.getPayHeader(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId",orderId);
                // Keys are the server's lower-case field names, and type goes out as the number
                // under iscompany.
                jsonObject.put("iscompany", type);
                jsonObject.put("name", name);
                jsonObject.put("taxno", taxNo);
                // A missing phone or email is sent as an empty string rather than left out, so
                // both keys are present in the body.
                if(phone != null){
                    jsonObject.put("mobile", phone);
                }else{
                    jsonObject.put("mobile", "");
                }
                if(email != null){
                    jsonObject.put("email", email);
                }else{
                    jsonObject.put("email", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For orderId A1, type 1, name N, tax number T and a user with no email, the body
            // holds orderId "A1", iscompany 1, name "N", taxno "T", the user's mobile and email
            // "".
            String param = jsonObject.toString();
            mModel.uploadInvoice(headMap, param, this);
        }
    }
    @Override
    public void onDetach() {
        if(mView != null){
            mView = null;
        }
        if(mContext != null){
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void uploadInvoiceSuccess() {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.onUploadInvoiceSuccess();
        }
    }

    @Override
    public void uploadInvoiceFail(String tips) {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(tips);
        }
    }

    @Override
    public void uploadInvoiceFail() {
        if(mView != null){
            mView.hiddenProgressDialog();
            // Used when the model has no server text: network errors, error responses, and
            // failures without content.
            mView.showToast(BCLStringUtils.getString(R.string.vsm_request_invoice_fail));
        }
    }
}
