/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.push.PushManager (not served by any registry).
 * Push binding of the signed-in user; keeps the bound state only.
 */
package com.aliyun.iot.push;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean bound;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void bindUser() {
        bound = true;
    }

    public void unbindUser() {
        bound = false;
    }

    public boolean isBound() {
        return bound;
    }
}
