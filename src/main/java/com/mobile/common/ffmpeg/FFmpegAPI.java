/*
 * Loads the bundled native FFmpeg libraries when the class initializes, then runs a command line
 * natively. exec stores one static listener shared by all calls, so a newer exec replaces the
 * listener of an earlier one. onExecuted passes a result code to whichever listener is current.
 */
package com.mobile.common.ffmpeg;

public class FFmpegAPI {
    static {
        System.loadLibrary("myviewavutil");
        System.loadLibrary("myviewavcodec");
        System.loadLibrary("myviewswresample");

        System.loadLibrary("myviewavformat");
        System.loadLibrary("myviewswscale");
        System.loadLibrary("myviewavfilter");

        System.loadLibrary("myviewavdevice");
        System.loadLibrary("myviewpostproc");

        System.loadLibrary("myviewffmpeg");
    }

    private static OnExecListener listener;

    public static void onExecuted(int rst) {
        // Reads the field once, so the null check and the call use the same listener.
        OnExecListener listener = FFmpegAPI.listener;
        if (listener != null) {
            listener.onExecuted(rst);
        }
    }

    public static void exec(String[] cmds, OnExecListener listener) {
        FFmpegAPI.listener = listener;
        exec(cmds.length, cmds);
    }

    public static native int exec(int argc, String[] argv);

    public interface OnExecListener {
        void onExecuted(int rst);
    }
}
