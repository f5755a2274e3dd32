/*
 * Drives the order detail screen. Each public action prefixes the order id with an endpoint
 * constant from PayConstant, hands it to the model, and turns the HTTP callback into view calls.
 * Every request shows the progress dialog before it is sent. The failure, error and success paths
 * each hide the dialog before reporting. onDetach asks the model to cancel its requests.
 */
package com.renvoro.order.orderdetail;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VSMOrderDetailPresenter implements VSMOrderDetailContract.IVSMOrderDetailPresenter {


    private final VSMOrderDetailContract.IVSMOrderDetailView ivsmOrderDetailView;

    /**
     * Created in the constructor and held privately, so this model is not shared with other
     * presenters.
     */
    private final VSMOrderDetailModel mVsmOrderListModel;

    public VSMOrderDetailPresenter(VSMOrderDetailContract.IVSMOrderDetailView ivsmOrderDetailView) {
        this.ivsmOrderDetailView = ivsmOrderDetailView;
        mVsmOrderListModel = new VSMOrderDetailModel();
    }

    @Override
    public void getOrderDetail(String orderId) {
        // For example, orderId "A1" becomes PayConstant.ORDER_DETAIL followed by "A1", and the
        // model passes that string to doGetJson unchanged.
        mVsmOrderListModel.getOrderDetail(PayConstant.ORDER_DETAIL + orderId, new MyHttpCallback<BaseBean<OrderDetail>>() {

            @Override
            public void onBeforeRequest(Request request) {
                ivsmOrderDetailView.showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmOrderDetailView.hiddenProgressDialog();
                // Failure and error give the view no bean, so updateDetail has to cope with null.
                ivsmOrderDetailView.updateDetail(false, null);
            }

            @Override
            public void onError(Response response, int errorCode) {
                ivsmOrderDetailView.hiddenProgressDialog();
                ivsmOrderDetailView.updateDetail(false, null);
            }

            @Override
            public void onSuccess(Response response, BaseBean<OrderDetail> bean) {
                ivsmOrderDetailView.hiddenProgressDialog();
                // A delivered response can still report failure: the flag comes from the body's
                // isSuccess, and getContent is forwarded either way.
                ivsmOrderDetailView.updateDetail(bean.isSuccess(), bean.getContent());
            }

        });
    }

    @Override
    public void deleteOrder(String orderId) {
        mVsmOrderListModel.deleteOrder(PayConstant.ORDER_DELETE + orderId, new MyHttpCallback<BaseBean>() {

            @Override
            public void onBeforeRequest(Request request) {
                ivsmOrderDetailView.showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmOrderDetailView.hiddenProgressDialog();
                // The order id as passed in, without the endpoint prefix, is echoed back so the
                // view can match the result to its order.
                ivsmOrderDetailView.deleteOrderCallback(false, orderId);
            }

            @Override
            public void onSuccess(Response response, BaseBean bean) {
                ivsmOrderDetailView.hiddenProgressDialog();
                // As with the detail request, success here means the body's isSuccess flag, not
                // just a delivered response.
                ivsmOrderDetailView.deleteOrderCallback(bean.isSuccess(), orderId);
            }

            @Override
            public void onError(Response response, int errorCode) {
                ivsmOrderDetailView.hiddenProgressDialog();
                ivsmOrderDetailView.deleteOrderCallback(false, orderId);
            }

        });
    }

    @Override
    public void cancelOrder(String orderId) {
        // Cancellation follows the same path as deletion, with PayConstant.ORDER_CANCEL as the
        // prefix and cancelOrderCallback as the report.
        mVsmOrderListModel.cancelOrder(PayConstant.ORDER_CANCEL + orderId, new MyHttpCallback<BaseBean>() {

            @Override
            public void onBeforeRequest(Request request) {
                ivsmOrderDetailView.showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmOrderDetailView.hiddenProgressDialog();
                ivsmOrderDetailView.cancelOrderCallback(false, orderId);
            }

            @Override
            public void onSuccess(Response response, BaseBean bean) {
                ivsmOrderDetailView.hiddenProgressDialog();
                ivsmOrderDetailView.cancelOrderCallback(bean.isSuccess(), orderId);
            }

            @Override
            public void onError(Response response, int errorCode) {
                ivsmOrderDetailView.hiddenProgressDialog();
                ivsmOrderDetailView.cancelOrderCallback(false, orderId);
            }

        });
    }


    @Override
    public boolean isViewAttach() {
        return false;
    }


    @Override
    public void onDetach() {
        // Asks the model to cancel its requests when the view goes away.
        mVsmOrderListModel.cancelRequest();
    }
}
