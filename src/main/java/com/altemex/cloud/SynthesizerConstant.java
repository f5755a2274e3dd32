/*
 * Names of the nine synthesis parameter keys. TTS_DEFAULT.getDefault has one case for each
 * constant, so a key added here needs a matching case there to get a default.
 */
package com.altemex.cloud;

public class SynthesizerConstant {
    public static final String TTS_APP_KEY = "tts_app_key";
    public static final String TTS_APP_SECRET = "tts_secret_key";
    public static final String TTS_BRIGHT_KEY = "tts_bright_key";
    public static final String TTS_PITCH_KEY = "tts_pitch_key";
    public static final String TTS_SERVER_KEY = "tts_server_key";
    public static final String TTS_SPEED_KEY = "tts_speed_key";
    public static final String TTS_USERID_KEY = "tts_userid_key";
    public static final String TTS_VCN_KEY = "tts_vcn_key";
    public static final String TTS_VOLUME_KEY = "tts_volume_key";
}
