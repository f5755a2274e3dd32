/*
 * Keeps one lazily created e handler per protocol byte: protocol 1 gets g, protocol 2 gets d_2,
 * and any other value logs a warning and returns null.
 */
package com.efs.sdk.base.core.b;

import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class b_2 {

    private ConcurrentHashMap<Byte, e> a = new ConcurrentHashMap<>();

    public final e a(byte protocol) {
        if (!a.containsKey(protocol)) {
            switch (protocol) {
                case 1:
                    // putIfAbsent keeps the first instance if two threads both pass the
                    // containsKey check.
                    a.putIfAbsent(protocol, new g());
                    break;
                case 2:
                    a.putIfAbsent(protocol, new d_2());
                    break;
                default:
                    Log.w("efs.cache", "Cache module not support protocol " + protocol);
                    break;
            }
        }
        return a.get(protocol);
    }

}
