/*
 * ARouter service contract for a third-party payment flow. It covers SDK setup by app id,
 * analytics events, funnel-paid reports and context, and handling a successful pay or sign start
 * for an order on a given Activity.
 */
package com.mobile.commonlibrary.business.renvoRo.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.callback.TDPayCallBack;

public interface VSMThirdPaymentProvider extends IProvider {
    void initPaySDK(int appId);
    void youMengEvent(String eventId, String alias, int operateType, int type, boolean isSuccess, boolean isP2P);

    void reportFunnelPaid(String type);
    void ThirdPaymentStartPaySuccess(String orderId, String language, String contractId, String productId, int type, String deviceId, Activity activity);
    /**
     * Same as the overload above plus a TDPayCallBack, for callers that want that callback
     * invoked.
     */
    void ThirdPaymentStartPaySuccess(String orderId, String language, String contractId, String productId, int type, String deviceId, Activity activity , TDPayCallBack tdPayCallBack);
    void ThirdPaymentStartSignSuccess(String orderId, String language, String contractId, String productId, int type, String deviceId, Activity activity);

    void reportFunnelPaid(String type, String aliPayLogType);
    void setFunnelPayContext(String deviceId, String contractId, String orderName, String pageSource, String paySource);
}
