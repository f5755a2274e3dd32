/*
 * Sends the three order detail requests as GET calls through the inherited tool, each with the
 * payment header built from the application context and no query parameters. orderId arrives
 * already carrying the endpoint prefix that the presenter adds, so this class never builds a URL
 * itself.
 */
package com.renvoro.order.orderdetail;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.Collections;
import java.util.Map;

public class VSMOrderDetailModel extends BaseModelContract implements VSMOrderDetailContract.IVSMOrderDetailModel {


    @Override
    public void getOrderDetail(String orderId, MyHttpCallback<BaseBean<OrderDetail>> callback) {
        Map<String, String> payHeader = PayParamUtils.getPayHeader(Utils.getApp());
        // Collections.emptyMap is immutable, so adding parameters to this map later would throw
        // UnsupportedOperationException.
        Map<String, String> params = Collections.emptyMap();
        tool.doGetJson(orderId, payHeader, params, callback);
    }

    @Override
    public void deleteOrder(String orderId, MyHttpCallback<BaseBean> callback) {
        Map<String, String> payHeader = PayParamUtils.getPayHeader(Utils.getApp());
        Map<String, String> params = Collections.emptyMap();
        // Delete goes out with the same GET shape as the detail request; only the prefix on
        // orderId tells the endpoints apart.
        tool.doGetJson(orderId, payHeader, params, callback);
    }

    @Override
    public void cancelOrder(String orderId, MyHttpCallback<BaseBean> callback) {
        Map<String, String> payHeader = PayParamUtils.getPayHeader(Utils.getApp());
        Map<String, String> params = Collections.emptyMap();
        tool.doGetJson(orderId, payHeader, params, callback);
    }
}
