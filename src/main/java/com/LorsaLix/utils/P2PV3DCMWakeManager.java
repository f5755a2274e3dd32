/*
 * A single shared manager that polls a device until it reports an awake work state and keeps it
 * awake afterwards. wakeDevice starts a repeating request every 5 seconds and reports once,
 * through the callback set by setWakeCallback, either success when a reply shows work state 0 or
 * an error after 6 ticks. A generation counter, bumped by stopWakeDevice, lets late replies from a
 * stopped loop be ignored. startKeepLive runs a separate, bounded loop of the same request whose
 * replies are not reported.
 */
package com.LorsaLix.utils;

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
 * 唤醒管理类
 */
public class P2PV3DCMWakeManager {

    /**
     * WAKE_TIME is the tick period in seconds and WAKE_TIME_OUT is the number of ticks before
     * giving up; KEEP_LIVE_TIME is the keep-alive period in seconds.
     */
    private final int WAKE_TIME = 5;
    private final int KEEP_LIVE_TIME = 5;
    private final int WAKE_TIME_OUT = 6;
    private final int WAKE_TOTAL_TIME = 5;

    private Disposable wakeSubscribe, keepLiveSubscribe;
    private volatile static P2PV3DCMWakeManager uniqueInstance;
    private int wakeTimes = 0;
    private boolean isWakeSuccess = false;
    /**
     * Identifies the current wake loop; each stopWakeDevice call increments it, and a callback
     * whose captured value no longer matches belongs to a loop that has already ended.
     */
    private volatile int wakeGeneration = 0;
    private WakeCallback wakeCallback;

    public static P2PV3DCMWakeManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (P2PV3DCMWakeManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new P2PV3DCMWakeManager();
                }
            }
        }
        return uniqueInstance;
    }

    public void setWakeCallback(WakeCallback wakeCallback) {
        this.wakeCallback = wakeCallback;
    }

    public void wakeDevice(TDEasyDevice tdEasyDevice) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // Cancelling any running loop first also bumps the generation, so replies still pending
        // from a previous call cannot report success for this one.
        stopWakeDevice();
        final int generation = wakeGeneration;
        wakeTimes = 0;
        isWakeSuccess = false;

        // The interval fires immediately and then every 5 seconds, so ticks land at 0, 5, 10, 15,
        // 20 and 25 seconds; on the sixth tick wakeTimes reaches 6 and the loop times out.
        wakeSubscribe = Observable.interval(0, WAKE_TIME, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        wakeTimes++;
                        // The request for the current tick is sent before the timeout check, so on
                        // the sixth tick a request still goes out, but its reply arrives after the
                        // generation has changed and is dropped.
                        getDeviceTimeToActiveDevice(tdEasyDevice, new WakeCallback() {
                            @Override
                            public void onSuccess() {
                                // Replies from earlier ticks can still arrive after the loop is
                                // disposed, so replies from a stopped loop are ignored and
                                // isWakeSuccess makes sure the outer onSuccess fires only once
                                // per wakeDevice call.
                                if (generation != wakeGeneration) {
                                    return;
                                }
                                stopWakeDevice();
                                if (!isWakeSuccess) {
                                    isWakeSuccess = true;
                                    if (wakeCallback != null) {
                                        wakeCallback.onSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                        // No request error ever reaches this point, so the timeout is the only way
                        // this loop reports failure.
                        if (wakeTimes >= WAKE_TIME_OUT) {
                            stopWakeDevice();
                            if (wakeCallback != null) {
                                wakeCallback.onError();
                            }
                        }
                    }
                });
    }

    public void stopWakeDevice() {
        wakeGeneration++;
        if (wakeSubscribe != null) {
            wakeSubscribe.dispose();
            wakeSubscribe = null;
        }
    }

    /**
     * Calls the supplied callback's onSuccess only when the device answers and its work state is
     * 0; a reply with any other state produces no callback, and a request error is only logged.
     */
    private void getDeviceTimeToActiveDevice(TDEasyDevice tdEasyDevice, WakeCallback wakeCallback) {
        if (tdEasyDevice == null) {
            if (wakeCallback != null) {
                wakeCallback.onError();
            }
            return;
        }
        BCLLog.e("getDeviceTimeToActiveDevice-start");
        tdEasyDevice.getDeviceTimeToActiveDevice(new TDSDKListener.TDGetDeviceVersionBack() {
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {
                BCLLog.e("getDeviceTimeToActiveDevice-onSuccess:" + tdEasyDevice.getDeviceWorkState());
                if (tdEasyDevice != null && tdEasyDevice.getDeviceWorkState() == 0) {
                    if (wakeCallback != null) {
                        wakeCallback.onSuccess();
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getDeviceTimeToActiveDevice-onerror:" + errorCode);
            }
        });
    }

    /**
     * take(60) limits keep-alive to 60 requests, the first at 0 seconds and the last at 295
     * seconds. The null callback discards every result, and this loop is independent of the wake
     * generation.
     */
    public void startKeepLive(TDEasyDevice tdEasyDevice) {
        stopKeepLive();
        keepLiveSubscribe = Observable.interval(0, KEEP_LIVE_TIME, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getDeviceTimeToActiveDevice(tdEasyDevice, null);
                    }
                });
    }

    public void stopKeepLive() {
        if (keepLiveSubscribe != null) {
            keepLiveSubscribe.dispose();
            keepLiveSubscribe = null;
        }
    }

    public interface WakeCallback {
        void onSuccess();

        void onError();
    }
}
