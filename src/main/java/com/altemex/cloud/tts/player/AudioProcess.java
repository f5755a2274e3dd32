/*
 * Moves synthesized PCM chunks from the shared AudioChunkQueue to an AudioTrackPlayer or to a
 * file, doing all the work on one HandlerThread. The public request methods post messages, and
 * handleMessage runs them on that thread in order. requestStart opens the output and starts a tick
 * about every DELAY_MS, and each tick resamples and writes one queued chunk. signalEnd lets the
 * queue drain before the run reports onFinish or onFileSaved; signalFail flushes the remaining
 * playback audio and ends the run; requestStop and destroy cut the run off.
 */
package com.altemex.cloud.tts.player;

import app.tts.TtsParamUtils;
import app.tts.playback.AudioChunkQueue;
import app.tts.playback.AudioTrackPlayer;
import app.tts.playback.TtsResult;
import app.tts.wav.PcmFileStore;
import app.tts.sdk.util.Logger;
import app.tts.sdk.util.Resampler;
import app.tts.sdk.util.UiHandler;

import com.altemex.cloud.SynthesizerErrorCode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;

public class AudioProcess implements Handler.Callback {

    /**
     * Target gap between ticks. scheduleNext measures it from the start of a tick, so the time
     * spent writing is subtracted.
     */
    public static final int DELAY_MS = 10;

    public static final int MSG_START = 0;
    public static final int MSG_TICK = 2;
    public static final int MSG_STOP = 5;
    public static final int MSG_FAIL = 6;
    public static final int MSG_RELEASE = 7;
    public static final int MSG_CHECK = 8;
    public static final int MSG_NOTIFY = 9;

    /**
     * state is STATE_PROCESSING only from startProcess until the run ends; ticks and buffer or end
     * notices do nothing outside it.
     */
    public static int STATE_IDLE = 1;
    public static int STATE_PROCESSING = 2;
    public static int STATE_STOPPED = 3;

    public int state;

    public boolean saveToFile;
    public AudioTrackPlayer pcmBuffer = null;
    /**
     * processing is true only for a run that has passed beginProcess. Finish and fail do nothing
     * without it, so a second end or fail signal has no effect.
     */
    public boolean processing;
    public String tempFilePath = null;
    public ProcessCallback callback;
    public HandlerThread processThread;
    public Handler handler;
    public Resampler resampler;
    /**
     * startProcess sets this to P_START, and MSG_FAIL messages later set it to P_END or P_FAIL.
     * pumpAudio reads it on each tick to decide whether to wait, drain or fail.
     */
    public PROCESS_ENUM processState;

    public interface ProcessCallback {
        void onBegin();

        void onBufferReady();

        void onEndReady();

        void onFinish();

        void onError(int code, String message);

        void onFileSaved(String filePath);
    }

    public enum PROCESS_ENUM {
        IDLE,
        P_START,
        P_END,
        P_FAIL
    }

    public AudioProcess() {
        state = STATE_IDLE;
        saveToFile = false;
        processing = false;
        processState = PROCESS_ENUM.IDLE;
        tempFilePath = null;
        processThread = UiHandler.createThread("TTS_DEAL_THREAD");
        handler = new Handler(processThread.getLooper(), this);
        resampler = new Resampler("16k");
    }

    private void setProcessState(PROCESS_ENUM newState) {
        if (processState != newState) {
            processState = newState;
        }
    }

    private void scheduleNext(long startTime, long intervalMs) {
        // Removing any pending tick first keeps at most one tick queued, so repeated calls cannot
        // stack parallel pump loops.
        handler.removeMessages(MSG_TICK);
        // Example: a tick that started at 1000 ms and was at 1004 ms by now gets a delay of 1000 +
        // 10 - 1004 = 6 ms. If the work took 10 ms or more, the next tick is sent at once.
        long delay = startTime + intervalMs - SystemClock.elapsedRealtime();
        if (delay <= 0L) {
            handler.sendEmptyMessage(MSG_TICK);
        } else {
            handler.sendEmptyMessageDelayed(MSG_TICK, delay);
        }
    }

