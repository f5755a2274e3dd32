/*
 * Callback reporting a response string on success, or a P2PProError otherwise.
 */
package com.mobile.tdp2pprosdk.callback;

import com.mobile.tdp2pprosdk.bean.P2PProError;

public interface TDProInvokeServiceCallback {
    void onSuccess(String response);

    void onError(P2PProError error);
}
