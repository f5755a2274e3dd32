/*
 * Event codes passed to SynthesizerListener.onEvent. They run from 2101 to 2107, apart from the
 * error codes given to onError.
 */
package com.altemex.cloud;

public class SynthesizerEvent {
    public static final int TTS_EVENT_PAUSE = 2105;
    public static final int TTS_EVENT_PLAY_END = 2104;
    public static final int TTS_EVENT_PLAY_START = 2103;
    public static final int TTS_EVENT_RESUME = 2106;
    public static final int TTS_EVENT_SAVE_FILE_SUCCESS = 2107;
    public static final int TTS_EVENT_SYNTHESIS_END = 2102;
    public static final int TTS_EVENT_SYNTHESIS_START = 2101;
}
