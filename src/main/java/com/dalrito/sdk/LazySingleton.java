/*
 * Hands out one shared instance, created lazily on first request.
 */
package com.dalrito.sdk;

/**
 * 利用volatile保证可见性和防止指令重排序
 */
public class LazySingleton {

    public volatile static LazySingleton singleton;

    public Boolean flag;

    public static LazySingleton getInstance() {
        if (singleton == null) {
            synchronized (LazySingleton.class) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one instance.
                if (singleton == null) {
                    singleton = new LazySingleton();
                }
            }
        }
        return singleton;
    }

}
