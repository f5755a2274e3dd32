/*
 * Holds the audio coder and sample-rate code for talk. The no-arg constructor leaves both at 0,
 * which matches neither sample code 1 nor 2.
 */
package com.mobile.basesdk.bean;

public class TalkEncoderInfo {
    //  音频编码
    private int AudioCoder;
    //  采样率，音频采样率设置为1，表示采样率为 8KHz 音频采样率设置为2，表示采样率为 16KHz
    private int AudioSample;


    public TalkEncoderInfo() {

    }

    /**
     * Stores both codes unchecked; per the field comment, an AudioSample of 2 selects 16 kHz.
     */
    public TalkEncoderInfo(int audioCoder, int audioSample) {
        AudioCoder = audioCoder;
        AudioSample = audioSample;
    }

    public int getAudioCoder() {
        return AudioCoder;
    }

    public void setAudioCoder(int audioCoder) {
        AudioCoder = audioCoder;
    }

    public int getAudioSample() {
        return AudioSample;
    }

    public void setAudioSample(int audioSample) {
        AudioSample = audioSample;
    }

    @Override
    public String toString() {
        return "TalkEncoderInfo{" +
                "AudioCoder=" + AudioCoder +
                ", audioSample=" + AudioSample +
                '}';
    }
}
