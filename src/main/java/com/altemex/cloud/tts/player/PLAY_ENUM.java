/*
 * Values matching the first three AudioProcess.PROCESS_ENUM constants by name.
 */
package com.altemex.cloud.tts.player;

public enum PLAY_ENUM {
    IDLE,
    P_START,
    P_END
}
