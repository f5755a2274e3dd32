/*
 * Single-method callback delivering type, state, message, error id and payload.
 */
package com.mobile.basesdk.callback;

public interface MainNotifyListener {

    public void MainNotifyFun(int type, int state, String message, int errorId, Object data);
}