    private int processChunk(byte[] pcmData) {
        byte[] resampled = resampler.resample(pcmData);

        if (saveToFile) {
            TtsResult result = PcmFileStore.appendPcm(tempFilePath, resampled, resampled.length, true);
            if (result.getCode() != 0) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
                return -1;
            }
        } else if (pcmBuffer != null) {
            try {
                // A -1 from write, or any exception, is reported as ERROR_TTS_PLAY_ERROR and
                // returns -1. Callers schedule the next tick only on 0, so the loop stops.
                if (pcmBuffer.write(resampled, resampled.length) == -1) {
                    if (callback != null) {
                        callback.onError(SynthesizerErrorCode.ERROR_TTS_PLAY_ERROR,
                                TtsParamUtils.getErrorMessage(SynthesizerErrorCode.ERROR_TTS_PLAY_ERROR));
                    }
                    return -1;
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(SynthesizerErrorCode.ERROR_TTS_PLAY_ERROR, ex.getMessage());
                }
                return -1;
            }
        }
        return 0;
    }

    private void pumpAudio() {
        long startTime = SystemClock.elapsedRealtime();
        if (state == STATE_PROCESSING) {
            if (processState == PROCESS_ENUM.P_START) {
                byte[] chunk = AudioChunkQueue.dequeue();
                // An empty queue during P_START means more audio may still come, so the loop keeps
                // polling.
                if (chunk == null) {
                    scheduleNext(startTime, DELAY_MS);
                } else if (processChunk(chunk) == 0) {
                    scheduleNext(startTime, DELAY_MS);
                }
            } else if (processState == PROCESS_ENUM.P_END) {
                byte[] chunk = AudioChunkQueue.dequeue();
                // During P_END an empty queue means every chunk has been written, so the run
                // finishes.
                if (chunk == null) {
                    finishProcess();
                } else if (processChunk(chunk) == 0) {
                    scheduleNext(startTime, DELAY_MS);
                }
            } else if (processState == PROCESS_ENUM.P_FAIL) {
                failProcess();
            }
        }
    }

    private void finishProcess() {
        // A file run is completed and reported through onFileSaved with its path; a playback run
        // reports onFinish. tempFilePath is read before resetState clears it.
        if (processing) {
            logProcess("Process end()!!!");
            stopAudioStream();
            if (callback != null) {
                if (saveToFile) {
                    callback.onFileSaved(tempFilePath);
                } else {
                    callback.onFinish();
                }
            }
            resetState();
        }
        saveToFile = false;
    }

    private void failProcess() {
        if (processing) {
            logProcess("Process fail()!!!");
            // After a playback failure the chunks already queued are still played. A file run
            // skips this, and cleanupAfterFail deletes its temp file.
            if (!saveToFile) {
                byte[] chunk = AudioChunkQueue.dequeue();
                while (chunk != null) {
                    if (processChunk(chunk) == -1) {
                        // drop the rest of the queued audio once playback fails
                        AudioChunkQueue.clear();
                        break;
                    } else {
                        chunk = AudioChunkQueue.dequeue();
                    }
                }
            }
            cleanupAfterFail();
            // File runs get no onFinish on failure or stop; their callback only sees any onError
            // raised earlier.
            if (callback != null && !saveToFile) {
                callback.onFinish();
            }
            resetState();
        }
        saveToFile = false;
    }

    private void cleanupAfterFail() {
        logProcess("Process failAudioProcess()!!!");
        if (pcmBuffer != null) {
            pcmBuffer.stop();
        }
        // Playback is stopped but the player stays open for the next run, and any temp file is
        // deleted.
        deleteTempFile();
    }

    private void cleanupResources() {
        if (pcmBuffer != null) {
            pcmBuffer.stop();
            pcmBuffer.close();
        }
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (!TextUtils.isEmpty(tempFilePath)) {
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFilePath = null;
        }
    }

    private void releaseInternal() {
        logProcess("Process releaseInternal!!!");
        handler.removeCallbacksAndMessages(null);
        setState(STATE_STOPPED);
        cleanupResources();
        resetState();
        handler = null;
    }

    private void resetState() {
        saveToFile = false;
        state = STATE_IDLE;
        processState = PROCESS_ENUM.IDLE;
        processing = false;
        tempFilePath = null;
    }

    private void stopAudioStream() {
        logProcess("Process stopAudioProcess()!!!");
        if (pcmBuffer != null) {
            pcmBuffer.stop();
        }
        if (saveToFile) {
            // The value 16000 matches the "16k" rate the resampler was built with in the
            // constructor.
            PcmFileStore.finishFile(tempFilePath, true, true, 16000);
        }
    }

    private void stopInternal() {
        if (state == STATE_PROCESSING) {
            logProcess("Process stopInternal!!!");
            handler.removeMessages(MSG_TICK);
            setState(STATE_STOPPED);
            cleanupAfterFail();
            if (callback != null && !saveToFile) {
                callback.onFinish();
            }
            resetState();
        }
    }

    public void setCallback(ProcessCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                startProcess((String) msg.obj);
                break;
            case MSG_TICK:
                pumpAudio();
                break;
            case MSG_CHECK:
                notifyBufferReady();
                break;
            case MSG_NOTIFY:
                notifyEndReady();
                break;
            case MSG_FAIL:
                // MSG_FAIL carries either P_END or P_FAIL in obj. It only changes processState,
                // and the next tick acts on the new value.
                setProcessState((PROCESS_ENUM) msg.obj);
                break;
            case MSG_STOP:
                stopInternal();
                break;
            case MSG_RELEASE:
                releaseInternal();
                break;
        }
        return true;
    }

    public int getState() {
        return state;
    }

    /**
     * In a playback run this removes the pending tick, so pumping pauses until notifyEndReady
     * posts a new one; file runs ignore the notice.
     */
    private void notifyBufferReady() {
        if (state == STATE_PROCESSING) {
            if (saveToFile) {
                return;
            }
            handler.removeMessages(MSG_TICK);

            if (callback != null) {
                callback.onBufferReady();
            }
        }
    }

    private void notifyEndReady() {
        if (state == STATE_PROCESSING) {
            if (saveToFile) {
                return;
            }
            handler.removeMessages(MSG_TICK);
            // Restarts the tick loop at once so the queued audio drains, even if notifyBufferReady
            // had stopped it.
            handler.sendEmptyMessage(MSG_TICK);
            if (callback != null) {
                callback.onEndReady();
            }
        }
    }

    public boolean isProcessing() {
        return !saveToFile && processing;
    }

    public void scheduleCheck() {
        handler.removeMessages(MSG_CHECK);
        handler.obtainMessage(MSG_CHECK).sendToTarget();
    }

    public void signalEnd() {
        handler.obtainMessage(MSG_FAIL, PROCESS_ENUM.P_END).sendToTarget();
    }

    public void signalFail() {
        handler.obtainMessage(MSG_FAIL, PROCESS_ENUM.P_FAIL).sendToTarget();
    }

    public void destroy() {
        if (processThread != null) {
            handler.removeCallbacksAndMessages(null);
            handler.obtainMessage(MSG_RELEASE).sendToTarget();
            UiHandler.releaseThread(processThread);
            processThread = null;
        }
    }

    public void scheduleFinish() {
        handler.removeMessages(MSG_NOTIFY);
        handler.obtainMessage(MSG_NOTIFY).sendToTarget();
    }

    public void requestStop() {
        // Drops every pending message, including a start not yet handled, so the stop is the next
        // thing the thread does.
        handler.removeCallbacksAndMessages(null);
        handler.obtainMessage(MSG_STOP).sendToTarget();
    }

    private void beginProcess() {
        logProcess("Process begin()!!!");
        if (callback != null && !saveToFile) {
            callback.onBegin();
        }
        processing = true;
    }

    private void startProcess(String filePath) {
        setProcessState(PROCESS_ENUM.P_START);
        // Chunks left from an earlier run are discarded; chunks fed before this start message is
        // handled are lost as well.
        AudioChunkQueue.clear();
        startAudioProcess(filePath);
        setState(STATE_PROCESSING);
        beginProcess();
        scheduleNext(SystemClock.elapsedRealtime(), DELAY_MS);
        logProcess("Prepare Process:" + state);
    }

    public void requestStart(String filePath) {
        handler.removeMessages(MSG_START);
        handler.obtainMessage(MSG_START, filePath).sendToTarget();
    }

    private void startAudioProcess(String filePath) {
        logProcess("Process startAudoPorcess()!!!");
        // An empty path means playback. The player is created and opened once, then reused for
        // later runs.
        if (TextUtils.isEmpty(filePath)) {
            if (pcmBuffer == null) {
                pcmBuffer = new AudioTrackPlayer();
                pcmBuffer.open();
            }
            saveToFile = false;
        } else {
            // A file run first deletes any earlier temp file still recorded, then takes the new
            // path.
            deleteTempFile();
            tempFilePath = filePath;
            saveToFile = true;
        }
    }

    public void feedAudio(byte[] pcmData) {
        // Chunks go straight into the shared queue, not through the handler, and wait there until
        // a tick takes them.
        AudioChunkQueue.enqueue(pcmData);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
        }
    }

    private void logProcess(String message) {
        Logger.log("TTS", message);
    }
}
