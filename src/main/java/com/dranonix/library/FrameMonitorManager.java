/*
 * Configures and drives FrameMonitorLog and keeps its results. init() must run first: it reads the
 * refresh rate, sets the per-frame time, and sets the stall threshold from a frame count saved in
 * shared preferences. After that, start() and stop() attach or detach a floating view and switch
 * monitoring on or off. The constructor installs the logger's output listener, which turns each
 * reported gap into a dropped-frame count, stores a MsgData record and forwards it to the
 * registered AnalysisListeners.
 */
package com.dranonix.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dranonix.library.model.MsgData;
import com.dranonix.library.view.FloatingView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 帧监测
 * 1.计算屏幕刷新率，每帧执行的时间。
 * 2.检测原理：每渲染一帧会执行帧回调接口，里面有每次渲染时间(FrameTimeNanos)，可以判断两次时间差，当时间超过阈值则可视为掉帧。
 * 3.记录卡顿发生时主线程的堆栈信息，供用户排查、定位卡顿。
 * 4.单独开一条线程记录日志。
 */
public class FrameMonitorManager {
    private static FrameMonitorManager sInstance;
    private boolean inited = false;

    public int getCount() {
        return count;
    }

    private int count;
    public static int SCREEN_REFRESH_RATE = 60;
    Context applicationContext;
    private FloatingView floatingView;
    private boolean floatingViewVisible = false; //悬浮窗未展示
    /**
     * Holds every stall record in arrival order; ManagerActivity shows and reorders this same
     * list.
     */
    public LinkedList<MsgData> logData = new LinkedList<>();
    private FrameMonitorLog logger;

    ArrayList<AnalysisListener> analysisListeners;


    public int getFrames() {
        return frames;
    }

    private int frames;
    private String content;
    SharedPreferences sharedPreferences;

    public FrameMonitorManager() {
        logger = FrameMonitorLog.getInstance();
        logger.setOutputListener(new FrameMonitorLog.OutputListener() {
            @Override
            public void outputStack(String content) {
                // Called from the logger's background thread, while outputTime runs in the frame
                // callback, so both touch content under this lock.
                synchronized (FrameMonitorManager.this) {
                    FrameMonitorManager.this.content = content;
                }
            }

            @Override
            public void outputTime(long time) {
                // Rounded against the current frame time: 50 ms at 16.7 ms per frame gives 2.99,
                // so 3.
                frames = Math.round((float) time / FrameMonitorLog.frameTime);
                String msg = "监测到掉帧，掉了：" + frames + "帧";
                String snapshot;
                synchronized (FrameMonitorManager.this) {
                    // outputStack replaces content, so a snapshot holds the latest captured stack
                    // followed by every drop message appended since that capture.
                    content = content == null ? msg : content + "\n" + msg;
                    snapshot = content;
                }
                count++;
                logData.add(new MsgData(snapshot, frames, System.currentTimeMillis()));
                // Listeners get the snapshot taken under the lock rather than the field, which the
                // background thread may change in the meantime.
                if (analysisListeners != null && analysisListeners.size() > 0) {
                    Log.e("setOutputListener", "onRefresh:" + frames + "/" + count);

                    for (final AnalysisListener listener : analysisListeners) {
                        listener.onRefresh(snapshot, frames, count);
                    }
                }
            }
        });
    }

    public static FrameMonitorManager getInstance() {
        if (null == sInstance) {
            sInstance = new FrameMonitorManager();
        }
        return sInstance;
    }

    public void init(Application application, Context applicationContext) {

        // Later calls are ignored, so the first application and context passed in are the ones
        // kept.
        if (!inited) {
            // Must be set before initParams, because its getThreshold call reads the saved frame
            // count from these preferences.
            sharedPreferences = applicationContext.getSharedPreferences("caton", Context.MODE_PRIVATE);
            initParams(applicationContext);
            inited = true;
            this.applicationContext = applicationContext.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        }
    }

    private void initParams(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        SCREEN_REFRESH_RATE = (int) display.getRefreshRate(); // 屏幕刷新率
        // Keeps one decimal: at 60 Hz, 1/60 × 10000 = 166.67, which rounds to 167 and divided by
        // 10 gives 16.7 ms.
        double tempTime = (1.0 / SCREEN_REFRESH_RATE) * 10000; //毫秒数保留一位小数
        FrameMonitorLog.frameTime = Math.round(tempTime) / 10F;
        // With the default count at 60 Hz this is 16.7 × 2 = 33.4 ms.
        FrameMonitorLog.threshold = FrameMonitorLog.frameTime * getThreshold();
        Log.d("FrameMonitor", "init，当前屏幕刷新率=" + SCREEN_REFRESH_RATE + "，每帧=" + FrameMonitorLog.frameTime + "ms");
    }

    public int getThreshold() {
        // The default is the smallest frame count that covers 33.34 ms: ceil(33.34 / 16.7) = 2 at
        // 60 Hz, and ceil(33.34 / 11.1) = 4 at 90 Hz.
        int defaultThreshold = (int) Math.ceil(33.34F / FrameMonitorLog.frameTime);
        int frames = sharedPreferences.getInt("frames", defaultThreshold);
        return frames;
    }

    /**
     * Both this and getThreshold need init() first, since sharedPreferences is only set there. The
     * new threshold applies from the next message start and the next frame comparison.
     */
    public void setThreshold(int frames) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("frames", frames);
        editor.apply();
        FrameMonitorLog.threshold = FrameMonitorLog.frameTime * frames;
        Log.d("FrameMonitor", "当前输出阈值(ms)：" + FrameMonitorLog.threshold);
    }

    public void start() {
        if (!inited) {
            Log.d("FrameMonitor", "Please invoke the init() method first");
            return;
        }
        Log.i("ybb", "start fm_log：");
        if (floatingView == null)
            floatingView = new FloatingView(applicationContext);
        floatingView.attach();
        floatingViewVisible = true;
        logger.start();
    }


    public void stop() {
        Log.i("ybb", "stop fm_log.");
        if (floatingView != null) {
            floatingView.detach();
            floatingViewVisible = false;
        }
        logger.stop();
    }

    /**
     * 设置悬浮窗是否显示
     */
    public void setFloatViewVisible(boolean visible) {
        Log.e("ybb", "setFloatViewVisible：" + visible);

        if (floatingView != null) {
            // Acts only when the state changes, and only once start() has created the view.
            if (floatingViewVisible != visible) {
                floatingViewVisible = visible;
                floatingView.hide(!visible);
            }
        }
    }

    public void registerAnalysisListener(AnalysisListener analysisListener) {
        // The list is created on first use, and a listener added twice is called twice.
        if (analysisListeners == null) analysisListeners = new ArrayList<>();
        analysisListeners.add(analysisListener);
    }

    public void unregisterAnalysisListener(AnalysisListener analysisListener) {
        if (analysisListeners != null) analysisListeners.remove(analysisListener);
    }

    public interface AnalysisListener {
        void onRefresh(String content, int frames, int count);
    }
}
