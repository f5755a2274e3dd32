/*
 * Declares the order-list MVP pieces as four nested interfaces: a screen view, a presenter, a
 * fragment-level callback view and a model. The presenter sends requests through the model. It
 * reports each outcome to the IVSOrderListFragmentView passed into that same call, so a result
 * goes back to the fragment that started it.
 */
package com.renvoro.order.orderlist;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

import java.util.List;

public class VSMOrderListContract {

    interface IVSMOrderListView extends ImpBaseView {
        //获取订单
        public void onRefresh(int viewType, int page, boolean isHeadRefresh, IVSOrderListFragmentView ivsOrderListFragmentView);

        //删除订单
        public void deleteOrder(String orderId, int position, IVSOrderListFragmentView ivsOrderListFragmentView);

        //取消订单
        public void cancelOrder(String orderId, int position, IVSOrderListFragmentView ivsOrderListFragmentView);

    }

    interface IVSMOrderListPresenter extends ImpBasePresenter {
        void getOrderList(boolean loadMore, int status, int pageNum, IVSOrderListFragmentView ivsOrderListFragmentView);

        void deleteOrder(String orderId, int position, IVSOrderListFragmentView ivsOrderListFragmentView);

        void cancelOrder(String orderId, int position, IVSOrderListFragmentView ivsOrderListFragmentView);
    }

    /**
     * Callbacks the presenter invokes when a request ends. position is echoed unchanged from the
     * deleteOrder or cancelOrder call, and loadMore is echoed from getOrderList.
     */
    interface IVSOrderListFragmentView {
        void updateOrderList(boolean isSuccess, List<OrderItem> orderItemList, boolean loadMore);

        void deleteOrderCallback(boolean isSuccess, int position);

        void cancelOrderCallback(boolean isSuccess, int position);
    }

    interface IVSMOrderListModel {
        /**
         * The implementation sends status, page number, page size and the paging flag in the body
         * of a POST to url.
         */
        void getOrderList(String token, String url, int status, int pageNum, int pageSize, boolean isPage,
                          MyHttpCallback<BaseBean<List<OrderItem>>> callback);

        /**
         * The implementation passes token as the request URL of a GET, with empty parameters.
         */
        void deleteOrder(String token, MyHttpCallback<BaseBean> callback);

        void cancelOrder(String token, MyHttpCallback<BaseBean> callback);
    }

}
