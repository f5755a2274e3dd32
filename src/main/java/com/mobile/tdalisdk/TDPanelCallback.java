/*
 * Adapts IPanelCallback so that every onComplete posts success and data to the SDK's main-thread
 * handler, which then calls onMainThreadComplete; subclasses implement only that method.
 */
package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

/**
 * 接口回调主线程执行
 */

public abstract class TDPanelCallback implements IPanelCallback {

    @Override
    public void onComplete(final boolean success, final Object data) {
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onMainThreadComplete(success,data);
            }
        });
    }

    public abstract void onMainThreadComplete(boolean success, Object data);
}
