package com.mobile.commonlibrary.common.qrcode.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Feedback of the scanner and of sliders: a short beep and/or vibration when a code is read, a
 * light tick while a value changes.
 */
public class BeepManager {

    private final Context context;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * The beep and/or vibration chosen with setPlayBeep/setVibrate.
     */
    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && isRingerNormal()) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            vibrate(200);
        }
    }

    /**
     * A very short vibration, felt as a tick.
     */
    public void playHapticTick() {
        vibrate(10);
    }

    private void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    private boolean isRingerNormal() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
