/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl (not served by any registry).
 * The API gateway client: trackers are told of each request; with no Aliyun cloud behind it, each request fails.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IoTAPIClientImpl implements IoTAPIClient {

    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    /**
     * True once IoTSmart.init has run.
     */
    public boolean hasInited() {
        return IoTSmart.isInited();
    }

    public void registerTracker(Tracker tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public void unregisterTracker(Tracker tracker) {
        trackers.remove(tracker);
    }

    /**
     * The Aliyun IoT cloud is not reachable from here, so every request fails with an
     * IOException, reported on the main thread as the real client does.
     */
    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        for (Tracker tracker : trackers) {
            tracker.onSend(request);
        }
        final Exception error = new IOException("Aliyun IoT cloud is not available: " + (request == null ? "" : request.getPath()));
        for (Tracker tracker : trackers) {
            tracker.onFailure(request, error);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, error);
            }
        });
    }
}
