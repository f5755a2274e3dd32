/*
 * Receives a synthesis run's error codes with messages, and its event codes.
 */
package com.altemex.cloud;

public interface SynthesizerListener {
    void onError(int code, String message);
    void onEvent(int event);
}
