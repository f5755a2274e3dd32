package app.tts;

import com.altemex.cloud.tts.param.TTS_DEFAULT;

/**
 * The request of one synthesis, sent to the TTS server as the first (JSON) frame of the
 * WebSocket (TtsParamUtils.toJson). Built by TtsParamUtils.buildParams from the session's
 * TtsConfig; format and sample rate are the SDK's defaults.
 */
public class TtsParams {

    private final String vcn;
    private final int speed;
    private final int volume;
    private final int pitch;
    private final int bright;
    private final String userId;
    private final String text;
    private final String format = TTS_DEFAULT.DEFAULT_FORMAT;
    private final String sample = TTS_DEFAULT.DEFAULT_SAMPLE_RATE;

    public TtsParams(String vcn, int speed, int volume, int pitch, int bright, String userId, String text) {
        this.vcn = vcn;
        this.speed = speed;
        this.volume = volume;
        this.pitch = pitch;
        this.bright = bright;
        this.userId = userId;
        this.text = text;
    }

    public String getVcn() {
        return vcn;
    }

    public int getSpeed() {
        return speed;
    }

    public int getVolume() {
        return volume;
    }

    public int getPitch() {
        return pitch;
    }

    public int getBright() {
        return bright;
    }

    public String getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public String getSample() {
        return sample;
    }
}
