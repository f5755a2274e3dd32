package com.mobile.commonlibrary.common.eventbus;

/**
 * Sent while a device's own Wi-Fi hotspot is in use: skip = true asks the home screen not to
 * rebind the process to the network on connection changes, false lets it do so again.
 */
public class HandleConnectionChangeMessage {
    private boolean skip;

    public HandleConnectionChangeMessage(boolean skip) {
        this.skip = skip;
    }

    public boolean isSkip() {
        return skip;
    }
}
