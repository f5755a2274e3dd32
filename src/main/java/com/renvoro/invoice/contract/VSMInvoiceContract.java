/*
 * Declares the roles for fetching an order's invoice. The presenter drives the model and also
 * serves as its listener, passing results on to the view.
 */
package com.renvoro.invoice.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.renvoro.invoice.bean.ResponseInvoice;

import java.util.Map;

public interface VSMInvoiceContract {

    interface VSMInvoicePresenter extends ImpBasePresenter{
        void onGetInvoice(String orderId);
    }
    interface VSMInvoiceView extends ImpBaseView{
        void onGetInvoiceSuccess(ResponseInvoice response);
        void showToast(int result);
    }
    interface VSMInvoiceModel{
        void getInvoice(Map<String, String> headMap, String orderId, VSMInvoiceListener vsmInvoiceListener);
    }
    interface VSMInvoiceListener{
        void getInvoiceSuccess(ResponseInvoice response);
        /**
         * The int is a string resource id, which the presenter hands straight to showToast(int).
         */
        void getInvoiceFail(int result);
    }
}
