/*
 * Single entry point to four payment providers, choosing one by the integer pay type in
 * SDKEnum.PAY_TYPE. initWithPayTypes sets up each configured provider. pay sends a request to the
 * matching provider together with the caller's listener. handleIntent passes PayPal and card
 * result intents to PayPalSDK. releasePay releases every provider and drops the singleton, so the
 * next getInstance call builds a new one.
 */
package com.dranonix.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.paysdk.alipay.ALiPaySDK;
import com.dranonix.paysdk.antom.AntomSDK;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.common.SDKEnum;
import com.dranonix.paysdk.paypal.PayPalSDK;
import com.dranonix.paysdk.wxpay.WXSDK;

import java.util.List;

/**
 * 支付SDK管理
 */
public class TDPaySDK {
    private static String TAG = TDPaySDK.class.getSimpleName();
    private static TDPaySDK uniqueInstance;

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TDPaySDK getInstance() {
        if (null == uniqueInstance) {
            uniqueInstance = new TDPaySDK();
        }
        return uniqueInstance;
    }

    /**
     * 初始化
     */
    public void initWithPayTypes(List<PayItemModel> payItems, Context context) {
        // A null list throws here; items whose pay type matches no branch are skipped without
        // notice.
        for(PayItemModel payItem : payItems) {
            if (payItem.getPayType() == SDKEnum.PAY_TYPE.ALI.getValue()) {
                ALiPaySDK.getInstance().initSdk();
            } else if (payItem.getPayType() == SDKEnum.PAY_TYPE.WX.getValue()) {
                WXSDK.getInstance().initSdk(context, payItem);
            } else if (payItem.getPayType() == SDKEnum.PAY_TYPE.PayPal.getValue() ||
                       payItem.getPayType() == SDKEnum.PAY_TYPE.CARD.getValue()) {
                // PayPal and card payments share one provider, so both types initialize PayPalSDK.
                PayPalSDK.getInstance().initSdk(context, payItem);
            } else if (payItem.getPayType() == SDKEnum.PAY_TYPE.ANTOM_CARD.getValue()) {
                AntomSDK.getInstance().initSdk(context);
            }
        }
    }

    public void pay(PayRequestModel payRequestModel,Activity activity, TDPaySDKListener.PaySDKListener paySDKListener) {
        // A null request is only logged; the listener is never called.
        if (null == payRequestModel) {
            BCLLog.e(TAG, "payRequestModel == null");
            return;
        }
        if (payRequestModel.getPayType() == SDKEnum.PAY_TYPE.ALI.getValue()) {
            ALiPaySDK.getInstance().payOrder(activity, payRequestModel.getOrderString(), paySDKListener);
        } else if (payRequestModel.getPayType() == SDKEnum.PAY_TYPE.WX.getValue()) {
            // Order type 1 goes through the mini program; if its user name is empty, nothing is
            // sent and the listener is not called.
            if (payRequestModel.getOrderType() == 1) {
                if(!TextUtils.isEmpty(payRequestModel.getMiniProgramUserName())){
                    WXSDK.getInstance().signOrderByMiniProgram(payRequestModel.getMiniProgramUserName(), payRequestModel.getMiniProgramPath(),paySDKListener);
                }
            } else {
                // Any order type other than 1 uses the ordinary app payment with the request's
                // user info.
                WXSDK.getInstance().payOrder(payRequestModel.getUserInfo(),paySDKListener);
            }
        } else if (payRequestModel.getPayType() == SDKEnum.PAY_TYPE.PayPal.getValue()) {
            PayPalSDK.getInstance().payPalOrder(activity, payRequestModel.getOrderId(),
                payRequestModel.getClientId(), payRequestModel.getEnvironment(), paySDKListener);
        } else if (payRequestModel.getPayType() == SDKEnum.PAY_TYPE.CARD.getValue()) {
            PayPalSDK.getInstance().payCardOrder(activity, payRequestModel.getOrderId(),
                payRequestModel.getCardNumber(), payRequestModel.getCardExpirationDate(),
                payRequestModel.getCardSecurityCode(), payRequestModel.getCardholderName(),
                payRequestModel.getClientId(), payRequestModel.getEnvironment(),
                paySDKListener);
        } else if (payRequestModel.getPayType() == SDKEnum.PAY_TYPE.ANTOM_CARD.getValue()) {
            AntomSDK.getInstance().payOrder(activity,payRequestModel.getSessionData(),payRequestModel.getThemeColor(), payRequestModel.getEnvironment(), paySDKListener);
        }
    }

    /**
     * 释放资源
     */
    public void releasePay() {
        // All four providers are released whether or not they were initialized.
        ALiPaySDK.getInstance().releasePay();
        WXSDK.getInstance().releasePay();
        PayPalSDK.getInstance().releasePay();
        AntomSDK.getInstance().releasePay();

        // Clearing the field makes the next getInstance create a fresh object; callers still
        // holding the old reference keep using it.
        if (null != uniqueInstance)
            uniqueInstance = null;
    }

    /**
     * 处理支付结果回调
     */
    public void handleIntent(Intent intent, Activity activity, String payType) {
        // payType is not checked here and must be non-null, or the equals call below throws.
        if (intent == null || activity == null) {
            BCLLog.e(TAG, "intent == null || activity == null");
            return;
        }
        // payType arrives as the decimal string of the enum's int value; any other type is
        // ignored.
        if (payType.equals(SDKEnum.PAY_TYPE.PayPal.getValue() + "")) {
            PayPalSDK.getInstance().handlePayPalIntent(intent, activity);
        } else if (payType.equals(SDKEnum.PAY_TYPE.CARD.getValue() + "")) {
            PayPalSDK.getInstance().handleCardIntent(intent, activity);
        }
    }


}
