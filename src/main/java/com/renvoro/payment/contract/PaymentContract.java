/*
 * Declares the payment MVP interfaces: a view and presenter for choosing WeiXin or Ali pay, a
 * model that calls the pay endpoints, and a listener for the model's results. The model methods
 * return nothing; results come back only through the VSMPaymentListener passed to each call.
 */
package com.renvoro.payment.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.Map;

public interface PaymentContract {
    interface VSMPaymentView extends ImpBaseView {

        void showWeiXinPay();

        void showALiPay();

        void getPayResult(String paymentTools, String productVersion, boolean isSuccess);

        void showToast(String msg);

    }

    interface VSMPaymentPresenter extends ImpBasePresenter {
        void getPayChannels();

        void getPayChannelServerConfList(boolean isRenewal);

        void onClickWeiXinPay(String deviceSn, String gunId, String productVersion);

        void onClickAliPay(String deviceSn, String gunId, String productVersion);
    }

    interface VSMPaymentModel {
        void getPayChannels(Map<String, String> headers, VSMPaymentListener vsmPaymentListener);

        void startPay(final String deviceId, Map<String, String> headers, String body, final VSMPaymentListener vsmPaymentListener);

        void queryPayResult(Map<String, String> headers, String orderId, final VSMPaymentListener vsmPaymentListener);
    }

    /**
     * startPaySuccess carries the orderInfo string from payInfo, while startPayFreeSuccess carries
     * only the order id. paySuccess and payFail come from a parsed queryPayResult reply, and
     * queryPayFail from a query that yielded no usable result.
     */
    interface VSMPaymentListener {
        void getPayChannelsSuccess(ArrayList<String> payChannels);

        void getPayChannelsFail();

        void startPaySuccess(String orderId, String orderInfo);

        void startPayFreeSuccess(String orderId);

        void startPayFail(String info);

        void paySuccess(String orderId);

        void payFail(String orderId);

        void queryPayFail();
    }
}
