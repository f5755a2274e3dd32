/*
 * Callback that receives a command string together with its sn.
 */
package com.mobile.tdp2pprosdk.callback;

public interface TDDeviceRegisterListener {
    void onCommand(String sn, String command);
}
