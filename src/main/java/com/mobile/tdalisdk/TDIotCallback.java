/*
 * Adapts IoTCallback so subclasses get results on the main thread. Both onFailure and onResponse
 * wrap their arguments in a Runnable and post it to the SDK's main-thread handler. That Runnable
 * then calls onMainThreadFailure or onMainThreadResponse. The subclass call therefore runs later,
 * after the original callback has already returned.
 */
package com.mobile.tdalisdk;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

/**
 * 回调切换为主线程
 */

public abstract class TDIotCallback implements IoTCallback {


    @Override
    public void onFailure(final IoTRequest ioTRequest, final Exception e) {
        // The parameters are final so the anonymous Runnable can capture them.
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onMainThreadFailure(ioTRequest, e);
            }
        });
    }

    @Override
    public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onMainThreadResponse(ioTRequest, ioTResponse);
            }
        });
    }

    /**
     * 主线程回调 代替{see {@link IoTCallback#onFailure(IoTRequest, Exception)}}
     */
    public abstract void onMainThreadFailure(IoTRequest ioTRequest, Exception e);

    /**
     * 主线程回调 代替{see {@link IoTCallback#onResponse(IoTRequest, IoTResponse)}}
     */
    public abstract void onMainThreadResponse(IoTRequest ioTRequest, IoTResponse ioTResponse);
}
