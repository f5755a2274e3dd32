/*
 * Lazily created singleton whose init and onDestroy do nothing, so getInstance is its only
 * behaviour.
 */
package com.dranonix.emptydnkdevicemodule.manager;

import android.app.Application;

public class DNKDeviceManager {

    private static DNKDeviceManager dnkDeviceManager;

    public static DNKDeviceManager getInstance() {
        // The lock is taken only while the field is still null, and the second check stops a
        // duplicate instance.
        if (dnkDeviceManager == null) {
            synchronized (DNKDeviceManager.class) {
                if (dnkDeviceManager == null) {
                    dnkDeviceManager = new DNKDeviceManager();
                }
            }
        }
        return dnkDeviceManager;
    }

    private DNKDeviceManager() {
    }

    public void init(Application app) {

    }

    public void onDestroy() {

    }
}
