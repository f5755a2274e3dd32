/*
 * Defines the three roles of the order detail screen. The presenter takes an order id and asks the
 * model for the detail, a deletion or a cancellation, passing an HTTP callback. It then reports
 * each outcome to the view as a success flag plus either the detail or the order id.
 */
package com.renvoro.order.orderdetail;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

public interface VSMOrderDetailContract {

    interface IVSMOrderDetailView extends ImpBaseView {

        /**
         * The presenter passes null for bean when the request fails or errors.
         */
        void updateDetail(boolean success, OrderDetail bean);

        void deleteOrderCallback(boolean success, String orderId);

        void cancelOrderCallback(boolean success, String orderId);
    }


    interface IVSMOrderDetailModel {
        void getOrderDetail(String orderId, MyHttpCallback<BaseBean<OrderDetail>> callback);

        void deleteOrder(String orderId, MyHttpCallback<BaseBean> callback);

        void cancelOrder(String orderId, MyHttpCallback<BaseBean> callback);
    }

    interface IVSMOrderDetailPresenter extends ImpBasePresenter {
        void getOrderDetail(String orderId);

        void deleteOrder(String orderId);

        void cancelOrder(String orderId);
    }
}
