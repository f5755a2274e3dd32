/*
 * Single completion callback carrying a boolean flag and an Object sn.
 */
package com.mobile.tdp2pprosdk.callback;

public interface TDProPanelCallBack {
    void onComplete(boolean b, Object sn);
}
