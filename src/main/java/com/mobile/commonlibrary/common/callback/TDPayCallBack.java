/*
 * Listener that reports the outcome of a payment, with one method for success and one for failure.
 */
package com.mobile.commonlibrary.common.callback;

public interface TDPayCallBack {
    void onPaySuccess();

    void onPayFailed();
}
