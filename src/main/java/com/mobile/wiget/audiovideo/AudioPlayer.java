/*
 * Plays 16-bit PCM that native code writes into audioBuffer, using a streaming AudioTrack.
 * createAudio rebuilds the track and allocates the buffer. After startAudio, each
 * refreashAudio(size) writes the first size bytes to the track. When A2DP is on and
 * AudioTalkStatusManager reports a talk, the track uses the voice-call stream at 8000 Hz with
 * Bluetooth SCO started, and each write is down-sampled from the source rate. destroyAudio ends
 * SCO and releases the track.
 */
package com.mobile.wiget.audiovideo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    /**
     * 音频缓冲区大小
     */
    private final int AUDIO_BUF_SIZE = 100 * 1024 * 2;

    /**
     * 音频解码BUF
     */
    public byte[] audioBuffer = null;

    private AudioTrack audioTrack = null;

    private int audioBufSize = 0;
    /**
     * This keeps the requested source rate even when the track is built at 8000 Hz. refreashAudio
     * compares it against the track rate.
     */
    private int realSamplesPerSec;
    private int bluetoothSamplesPerSec = 8000;
    private boolean isBluetoothScoActive = false;

    public int createAudio(int samplesPerSec, int numChannel, int dataType) {
        boolean iRet = false;
        // Tearing down first means a repeated call releases the previous track and SCO before
        // building new ones. If init fails, audioBuffer stays null and -1 is returned.
        destroyAudio();
        iRet = init(samplesPerSec, numChannel, dataType);
        if (!iRet) {
            BCLLog.e(TAG, "init failed");
            return -1;
        }
        audioBuffer = new byte[AUDIO_BUF_SIZE];
        return 0;
    }

    private boolean init(int samplesPerSec, int numChannel, int dataType) {
        realSamplesPerSec = samplesPerSec;

        int channelConfig;
        // Any numChannel other than 1 gives stereo.
        if (numChannel == 1) {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }

        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        int streamType;
        if (audioManager != null && audioManager.isBluetoothA2dpOn() && AudioTalkStatusManager.getInstance().isTalk()) {
            // The track rate drops to 8000 Hz but realSamplesPerSec keeps the source rate, which
            // turns on resampling in refreashAudio.
            samplesPerSec = bluetoothSamplesPerSec;
            streamType = AudioManager.STREAM_VOICE_CALL;
            startBluetoothSco(audioManager);
        } else {
            streamType = AudioManager.STREAM_MUSIC;
            // If a later init runs outside a talk, it turns off the SCO that an earlier init
            // started.
            if (isBluetoothScoActive) {
                stopBluetoothSco(audioManager);
            }
        }
        try {
            audioBufSize = AudioTrack.getMinBufferSize(samplesPerSec, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(streamType, samplesPerSec, channelConfig, AudioFormat.ENCODING_PCM_16BIT, audioBufSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            audioTrack = null;
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public int destroyAudio() {
        try {
            if (isBluetoothScoActive) {
                AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
                stopBluetoothSco(audioManager);
            }

            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            audioBuffer = null;
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public int startAudio() {
        if (audioTrack == null) {
            BCLLog.e(TAG, "audioTrack == null");
            return -1;
        }

        try {
            // A new track starts out stopped, so play succeeds once. A track that is already
            // playing or paused returns -1.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.play();
            } else {
                return -1;
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public int stopAudio() {
        if (audioTrack == null) {
            BCLLog.e(TAG, "audioTrack == null");
            return -1;
        }

        try {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            } else {
                return -1;
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public int refreashAudio(int size) {
        try {
            if (audioTrack != null) {
                byte[] buffer = audioBuffer;
                AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
                // When the track was built at 8000 Hz for SCO rather than at the source rate, audio
                // is resampled from the source rate first.
                if (audioTrack.getSampleRate() != realSamplesPerSec) {
                    // For example, a 16000 Hz source with size 640 yields a 320-byte buffer, and
                    // that new length is what gets written.
                    buffer = convertTo8K(realSamplesPerSec, bluetoothSamplesPerSec, size, audioBuffer);
                    size = buffer.length;
                }
                // The result is the byte count that AudioTrack accepted, or its negative error
                // code.
                return audioTrack.write(buffer, 0, size);
            }

            return -1;
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    public byte[] getAudioBuffer() {
        return audioBuffer;
    }

    private void startBluetoothSco(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        try {
            // Calls run in this order: communication mode, start SCO, route to SCO, speaker off.
            // The flag is set only if none of them throws, so a failure leaves it false.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            audioManager.setSpeakerphoneOn(false);
            isBluetoothScoActive = true;
            BCLLog.i(TAG, "startBluetoothSco success");
        } catch (Exception e) {
            BCLLog.e(TAG, "startBluetoothSco error " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void stopBluetoothSco(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        try {
            // This reverses the SCO setup and then turns the speakerphone on.
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            isBluetoothScoActive = false;
            BCLLog.i(TAG, "stopBluetoothSco success");
        } catch (Exception e) {
            BCLLog.e(TAG, "stopBluetoothSco error " + e.getMessage());
            e.printStackTrace();
        }
    }

    public byte[] convertTo8K(int srcRate, int destRate, int size, byte[] src) {
        // The length is scaled by the rate ratio and then rounded down to an even byte count. At
        // 16000 to 8000 Hz, 641 bytes becomes 320.
        size = size * destRate / srcRate;
        size = size & ~1;
        byte[] dest = new byte[size];
        for (int i = 0; i < size - 1; i += 2) {
            // Each output 16-bit sample copies the source sample at the scaled offset, with no
            // filtering. At a 2:1 ratio, output byte 2 reads source bytes 4 and 5. The & ~1 keeps
            // the index on a sample boundary.
            int index = i * srcRate / destRate & ~1;
            dest[i] = src[index];
            dest[i + 1] = src[index + 1];
        }
        return dest;
    }
}
