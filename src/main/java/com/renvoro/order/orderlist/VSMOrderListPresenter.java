/*
 * Turns order-list screen actions into model requests and routes each HTTP outcome back to the
 * fragment view that asked for it. Each call builds an anonymous MyHttpCallback that captures that
 * fragment view plus loadMore or position, so requests from different fragments report to their
 * own caller. Delete and cancel wrap the request in the screen's progress dialog, shown in
 * onBeforeRequest and hidden in each completing callback. List loads show no dialog. The model is
 * created in the constructor and owned here, and onDetach cancels its pending requests.
 */
package com.renvoro.order.orderlist;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VSMOrderListPresenter implements VSMOrderListContract.IVSMOrderListPresenter{
    private final VSMOrderListModel mVsmOrderListModel;
    private final VSMOrderListContract.IVSMOrderListView ivsmOrderListView;

    public VSMOrderListPresenter(VSMOrderListContract.IVSMOrderListView ivsmOrderListView) {
        this.ivsmOrderListView = ivsmOrderListView;
        mVsmOrderListModel = new VSMOrderListModel();
    }

    @Override
    public void getOrderList(final boolean loadMore, int status, int pageNum, final VSMOrderListContract.IVSOrderListFragmentView ivsOrderListFragmentView) {
        // Page size is fixed at 10 and needPage is always true for this screen; a status of -1 is
        // expanded by the model into every status.
        mVsmOrderListModel.getOrderList(PayParamUtils.getPayToken(Utils.getApp()), PayConstant.ORDER_LIST, status, pageNum,
                10, true, new MyHttpCallback<BaseBean<List<OrderItem>>>() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only a connection failure shows a toast; onError reports the same empty
                        // result silently.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_query_failed));
                        ivsOrderListFragmentView.updateOrderList(false, Collections.<OrderItem>emptyList(), loadMore);
                    }

                    @Override
                    public void onSuccess(Response response, BaseBean<List<OrderItem>> obj) {
                        // Server content is passed on only when isSuccess is true; a false flag is
                        // reported with an empty list instead.
                        ivsOrderListFragmentView.updateOrderList(obj.isSuccess(), obj.isSuccess() ? obj.getContent() :
                                Collections.<OrderItem>emptyList(), loadMore);
                    }

                    @Override
                    public void onError(Response response, int code) {
                        ivsOrderListFragmentView.updateOrderList(false, Collections.<OrderItem>emptyList(), loadMore);

                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void deleteOrder(String orderId, final int position, final VSMOrderListContract.IVSOrderListFragmentView ivsOrderListFragmentView) {
        // The URL is the delete endpoint prefix with the order id appended, e.g. the prefix
        // followed by "42".
        mVsmOrderListModel.deleteOrder(PayConstant.ORDER_DELETE + orderId, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {
                // Shown before the request goes out; each of the three completing callbacks hides
                // it before notifying the fragment, so the dialog closes whichever way the request
                // ends.
                ivsmOrderListView.showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmOrderListView.hiddenProgressDialog();
                ivsOrderListFragmentView.deleteOrderCallback(false, position);
            }

            @Override
            public void onSuccess(Response response, BaseBean obj) {
                ivsmOrderListView.hiddenProgressDialog();
                // Reports the server's isSuccess flag, so a reply that arrived can still yield
                // false. position is passed back unchanged for the fragment to locate its row.
                ivsOrderListFragmentView.deleteOrderCallback(obj.isSuccess(), position);
            }

            @Override
            public void onError(Response response, int code) {
                ivsmOrderListView.hiddenProgressDialog();
                ivsOrderListFragmentView.deleteOrderCallback(false, position);

            }
        });

    }

    @Override
    public void cancelOrder(String orderId, final int position, final VSMOrderListContract.IVSOrderListFragmentView ivsOrderListFragmentView) {
        // Cancel goes through the model's deleteOrder with the cancel endpoint prefix; both model
        // methods send the same GET, so the URL alone makes this a cancel.
        mVsmOrderListModel.deleteOrder(PayConstant.ORDER_CANCEL + orderId, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {
                ivsmOrderListView.showMyProgressDialog();

            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmOrderListView.hiddenProgressDialog();
                ivsOrderListFragmentView.cancelOrderCallback(false, position);
            }

            @Override
            public void onSuccess(Response response, BaseBean obj) {
                ivsmOrderListView.hiddenProgressDialog();
                ivsOrderListFragmentView.cancelOrderCallback(obj.isSuccess(), position);

            }

            @Override
            public void onError(Response response, int code) {
                ivsmOrderListView.hiddenProgressDialog();
                ivsOrderListFragmentView.cancelOrderCallback(false, position);

            }
        });

    }

    @Override
    public void onDetach() {
        // Cancels through the model, which hands itself to tool.cancel.
        mVsmOrderListModel.cancelRequest();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
