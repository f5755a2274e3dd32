/*
 * Wraps one streaming AudioTrack for 16 kHz mono 16-bit PCM: open creates it, write pushes bytes
 * and starts playback on demand, stop halts it and close releases it. If the track could not be
 * created, or after close, write returns -1 without touching a track.
 */
package app.tts.playback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioTrackPlayer {

    @SuppressWarnings("FieldCanBeLocal")
    public final int streamType = AudioManager.STREAM_MUSIC;

    @SuppressWarnings("FieldCanBeLocal")
    public final int sampleRate = 16000;

    @SuppressWarnings("FieldCanBeLocal")
    public final int encoding = AudioFormat.ENCODING_PCM_16BIT;

    @SuppressWarnings("FieldCanBeLocal")
    public final int channels = 1;

    public static final int MIN_BUFFER_SIZE = 1024 * 8;
    public AudioTrack track = null;

    public int write(byte[] bytes, int size) {
        if (track == null)
            return -1;
        else
            return writeTrack(track, bytes, size);
    }

    public static int writeTrack(AudioTrack audioTrack, byte[] buffer, int size) {
        // Any state other than playing, including after stop, restarts the track, so callers need
        // not call play themselves.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        int sendout = 0;
        // Loops because write may accept fewer bytes than offered; a zero or negative result ends
        // the loop, and the count actually written is returned.
        while (sendout < size) {
            int result = audioTrack.write(buffer, sendout, size - sendout);
            if (result > 0) {
                sendout += result;
            } else {
                break;
            }
        }
        return sendout;
    }

    public void open() {
        track = createTrack();
    }

    public void close() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    public void stop() {
        if (track != null) {
            track.stop();
        }
    }

    private AudioTrack createTrack() {
        int channelMask = toChannelMask(channels);
        // The buffer is never below 8192 bytes, even when the platform minimum is smaller.
        int bufferSize = Math.max(MIN_BUFFER_SIZE, AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding));
        AudioTrack track = new AudioTrack(streamType, sampleRate, channelMask, encoding, bufferSize, AudioTrack.MODE_STREAM);

        // An uninitialized track is released and null is returned, which open stores, leaving
        // write to return -1.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            track = null;
        }
        return track;
    }

    public static int toChannelMask(int channels) {
        if (channels == 1) {
            return AudioFormat.CHANNEL_OUT_MONO;
        } else if (channels == 2) {
            return AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            return 0;
        }
    }

}
