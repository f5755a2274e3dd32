/*
 * Checks playback health on a repeating timer once start() is called: every 10 seconds it reads
 * error counts for codes 1009 and 1005 and a network speed from two pluggable providers, then
 * decides whether a weak-network notice applies. handleMessage re-posts WHAT_START after each
 * check, so the cycle runs until stop() removes the pending message. Both providers must be set
 * through the setters, or each tick does nothing. After each check the error counts are reset to
 * zero, so every tick only sees errors since the previous one.
 */
package com.pellarel.handler;

import android.os.Handler;
import android.os.Message;

import com.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Map;
import java.util.Set;

public class WeakNetworkStatisticalHandler extends Handler {
    public int WHAT_START = 1;
    public int WHAT_STOP = 2;
    /**
     * Period in milliseconds (10 000, so 10 seconds), used both for the first post in start() and
     * for each repeat.
     */
    private int delayMillis = 10 * 1000;
    /**
     * A reported speed below this value counts as weak even with zero errors; it is compared in
     * whatever unit the provider returns.
     */
    private int minNetworkSpeed = 10;
    public VideoPlayErrorProvider videoPlayErrorProvider;
    public NetworkSpeedProvider networkSpeedProvider;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only WHAT_START does anything here; WHAT_STOP is never acted on. Posting again after
        // calculate is what keeps the timer alive.
        if (msg.what == WHAT_START) {
            calculate();
            sendEmptyMessageDelayed(WHAT_START, delayMillis);
        }
    }

    public void start() {
        // Each call posts its own message, so two start() calls without stop() run two chains;
        // stop() ends both because removeMessages drops every pending WHAT_START.
        sendEmptyMessageDelayed(WHAT_START, delayMillis);
    }

    public void stop() {
        removeMessages(WHAT_START);
    }

    private void calculate() {
        if (videoPlayErrorProvider == null || networkSpeedProvider == null) {
            return;
        }
        Map<Integer, Integer> videoPlayError = videoPlayErrorProvider.getVideoPlayError();
        if (videoPlayError == null || videoPlayError.isEmpty()) {
            BCLLog.e("videoPlayError == null && videoPlayError.isEmpty()");
            return;
        }

        // A missing key yields null, which needNotice treats as "no notice" while the map is still
        // cleared below.
        Integer errorQueryUrl = videoPlayError.get(1009);
        Integer errorStreamConnect = videoPlayError.get(1005);
        int networkSpeed = networkSpeedProvider.getNetworkSpeed();
        boolean needNotice = needNotice(errorQueryUrl, errorStreamConnect, networkSpeed);
        if (needNotice) {
            //TODO: 提示弱网状态
            String string = BCLStringUtils.getString(R.string.cw_week_network_notice);
            // Reaching here means both counts are non-null, so unboxing cannot throw. Both nonzero
            // gives "(1009,1005)", one nonzero gives that code alone, and both zero (a notice
            // triggered by speed only) keeps the resource text.
            if (errorQueryUrl != 0 && errorStreamConnect != 0) {
                string = BCLStringUtils.format("(%d,%d)", 1009, 1005);
            } else if (errorQueryUrl != 0) {
                string = BCLStringUtils.format("(%d)", 1009);
            } else if (errorStreamConnect != 0) {
                string = BCLStringUtils.format("(%d)", 1005);
            }
        }
        // This runs whether or not a notice was due, so counts never carry over into the next
        // period.
        clearVideoPlayError(videoPlayError);

    }

    /**
     * Example: counts 0 and 0 with speed 5 give true through speed, and counts 2 and 0 with speed
     * 50 give true through errors. A null count gives false whatever the speed.
     */
    private boolean needNotice(Integer errorQueryUrl, Integer errorStreamConnect, int networkSpeed) {
        if (errorQueryUrl == null || errorStreamConnect == null) {
            BCLLog.e("errorQueryUrl==null || errorStreamConnect ==null");
            return false;
        }
        return errorQueryUrl + errorStreamConnect > 0 || networkSpeed < minNetworkSpeed;
    }

    private void clearVideoPlayError(Map<Integer, Integer> map) {
        if (map == null) {
            BCLLog.e("videoPlayError == null");
            return;
        }
        Set<Integer> keys = map.keySet();
        if (keys == null && keys.isEmpty()) {
            return;
        }
        // Replacing values of existing keys is not a structural change to the map, so writing
        // while iterating the key set does not disturb the loop; no keys are added or removed.
        for (Integer key : keys) {
            map.put(key, 0);
        }
    }

    public void setVideoPlayErrorProvider(VideoPlayErrorProvider videoPlayErrorProvider) {
        this.videoPlayErrorProvider = videoPlayErrorProvider;
    }

    public void setNetworkSpeedProvider(NetworkSpeedProvider networkSpeedProvider) {
        this.networkSpeedProvider = networkSpeedProvider;
    }

    public interface VideoPlayErrorProvider {
        Map<Integer, Integer> getVideoPlayError();
    }

    public interface NetworkSpeedProvider {
        int getNetworkSpeed();
    }
}
