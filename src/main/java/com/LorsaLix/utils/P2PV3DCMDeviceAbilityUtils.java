package com.LorsaLix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The phone's cache of what each device can do, kept per product id. When a device is changed its
 * cached abilities are dropped, so they are read again from the device next time.
 */
public class P2PV3DCMDeviceAbilityUtils {

    private static final String PREFS_NAME = "p2pv3_dcm_device_ability";

    private P2PV3DCMDeviceAbilityUtils() {
    }

    /**
     * Drops every cached ability of the device: the entry under its product id and those keyed
     * "productId_..." .
     */
    public static void deleteAbility(Context context, String productId) {
        if (context == null || productId == null || productId.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.equals(productId) || key.startsWith(productId + "_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
