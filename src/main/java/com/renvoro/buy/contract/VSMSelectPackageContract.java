/*
 * Declares the model, presenter, view and listener roles of the package-purchase screen. The
 * presenter asks the model for packages, pay channels, order creation and payment status; the
 * model answers asynchronously through VSMSelectPackageListener, and the presenter then updates
 * the view. A purchase runs in order: list packages, pick one, start pay, then query the result
 * with the order id that startPay reported.
 */
package com.renvoro.buy.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.renvoro.buy.bean.ResponsePackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface VSMSelectPackageContract {

    interface VSMSelectPackageModel {
        /**
         * json is posted as the request body unchanged; headerMap supplies the request headers.
         */
        void getPackageList(Map<String, String> headerMap, String json, VSMSelectPackageListener packListener);
        void getPayChannels(Map<String, String> headerMap, VSMSelectPackageListener packListener);
        void startPay(Map<String, String> headerMap, String json, VSMSelectPackageListener packListener);
        /**
         * isFree is not sent; the model passes it back unchanged in paySuccess or payFail so the
         * caller knows which kind of purchase finished.
         */
        void queryPayResult(Map<String, String> headerMap, String yxOrderId, boolean isFree, VSMSelectPackageListener packageListener);
    }

    interface VSMSelectPackagePresenter extends ImpBasePresenter {
        void getPackageList(String deviceId, String id, String resourceModel, int storeTypeId);
        void getPayChannels();
        void dealSelectResult(ResponsePackage.ContentBean packageSelected);
        void onClickAliPay(String orderId, String beginTime, String endTime, String copys, String storeTypeId, String selectTd);
        void onClickWeiXinPay(String orderId, String beginTime, String endTime, String copys, String storeTypeId, String selectTd);
        void getPayChannelServerConfList();
    }

    interface VSMSelectPackageView extends ImpBaseView {
        void refreshSelectResult(String productId, String productTdId, String productCycle);
        void showALiPay();
        void showWeiXinPay();
        void startPayFail();
        void showEmptyPage();
        void showFailPage();
        void showToast(String message);
        List<Integer> getPayChannelServerConfList();
        void getPackListSuccess(ResponsePackage packList);
        void getPayResult(String orderId, String orderState, boolean isFree, boolean close);
        void onGetPayChannelsSuccess(ArrayList<String> paySuccess);
    }

    interface VSMSelectPackageListener {
        void getPackListSuccess(ResponsePackage packList);
        void getPackListFail();

        /**
         * orderState carries the server's order id, and payOrderInfo the payment parameters taken
         * from payInfo.orderInfo.
         */
        void startPaySuccess(String orderState, String payOrderInfo);
        /**
         * Called instead of startPaySuccess when the order needs no payment step, with the order
         * id only.
         */
        void startPayFreeSuccess(String orderState);
        void startPayFail(String errorTips);

        void getPayChannelsSuccess(ArrayList<String> paySuccess);
        void getPayChannelsFail();

        void queryPayFail();
        void paySuccess(String yxOrderId, boolean isBuyFree);
        void payFail(String yxOrderId, boolean isBuyFree);
    }
}
