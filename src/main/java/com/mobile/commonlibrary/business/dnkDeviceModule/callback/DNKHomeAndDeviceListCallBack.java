/*
 * Receives the result of a home and device list request: a list of Host on success, an error text
 * otherwise.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.callback;

import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface DNKHomeAndDeviceListCallBack {
    /**
     * 成功
     */
    void onSuccess(List<Host> list);

    /**
     * 失败
     */
    void onError(String error);
}
