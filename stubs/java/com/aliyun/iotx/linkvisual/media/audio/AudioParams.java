/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.audio.AudioParams (not served by any registry).
 * Sample rate, channels, sample size and encoding of talk audio.
 */
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {

    /** Encoding values of the format field. */
    public static final int AUDIO_FORMAT_G711A = 3;

    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(8000, 1, 2, AUDIO_FORMAT_G711A);

    public final int sampleRate;
    public final int channelCount;
    public final int bytesPerSample;
    public final int format;

    public AudioParams(int sampleRate, int channelCount, int bytesPerSample, int format) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bytesPerSample = bytesPerSample;
        this.format = format;
    }
}
