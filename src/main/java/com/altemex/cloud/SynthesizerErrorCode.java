package com.altemex.cloud;

/**
 * Negative codes are raised on the device. The 20300s share the range of the server's "code"
 * field, which AltemexWebSocket passes to onError unchanged.
 */
public class SynthesizerErrorCode {
    public static final int ERROR_TTS_APPKEY_NOT_EXIST = 20306;
    public static final int ERROR_TTS_CONCURRENCY_EXCEED_LIMIT = 20304;
    public static final int ERROR_TTS_CONNECT_FAIL = -10202;
    public static final int ERROR_TTS_FILE_ERROR = -10203;
    public static final int ERROR_TTS_IP_NOT_IN_WHITELIST = 20307;
    public static final int ERROR_TTS_NET_UNKNOW = 20300;
    public static final int ERROR_TTS_NOT_INIT = -10200;
    public static final int ERROR_TTS_PARMATER = 20301;
    public static final int ERROR_TTS_PLAY_ERROR = -10201;
    public static final int ERROR_TTS_SERVER_INTERNAL = 20303;
    public static final int ERROR_TTS_SPEAKER_NOT_AVAILABLE = 20302;
    public static final int ERROR_TTS_TIMES_USED_UP = 20305;
}
