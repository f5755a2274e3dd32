/*
 * Process-wide entry point that forwards QR-code device adding to one RNAddDeviceManager, built
 * with the singleton; a null callback makes the request return silently.
 */
package com.mobile.rnapimodule.api;

import com.mobile.rnapimodule.manager.RNAddDeviceManager;

public class RNApi {

    private volatile static RNApi instance;

    private RNAddDeviceManager addDeviceManager;

    private RNApi() {
        addDeviceManager = new RNAddDeviceManager();
    }

    /**
     * Double-checked locking on the volatile field builds the instance at most once, even when
     * threads race on the first call.
     */
    public static RNApi getInstance() {
        if (instance == null) {
            synchronized (RNApi.class) {
                if (instance == null) {
                    instance = new RNApi();
                }
            }
        }
        return instance;
    }

    /**
     * 扫描二维码添加设备
     */
    public void addDeviceByQRCode(String qrcode, String alias, String pwd, RNApiCallback callback) {
        if (callback == null) {
            return;
        }
        addDeviceManager.addDeviceByQRCode(qrcode, alias, pwd, callback);
    }
}
