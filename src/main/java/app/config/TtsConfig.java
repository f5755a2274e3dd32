package app.config;

import app.tts.sdk.config.SpeechParamStore;

import com.altemex.cloud.tts.param.TTS_DEFAULT;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one synthesis session (speaker, speed, volume, server, keys), read by
 * TtsParamUtils.buildParams and TtsSynthesizer.start. A key set on the session wins; otherwise the
 * value set process-wide through SpeechUtility.setParameter (SpeechParamStore) is used, and last
 * the fallback of TTS_DEFAULT.
 */
public class TtsConfig {

    private final Map<String, String> params = new HashMap<>();

    public synchronized boolean setParameter(String key, String value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized String getParameter(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            value = SpeechParamStore.getParameter(key);
        }
        if (value == null || value.isEmpty()) {
            value = TTS_DEFAULT.getDefault(key);
        }
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getParameter(key);
    }

    /**
     * The value as a number; a value that is not a number counts as 0.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getParameter(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
