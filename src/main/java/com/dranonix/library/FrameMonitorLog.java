/*
 * Detects main-thread stalls in two ways while the shared isMonitoring flag is set. A
 * Choreographer frame callback reposts itself every frame and reports any gap between frame
 * timestamps that is longer than threshold. A Printer, set as the main Looper's message logger,
 * schedules a stack capture on a background thread when a message starts and cancels it when the
 * message ends, so only messages that run past threshold get their stack logged. Both paths report
 * through the one OutputListener.
 */
package com.dranonix.library;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;
import android.view.Choreographer;

/**
 * 日志输出管理
 */
public class FrameMonitorLog {

    private static FrameMonitorLog sInstance;
    /**
     * 每帧多少毫秒
     */
    protected static float frameTime = 16.67F;
    /**
     * 输出阈值，默认2帧
     */
    public static float threshold = 33.34F;
    private final FrameMonitor frameMonitor = new FrameMonitor();

    /**
     * 是否记录日志
     */
    private boolean isMonitoring;
    /**
     * Building this field starts the background HandlerThread, so that thread exists from the
     * first getInstance() call, even if monitoring never starts.
     */
    private final MonitorPrinter monitorPrinter = new MonitorPrinter();
    private String filter;
    private boolean logFilterOpen;

    private FrameMonitorLog() {
    }

    public static FrameMonitorLog getInstance() {
        if (sInstance == null) {
            sInstance = new FrameMonitorLog();
        }
        return sInstance;
    }

    public void start() {
        isMonitoring = true;
        frameMonitor.startMonitoring();
        Looper.getMainLooper().setMessageLogging(monitorPrinter);
    }

    /**
     * The printer stays installed and the frame callback runs once more; both then see the cleared
     * flag and stop acting.
     */
    public void stop() {
        isMonitoring = false;
    }

    /**
     * 设置和主线程堆栈信息的过滤条件
     */
    public void setFilter(String key) {
        this.filter = key;
        // A null or empty key turns filtering off, so every captured stack is reported.
        logFilterOpen = !TextUtils.isEmpty(key) ? true : false;
    }


    private OutputListener outputListener;

    public OutputListener getOutputListener() {
        return outputListener;
    }

    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    public interface OutputListener {
        void outputStack(String content);

        void outputTime(long time);
    }


    private static class MonitorPrinter implements Printer {
        private final Handler monitorHandler;

        public MonitorPrinter() {
            HandlerThread thread = new HandlerThread("FrameMonitorLog");
            thread.start();
            monitorHandler = new Handler(thread.getLooper());
        }

        @Override
        public void println(String s) {
            if (sInstance.isMonitoring) {
                if (s.startsWith(">>>>> Dispatching to")) {
                    startPrintLog();
                } else if (s.startsWith("<<<<< Finished to")) {
                    cancelPrintLog();
                }
            }
        }


        /**
         * Every message start posts the same shared runnable; if the message ends within the
         * delay, cancelPrintLog removes it before it runs.
         */
        private void startPrintLog() {
            monitorHandler.postDelayed(mLogRunnable, (long) threshold);
        }

        private void cancelPrintLog() {
            monitorHandler.removeCallbacks(mLogRunnable);
        }
    }


    /**
     * 记录线程堆栈中的信息
     */
    private static final Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            boolean match = false;
            StringBuilder builder = new StringBuilder();
            for (StackTraceElement s : stackTrace) {
                String e = s.toString();
                builder.append(e).append("\n");
                if (sInstance.logFilterOpen) {
                    if (e.contains(sInstance.filter)) {
                        match = true;
                    }
                }

            }
            // 没有开启log过滤 或者 有和过滤条件匹配的行时候才记录日志，减少输出。
            if (sInstance.logFilterOpen && !match) {
                return;
            }
            String stack = builder.toString();
            Log.i("fm_log", stack);
            if (sInstance.outputListener != null) {
                sInstance.outputListener.outputStack(stack);
            }
        }
    };

    private static class FrameMonitor {
        private long lastTime;

        /**
         * 计算界面卡顿帧数
         */
        public void startMonitoring() {
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) { // 每渲染一帧执行一次
                    // Skips the first frame after a start, because there is no earlier timestamp
                    // to compare with.
                    if (lastTime != 0) {
                        // Nanoseconds become whole milliseconds, truncated: frames at 0 and
                        // 50,000,000 ns give 50, which exceeds 33.34 and is logged as about 3.0
                        // frames at 16.67 ms.
                        long time = (frameTimeNanos - lastTime) / 1000000;
                        if (time > threshold) {
                            Log.w("fm_fra", "监测到掉帧，掉了：" + (float) time / frameTime + "帧");
                            if (sInstance.outputListener != null) {
                                sInstance.outputListener.outputTime(time);
                            }
                        }
                    }
                    // Reposting only while monitoring keeps the chain alive one frame at a time;
                    // once stopped, the reset lastTime makes the next start skip its first
                    // comparison.
                    if (sInstance.isMonitoring) {
                        lastTime = frameTimeNanos;
                        Choreographer.getInstance().postFrameCallback(this);
                    } else {
                        lastTime = 0;
                    }
                }
            });
        }
    }
}
