/*
 * Callback reporting a response string, or an int what with error text.
 */
package com.mobile.tdp2pprosdk.callback;

public interface TDP2PProHttpLisenter {

    void onSuccess(String response);

    void onFailed(int what, String error);
}
