/*
 * Polls a camera on a repeating timer, either to keep it alive or to wake it, by asking the device
 * for its version detail on each tick and reporting the outcome through a callback.
 * keepLiveToAwakeDevice resets the shared budget and counter, records the mode and calls
 * startKeepLiveAwake, which replaces any running timer with an RxJava interval delivered on the
 * main thread. Each tick spends period seconds of a five-minute budget; in Awake mode the sixth
 * tick stops the timer and reports onError, otherwise getDeviceVersionDetail sends a request. When
 * the device answers with work state 0, onSuccess is reported. The singleton's fields hold the
 * state between ticks, and destroy stops the timer and drops the callback.
 */
package com.LorsaLix.utils;

import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 对摄像头进行保活或激活操作
 */
public class P2PV3DCMIPCConfigKeepAwakeManager {

    /**
     * Log tag used by every BCLLog call in this class.
     */
    private final String TAG = "P2PV3DCMIPCConfigKeepAwakeManager";

    /**
     * Possible values of deviceType; any string other than DEVICE_AWAKE is handled as keep-live by
     * the tick logic.
     */
    public static final String DEVICE_KEEPLIVE = "KeepLive";
    public static final String DEVICE_AWAKE = "Awake";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile P2PV3DCMIPCConfigKeepAwakeManager uniqueInstance;

    // 总共发送5分钟，超过这个时间不再发送
    private int totalTime = 5 * 60 * 1000;

    /**
     * Number of ticks since the last keepLiveToAwakeDevice call; in Awake mode it decides the
     * timeout.
     */
    private int count = 0;

    private final int KEEP_LIVE_TIME = 5;//每隔5秒发送一次

    private final int AWAKE_TIME = 5;//每隔5秒发送一次

    /**
     * Handle of the running timer, or null when none runs; stopKeepLive disposes it and clears it.
     */
    private Disposable keepLiveSubscribe;

    /**
     * Receiver of onSuccess and onError; while it is null, ticks are still counted but no request
     * is sent.
     */
    private DeviceVersionDetailCallback delegate;

    //区别KeepLive(保活)和Awake(激活)
    private String deviceType = DEVICE_AWAKE;

    public P2PV3DCMIPCConfigKeepAwakeManager() {
    }

    /**
     * Lazily creates the shared instance, locking only when none exists yet.
     */
    public static P2PV3DCMIPCConfigKeepAwakeManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (P2PV3DCMIPCConfigKeepAwakeManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new P2PV3DCMIPCConfigKeepAwakeManager();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 设置代理
     *
     * @param delegate
     */
    public void setDelegate(DeviceVersionDetailCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * 定时保活或者定时激活
     *
     * @param tdEasyDevice easy设备
     * @param deviceType   保活或激活
     */
    public void keepLiveToAwakeDevice(TDEasyDevice tdEasyDevice, String deviceType) {
        // Refills the budget and zeroes the counter so every start gets the full five minutes and
        // six tries.
        totalTime = 5 * 60 * 1000;
        count = 0;
        this.deviceType = deviceType;
        // Both branches start a 5-second timer and differ only in the log; the mode takes effect
        // through deviceType inside the tick.
        if (DEVICE_AWAKE.equals(deviceType)) {// 设备激活
            BCLLog.d(TAG, "Start awakening");
            startKeepLiveAwake(tdEasyDevice, 5);
        } else {// 保活
            BCLLog.d(TAG, "Start keep live");
            startKeepLiveAwake(tdEasyDevice, 5);
        }
    }

    /**
     * 启动定时.保活和激活
     *
     * @param tdEasyDevice easy设备
     * @param period       定时器间隔,单位：秒
     */
    public void startKeepLiveAwake(TDEasyDevice tdEasyDevice, final int period) {
        // Disposes any earlier timer so only one ever drives the shared counters; totalTime and
        // count are not reset here, so calling this directly continues the current budget.
        stopKeepLive();

        // The initial delay of 0 makes the first tick fire at once; later ticks come every period
        // seconds, all observed on the main thread.
        keepLiveSubscribe = Observable.interval(0, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With period 5 each tick takes 5000 ms: in keep-live mode the 60th tick
                        // (at 295 s) leaves 0 and still sends a request, and the 61st leaves -5000
                        // and stops the timer.
                        totalTime -= period * 1000;
                        count++;

                        if (totalTime >= 0) {
                            // 调用次数达到6次仍未激活，视为激活超时
                            if (DEVICE_AWAKE.equals(deviceType) && count >= 6) {
                                // In Awake mode count reaches 6 on the tick at 25 s, after five
                                // requests (counts 1 to 5), so the timer stops before the timeout
                                // is reported.
                                stopKeepLive();
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (delegate != null) {
                                            BCLLog.d(TAG, "Device wake-up timeout");
                                            delegate.onError();
                                        }
                                    }
                                });
                                // Returns so no request is sent on the timeout tick.
                                return;
                            }

                            getDeviceVersionDetail(tdEasyDevice);
                        } else {
                            // Budget used up: the timer stops without any callback.
                            stopKeepLive();
                        }
                    }
                });
    }

    /**
     * 关闭定时
     */
    public void stopKeepLive() {
        // Does nothing when no timer runs, so it can be called repeatedly.
        if (keepLiveSubscribe != null) {
            keepLiveSubscribe.dispose();
            keepLiveSubscribe = null;
        }
    }

    /**
     * 获取版本信息
     *
     * @param tdEasyDevice
     */
    private void getDeviceVersionDetail(final TDEasyDevice tdEasyDevice) {
        // No receiver means nothing would hear the result, so no request is made.
        if (delegate == null) {
            return;
        }

        // A null device reports onError on every tick; in Awake mode that lasts until the sixth
        // tick stops the timer.
        if (tdEasyDevice == null) {
            delegate.onError();
            return;
        }
        BCLLog.d(TAG, "Device activation----totalTime = " + totalTime + "----count = " + count);
        // The request is asynchronous; only its success path acts, and only in Awake mode, so in
        // keep-live mode nothing is done with the response.
        tdEasyDevice.getDeviceVersionDetail(new TDSDKListener.TDGetDeviceVersionBack() {
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {
                // 激活类型
                if (DEVICE_AWAKE.equals(deviceType)) {
                    //设备工作状态为0时表示设备已正常工作
                    if (tdEasyDevice != null && tdEasyDevice.getDeviceWorkState() == 0) {
                        // Posts to the UI thread so the delegate runs on the main thread, as on
                        // the timeout path.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    BCLLog.d(TAG, "Wake up successfully");
                                    delegate.onSuccess();
                                }
                            }
                        });
                    }
                }
            }

            // A failed request is ignored; the next tick sends another while the timer runs.
            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Stops the timer first so no tick can call the delegate after it is cleared.
        stopKeepLive();
        delegate = null;
    }

    /**
     * onSuccess is called when an Awake-mode device reports work state 0; onError on the Awake
     * timeout or when the device is null.
     */
    public interface DeviceVersionDetailCallback {
        void onSuccess();

        void onError();
    }
}
