/*
 * Starts an Alipay payment for an order string on a background thread, passes the raw result map
 * back through a Handler message, and turns its status code into a PayResponseModel for the
 * caller's listener. A shared instance from getInstance holds the listener set by the latest
 * payOrder call. releasePay clears both the listener and the shared instance.
 */
package com.dranonix.paysdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;

import java.util.Map;

public class ALiPaySDK {

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created lazily by getInstance; releasePay sets it back to null, so the next getInstance call
     * builds a new object with a new Handler.
     */
    private static ALiPaySDK uniqueInstance;

    /**
     * Overwritten on every payOrder call, so when two payments overlap, both results go to the
     * listener of the later call.
     */
    private TDPaySDKListener.PaySDKListener paySDKListener;

    public ALiPaySDK() {
    }

    public static synchronized ALiPaySDK getInstance() {

        if (uniqueInstance == null) {
            uniqueInstance = new ALiPaySDK();
        }
        return uniqueInstance;
    }

    public void initSdk() {
    }

    /**
     * payV2 blocks until the payment ends, so it runs on its own thread. The result is posted to
     * mHandler, which the no-argument Handler constructor binds to the looper of the thread that
     * constructed this instance.
     */
    public void payOrder(Activity activity, String payOrderInfo, TDPaySDKListener.PaySDKListener listener) {
        paySDKListener = listener;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payOrderInfo, true);
                BCLLog.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels as msg.obj and is unpacked and cast back in the
                // SDK_PAY_FLAG case of handleMessage.
                mHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // resultInfo is read but not passed on; only the status code shapes the
                    // response.
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    PayResponseModel payResponseModel = new PayResponseModel();
                    payResponseModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
                    } else {
                        payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                    }

                    // If releasePay ran while the payment thread was busy, the listener is null
                    // here and the result is dropped.
                    if (paySDKListener != null) {
                        paySDKListener.onPayResponse(payResponseModel);
                    }

                    break;
                }
                // This branch builds an AuthResult and checks its codes but notifies no listener.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”，结果未被使用
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 释放空间
     */
    public void releasePay() {
        // Clearing the fields does not stop a running payment thread; its message still arrives
        // but finds no listener.
        if (paySDKListener != null) {
            paySDKListener = null;
        }

        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }

}
