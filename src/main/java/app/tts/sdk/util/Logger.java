package app.tts.sdk.util;

import android.util.Log;

/**
 * Log of the TTS SDK, written to the Android log under the tag "TTS" (or the tag given). Messages
 * below the level set with setLevel (android.util.Log priorities, as SpeechUtility names them)
 * are dropped.
 */
public class Logger {

    private static final String TAG = "TTS";
    private static volatile int level = Log.DEBUG;

    private Logger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String message) {
        print(Log.INFO, TAG, message);
    }

    public static void log(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void debug(String message) {
        print(Log.DEBUG, TAG, message);
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void error(String message) {
        print(Log.ERROR, TAG, message);
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    private static void print(int priority, String tag, String message) {
        if (priority < level) {
            return;
        }
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }
}
