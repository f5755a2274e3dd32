/*
 * Callback notified when a mode switch succeeds; it has no failure method.
 */
package com.mobile.commonlibrary.business.dradaTro.callback;

public interface SwitchModeCallback {
    //切换模式
    void onSwitchModeSuccess();
}
