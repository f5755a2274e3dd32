/*
 * Callback that receives a message string together with its sn.
 */
package com.mobile.tdp2pprosdk.callback;

public interface TDCustomMessageListener {
    void onCustomMessage(String sn, String message);
}
