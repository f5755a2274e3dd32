package app.tts.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Threads of the TTS SDK: {@link #handler} posts the listener events to the main thread, and
 * createThread/releaseThread start and end the audio pump's worker thread.
 */
public class UiHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private UiHandler() {
    }

    /**
     * A started HandlerThread, so its looper can be used at once.
     */
    public static HandlerThread createThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    /**
     * Ends the thread after the messages already queued on it.
     */
    public static void releaseThread(HandlerThread thread) {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
