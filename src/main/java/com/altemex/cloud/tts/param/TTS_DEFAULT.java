/*
 * Fallback values for the SynthesizerConstant keys; getDefault picks one by switching on the key
 * string.
 */
package com.altemex.cloud.tts.param;

import static com.altemex.cloud.SynthesizerConstant.*;

public class TTS_DEFAULT {
    public static final String DEFAULT_APP_KEY = "";
    public static final String DEFAULT_APP_SECRET = "";
    public static final String DEFAULT_SERVER = "wss://tts.example/v1/tts";
    public static final String DEFAULT_FORMAT = "opus";
    /**
     * Format and sample rate have no case in getDefault, so they can only be read through these
     * constants directly.
     */
    public static final String DEFAULT_SAMPLE_RATE = "16000";
    public static final String DEFAULT_VCN = "";
    /**
     * Speed, volume, pitch and bright each default to the text "50"; a caller that needs a number
     * must parse it.
     */
    public static final String DEFAULT_SPEED = "50";
    public static final String DEFAULT_VOLUME = "50";
    public static final String DEFAULT_PITCH = "50";
    public static final String DEFAULT_BRIGHT = "50";
    public static final String DEFAULT_USERID = "userid-001";

    /**
     * A key outside the nine cases gets an empty string. A null key throws NullPointerException,
     * because a switch on a String calls hashCode on it.
     */
    public static String getDefault(String key) {
        String value;
        switch (key) {
            case TTS_APP_KEY:
                value = DEFAULT_APP_KEY;
                break;
            case TTS_APP_SECRET:
                value = DEFAULT_APP_SECRET;
                break;
            case TTS_SERVER_KEY:
                value = DEFAULT_SERVER;
                break;
            case TTS_VCN_KEY:
                value = DEFAULT_VCN;
                break;
            case TTS_SPEED_KEY:
                value = DEFAULT_SPEED;
                break;
            case TTS_VOLUME_KEY:
                value = DEFAULT_VOLUME;
                break;
            case TTS_PITCH_KEY:
                value = DEFAULT_PITCH;
                break;
            case TTS_BRIGHT_KEY:
                value = DEFAULT_BRIGHT;
                break;
            case TTS_USERID_KEY:
                value = DEFAULT_USERID;
                break;
            default:
                value = "";
                break;
        }
        return value;
    }
}
