/*
 * Declares the roles for submitting an invoice request. The presenter builds a JSON body, the
 * model posts it, and results come back through the listener to the view.
 */
package com.renvoro.invoice.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.Map;

public interface VSMRequestInvoiceContract {

    interface VSMRequestInvoicePresenter extends ImpBasePresenter{
        void onClickUpload(String orderId, int type, String name, String taxNo);

    }
    interface VSMRequestInvoiceView extends ImpBaseView{
        void onUploadInvoiceSuccess();
        void showToast(String result);
    }
    interface VSMRequestInvoiceModel{
        void uploadInvoice(Map<String, String> headMap, String param, VSMRequestInvoiceListener vsmRequestInvoiceListener);
    }
    interface VSMRequestInvoiceListener{
        void uploadInvoiceSuccess();
        /**
         * Carries the server's own message, while the no-argument form below lets the presenter
         * fall back to its default text.
         */
        void uploadInvoiceFail(String tips);
        void uploadInvoiceFail();

    }
}
