/*
 * Result sink: a success value or an RNApiError.
 */
package com.mobile.rnapimodule.api;

public interface RNApiCallback {
    void onSuccess(Object result);
    void onError(RNApiError error);
}
