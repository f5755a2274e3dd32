package app.tts.sdk.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide TTS parameters (app key, secret, server address...) that SpeechUtility sets and
 * every session's TtsConfig falls back to.
 */
public class SpeechParamStore {

    private static final ConcurrentHashMap<String, String> PARAMS = new ConcurrentHashMap<>();

    private SpeechParamStore() {
    }

    public static void setParameter(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            PARAMS.remove(key);
        } else {
            PARAMS.put(key, value);
        }
    }

    /**
     * "" when the key was never set.
     */
    public static String getParameter(String key) {
        if (key == null) {
            return "";
        }
        String value = PARAMS.get(key);
        return value == null ? "" : value;
    }
}
