/*
 * Adapts IPanelCallback so that onComplete forwards to onMyComplete. The callbackMain flag, fixed
 * at construction, chooses whether the call is posted to the main thread or made directly on the
 * calling thread.
 */
package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

/**
 * 回调线程
 */

public abstract class TDThreadPanelCallback implements IPanelCallback {
    boolean callbackMain;

    /**
     * With no argument, results are delivered on the main thread.
     */
    public TDThreadPanelCallback() {
        this.callbackMain = true;
    }


    public TDThreadPanelCallback(boolean callbackMain) {
        this.callbackMain = callbackMain;
    }


    @Override
    public void onComplete(final  boolean success,final Object data) {

        if (callbackMain) {//回调到主线程

            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onMyComplete(success,data);
                }
            });
        } else {
            // Runs synchronously on whichever thread called onComplete, before onComplete returns.
            onMyComplete(success,data);
        }
    }

    public abstract void onMyComplete(boolean success, Object result);
}
