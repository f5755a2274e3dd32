/*
 * Front end for speech synthesis: it holds one parameter set and one engine, and hands each call
 * on to them. Parameters set before a start call are the ones the engine gets, because both start
 * paths pass it the same sessionParam object.
 */
package com.altemex.cloud;

import app.config.TtsConfig;
import app.tts.TtsSynthesizer;
import app.tts.sdk.util.Logger;

public class SpeechSynthesizer {
    public final TtsSynthesizer engine = new TtsSynthesizer();
    public final TtsConfig sessionParam = new TtsConfig();

    public String getParameter(String key) {
        return this.sessionParam.getParameter(key);
    }

    public boolean isSpeaking() {
        return this.engine.isPlaying();
    }

    public void pauseSpeaking() {
        this.engine.endAudio();
    }

    public void release() {
        this.engine.release();
    }

    public void resumeSpeaking() {
        this.engine.resume();
    }

    public boolean setParameter(String key, String value) {
        return this.sessionParam.setParameter(key, value);
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        Logger.log("startSpeaking:"+text);
        // Cancels any utterance still running so the new text does not overlap it; synthesizeToUri
        // does not do this.
        stopSpeaking();
        this.engine.start(this.sessionParam, text, listener);
    }

    public void stopSpeaking() {
        this.engine.cancel();
    }

    public void synthesizeToUri(String text, String path, SynthesizerListener listener) {
        Logger.log("synthesizeToUri:"+text+",path:"+path);
        this.engine.start(this.sessionParam, text, path, listener);
    }
}
