/*
 * Builds and sends the HTTP requests for the order list: a paged POST for the list and plain GETs
 * for deleting or cancelling an order. Every request carries the pay header from PayParamUtils.
 * Replies are not parsed here; they go straight to the caller's MyHttpCallback.
 */
package com.renvoro.order.orderlist;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VSMOrderListModel extends BaseModelContract implements VSMOrderListContract.IVSMOrderListModel {

    /**
     * Eleven statuses, 0 through 10, sent as the status filter when getOrderList receives -1.
     */
    private int[] emptyStatus = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    @Override
    public void getOrderList(String token, String url, int status, int pageNumber, int pageSize, boolean needPage,
                             final MyHttpCallback<BaseBean<List<OrderItem>>> callback) {

        Map<String, String> header = PayParamUtils.getPayHeader(Utils.getApp());

        Map<String, Object> content = new HashMap<>();
        Object statusObj;
        // -1 requests orders of every status
        if (status == -1) {
            statusObj = emptyStatus;
        } else {
            // Any other status is wrapped in a one-element list, so the status value is a sequence
            // either way: 3 becomes a list holding only 3.
            statusObj = Collections.singletonList(status);
        }
        content.put("status", statusObj);
        // Paging values travel as strings: page 2, size 10 and needPage true become "2", "10" and
        // "true".
        content.put("pageNum", String.valueOf(pageNumber));
        content.put("pageSize", String.valueOf(pageSize));
        content.put("needPage", String.valueOf(needPage));
        int[] requestSubType = new int[]{0, 1};
        content.put("requestSubType", requestSubType);

        // The model passes itself as the last argument, the same instance cancelRequest later
        // hands to tool.cancel.
        tool.doPost(url, Collections.emptyMap(), content, header, callback, this);
    }

    @Override
    public void deleteOrder(String token, MyHttpCallback<BaseBean> callback) {
        Map<String, String> header = PayParamUtils.getPayHeader(Utils.getApp());

        // token is the full URL here; the presenter passes an endpoint prefix plus the order id.
        // Delete and cancel send identical GETs, so only the URL chooses the action.
        tool.doGetJson(token, header, Collections.emptyMap(), callback);
    }

    @Override
    public void cancelOrder(String token, MyHttpCallback<BaseBean> callback) {
        Map<String, String> header = PayParamUtils.getPayHeader(Utils.getApp());

        tool.doGetJson(token, header, Collections.emptyMap(), callback);
    }

    @Override
    public void cancelRequest() {
        tool.cancel(this);
    }
}
