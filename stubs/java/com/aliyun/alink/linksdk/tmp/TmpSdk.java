/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tmp.TmpSdk (not served by any registry).
 * Keeps the thing-model ability switches.
 */
package com.aliyun.alink.linksdk.tmp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TmpSdk {

    private static final Map<String, String> ABILITY_CONFIG = new ConcurrentHashMap<>();

    public static void setTmpAbilityConfigMap(String key, String value) {
        ABILITY_CONFIG.put(key, value);
    }

    public static String getTmpAbilityConfig(String key) {
        return ABILITY_CONFIG.get(key);
    }
}
