/*
 * Polls a device after an update until it reports that it is awake, and tells a single delegate
 * the outcome. keepLiveToAwakeDevice resets the shared countdown, tick count and mode, then starts
 * an RxJava interval on the main thread that queries the device on every tick. Success is reported
 * only in "Awake" mode, when the device answers with work state 0. An error is reported for a null
 * device and on every tick from the sixth on. stopKeepLive ends the polling, and destroy also
 * drops the delegate.
 */
package com.branevio.util;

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
 * After the update is completed, judge whether the device is awoken
 */
public class DUMDeviceUpdateKeepAwakeManager {

    private final String TAG = "DUMDeviceUpdateKeepAwakeManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DUMDeviceUpdateKeepAwakeManager uniqueInstance;

    public DUMDeviceUpdateKeepAwakeManager() {

    }

    /**
     * Get an instance
     *
     * @return the shared instance
     */
    public static DUMDeviceUpdateKeepAwakeManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (DUMDeviceUpdateKeepAwakeManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new DUMDeviceUpdateKeepAwakeManager();
                }
            }
        }
        return uniqueInstance;
    }

    private DeviceVersionDetailCallback delegate;

    public void setDelegate(DeviceVersionDetailCallback delegate) {
        this.delegate = delegate;
    }

    //Time budget for polling the device, in milliseconds.
    private int totalTime = 5 * 60 * 1000;
    /**
     * Number of interval ticks since the last keepLiveToAwakeDevice call.
     */
    private int count = 0;

    /**
     * Keep the device alive
     * Polls the device every five seconds until it is awake or the time budget runs out.
     */
    public void keepLiveToAwakeDevice(TDEasyDevice tdEasyDevice, String deviceType) {
        // Each start gets the full 300000 ms budget and a fresh tick count.
        totalTime = 5 * 60 * 1000;
        count = 0;
        this.deviceType = deviceType;
        // Both constants are 5, so either mode polls every five seconds; the mode matters only for
        // how a successful reply is handled.
        if (DEVICE_AWAKE.equals(deviceType)) {
            BCLLog.d(TAG, "Device update Start awakening");
            startKeepLiveAwake(tdEasyDevice, KEEP_LIVE_TIME);
        } else {
            BCLLog.d(TAG, "Device update Start keep live");
            startKeepLiveAwake(tdEasyDevice, AWAKE_TIME);
        }
    }

    private final int KEEP_LIVE_TIME = 5;
    private final int AWAKE_TIME = 5;


    private Disposable keepLiveSubscribe;

    /**
     * Start polling the device every given number of seconds
     */
    public void startKeepLiveAwake(final TDEasyDevice tdEasyDevice, final int time) {
        // Disposes any running interval first so that only one poller updates the shared counters.
        stopKeepLive();
        // An initial delay of 0 makes the first tick fire at once, so with 5 s steps ticks land at
        // 0 s, 5 s, 10 s, and so on.
        keepLiveSubscribe = Observable
                .interval(0, time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        // Traced with time 5: the 60th tick leaves totalTime at 0 and still
                        // queries. The 61st tick drops it to -5000 and stops querying, but the
                        // interval keeps firing until stopKeepLive.
                        totalTime -= time * 1000;
                        count++;
                        if (totalTime >= 0) {
                            // The sixth tick comes about 25 s after the start; from then on
                            // onError fires again on every tick while the budget lasts.
                            if (count >= 6) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (delegate != null) {
                                            BCLLog.d(TAG, "Device wake-up timeout");
                                            delegate.onError();
                                        }
                                    }
                                });
                            }
                            getDeviceTimeToActiveDevice(tdEasyDevice);
                        }
                    }
                });
    }

    /**
     * Stop the polling
     */
    public void stopKeepLive() {
        if (keepLiveSubscribe != null) {
            keepLiveSubscribe.dispose();
            keepLiveSubscribe = null;
        }
    }

    /**
     * Overwritten on each keepLiveToAwakeDevice call; it is read inside the async reply, so it
     * holds the latest mode.
     */
    private String deviceType = DEVICE_AWAKE;

    public static final String DEVICE_AWAKE = "Awake";
    public static final String DEVICE_KEEPLIVE = "KeepLive";


    private void getDeviceTimeToActiveDevice(final TDEasyDevice tdEasyDevice) {
        // Without a delegate no query is sent, since nobody would receive the result.
        if (delegate == null) {
            return;
        }
        if (tdEasyDevice == null) {
            delegate.onError();
            return;
        }
        BCLLog.d(TAG, "Device update activation----totalTime = " + totalTime + "----count = " + count);
        tdEasyDevice.getDeviceTimeToActiveDevice(new TDSDKListener.TDGetDeviceVersionBack() {
            @Override
            public void onSuccess(CGIVersionDetailBean cgiVersionDetailBean) {
                // In "KeepLive" mode replies are ignored. In "Awake" mode every reply with work
                // state 0 calls onSuccess again until polling is stopped.
                if (DEVICE_AWAKE.equals(deviceType)) {
                    if (tdEasyDevice != null && tdEasyDevice.getDeviceWorkState() == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    BCLLog.d(TAG, "Device update Wake up successfully");
                                    delegate.onSuccess();
                                }
                            }
                        });
                    }
                }
            }

            // A failed query is ignored; the next tick simply retries.
            @Override
            public void onError(int i) {

            }
        });
    }

    public void destroy() {
        stopKeepLive();
        delegate = null;
    }

    public interface DeviceVersionDetailCallback {
        void onSuccess();

        void onError();
    }
}
