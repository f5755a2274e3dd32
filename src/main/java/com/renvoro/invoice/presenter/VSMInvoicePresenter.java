/*
 * Connects the invoice view to VSMInvoiceModel. It shows a progress dialog and requests the
 * invoice with headers built from the context. On either listener callback it hides the dialog and
 * then passes the result on.
 */
package com.renvoro.invoice.presenter;

import android.content.Context;

import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.invoice.bean.ResponseInvoice;
import com.renvoro.invoice.contract.VSMInvoiceContract;
import com.renvoro.invoice.model.VSMInvoiceModel;

import java.util.Map;

public class VSMInvoicePresenter implements VSMInvoiceContract.VSMInvoicePresenter ,VSMInvoiceContract.VSMInvoiceListener {

    private VSMInvoiceContract.VSMInvoiceView mView;
    private VSMInvoiceModel mModel;
    private Context mContext;

    public VSMInvoicePresenter(Context context, VSMInvoiceContract.VSMInvoiceView invoiceView){
        mView = invoiceView;
        mModel = new VSMInvoiceModel();
        mContext = context;
    }
    @Override
    public void onGetInvoice(String orderId) {
        // Both the view and the context must still be attached; after onDetach this call does
        // nothing.
        if(mView != null && mContext != null){
            mView.showMyProgressDialog();
            Map<String, String> headMap = PayParamUtils.getPayHeader(mContext);
            mModel.getInvoice(headMap, orderId, this);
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
    public void getInvoiceSuccess(ResponseInvoice response) {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.onGetInvoiceSuccess(response);
        }
    }

    @Override
    public void getInvoiceFail(int result) {
        // result is a string resource id chosen by the model.
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(result);
        }
    }
}
