/*
 * Fakes a loading percentage for one device channel while its live view starts. An Android Handler
 * re-posts message 0 to itself, and each tick adds a small random step, capped by the current
 * RealPlayStageInfo, then reports the value to OnUpdateProgressListener. Call setListener and
 * setCurrentStageInfo before startTimer. The status field makes ticks advance, idle or stop, and
 * stopTimer or destroy end the loop.
 */
package com.mobile.basesdk.bean;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Random;

/**
 * 各个设备有做动画需要一个进度条计时器
 */
public class RealPlayProgressInfo {
    /**
     * getDeviceId strips this suffix, so listeners see the plain id.
     */
    public static final String DEVICE_ID_SUFFIX = "_download";
    /**
     * Base tick delay in ms, before it is divided by progressSpeed.
     */
    public final static int interval_time = 100;//间隔时间

    public final static int STATUS_UPDATE = 0;
    public final static int STATUS_WAIT = 1;
    public final static int STATUS_STOP = 2;

    private RealPlayStageInfo currentStageInfo;
    private Handler updateProgressHandler;
    private int currentProgress;
    private String deviceId;
    private int channelNo;
    private OnUpdateProgressListener listener;
    /**
     * Counts the successful steps in the current stage; reaching the stage's maxAddCount freezes
     * progress.
     */
    private int currentAddCount = 0;
    private float progressSpeed = 0.3f;
    private int status;//0 正在更新  1.等待更新 2.停止更新

    //开启定时器
    public void startTimer() {
        if (this.listener == null) {
            return;
        }
        if (updateProgressHandler == null) {
            // Handler(Callback) binds to the Looper of the calling thread, so ticks run on that
            // thread, and that thread must have a Looper.
            updateProgressHandler = new Handler(new UpdateProgressHandlerCallback());
        }
        progressSpeed = 0.3f;
        status = STATUS_UPDATE;
        // Drops a pending tick so that a restart does not run two loops at once.
        updateProgressHandler.removeMessages(0);
        dealUpdateProgress();
    }

    //改变进度百分比
    public void setProgressSpeed(float speed) {
        this.progressSpeed = speed;
    }

    private void sendNextMess() {
        if (updateProgressHandler != null) {
            // Delay = 100 / speed, truncated: 0.3 gives 333 ms, 0.2 gives 500 ms and 0.1 gives
            // 1000 ms.
            updateProgressHandler.sendEmptyMessageDelayed(0, (int) (interval_time / progressSpeed));
        }
    }

    //停止定时器
    public void stopTimer() {
        status = STATUS_STOP;
        currentProgress = 0;
        currentAddCount = 0;
        if (updateProgressHandler != null) {
            // Passing null clears every pending message and callback on this handler.
            updateProgressHandler.removeCallbacksAndMessages(null);
        }
    }

    //嵌套要断开
    public void destroy() {
        stopTimer();
        listener = null;
        // After this, startTimer returns at once until setListener supplies a new listener.
        updateProgressHandler = null;
    }

    private void dealUpdateProgress() {
        if (status == STATUS_STOP) {
            stopTimer();
        } else if (status == STATUS_WAIT) {
            // WAIT keeps polling at the current delay without changing progress;
            // setStatus(STATUS_UPDATE) lets it advance again.
            BCLLog.i("dealUpdateProgress" + "_STATUS_WAIT");
            sendNextMess();
        } else if (status == STATUS_UPDATE) {
            //更新进度条显示
            if (currentStageInfo == null) {
                // Returning here posts no next tick, so the loop ends until startTimer runs again.
                BCLLog.e("dealUpdateProgress:currentStageInfo == null");
                return;
            }
            if (currentAddCount >= currentStageInfo.getMaxAddCount()) {
                //当前阶段已不再增长，只回报当前进度
                if (listener != null) {
                    listener.updateLoadingProgress(getDeviceId(), channelNo, currentProgress);
                }
            } else {
                //每次增长的百分比随机波动，进度越高增长越慢
                int progress = 40;
                if (currentProgress < 40) {
                    progress = 50;
                } else if (currentProgress < 60) {
                    setProgressSpeed(0.2f);
                } else {
                    setProgressSpeed(0.1f);
                    progress = 30;
                }
                int random = getRandomValue(progress);
                // A step that would reach the upper limit is thrown away and the stage is marked
                // full, so progress stays below getUpperLimitValue().
                if (currentProgress + random < currentStageInfo.getUpperLimitValue()) {
                    currentProgress += random;
                    currentAddCount++;
                } else {
                    //超过当前阶段的上限，停止当前阶段的增长
                    currentAddCount = currentStageInfo.getMaxAddCount();
                }

                if (listener != null) {
                    listener.updateLoadingProgress(getDeviceId(), channelNo, currentProgress);
                }
            }
            sendNextMess();
        }
    }

    /**
     * 根据范围获取一个随机数
     *
     * @param progress
     * @return
     */
    private int getRandomValue(int progress) {
        Random random = new Random();
        // Bound = round(base * speed): 50*0.3=15 gives a step of 1..15, 40*0.2=8 gives 1..8, and
        // 30*0.1=3 gives 1..3.
        int value = Math.round(progress * progressSpeed);
        // Clamped to 1 because nextInt rejects a bound of 0 or less; the step is then always 1.
        if (value <= 0) {
            value = 1;
        }
        return random.nextInt(value) + 1;
    }

    //设置currentStageInfo
    public void setCurrentStageInfo(RealPlayStageInfo currentStageInfo) {
        // Resetting the count lets a new stage advance again, while currentProgress carries over.
        this.currentAddCount = 0;//每次重新计时
        this.currentStageInfo = currentStageInfo;
    }

    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId) && deviceId.contains(DEVICE_ID_SUFFIX)) {
            // replaceAll removes every occurrence, and "_download" has no regex metacharacters, so
            // it matches literally; "cam1_download" becomes "cam1".
            return deviceId.replaceAll(DEVICE_ID_SUFFIX, "");
        }
        return deviceId;
    }

    //设置设备id
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    //设置通道号
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setListener(OnUpdateProgressListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateProgressListener {
        /**
         * 更新当前设备的百分比
         *
         * @param deviceId
         * @param channelNo
         * @param percent
         */
        void updateLoadingProgress(String deviceId, int channelNo, int percent);
    }

    /**
     * 更新进度消息
     */
    public class UpdateProgressHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Any message, whatever its what value, runs one tick; returning true marks it
            // handled.
            dealUpdateProgress();
            return true;
        }
    }
}
