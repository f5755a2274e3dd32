/*
 * Keeps the Hosts chosen on the device list screen in one process-wide map so later screens can
 * look them up by device ID. Each Host is stored under its raw strId and also under the SDK's
 * encrypted form when that form is non-empty and different, so getHost works with either form. The
 * list screen clears the map before caching a new selection, since cacheHosts only adds entries.
 */
package com.bravobex.devicetransfer.cache;

import android.text.TextUtils;

import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

/**
 * 设备迁移流程的 Host 缓存
 *
 * 用于跨 Activity 共享选中设备
 */
public class MMDeviceTransferCache {
    private final String TAG = MMDeviceTransferCache.class.getSimpleName();

    /**
     * Keys are raw or encrypted device IDs, so one Host can appear under two keys.
     */
    private final ConcurrentHashMap<String, Host> mCacheMap = new ConcurrentHashMap<>();

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile MMDeviceTransferCache sInstance;

    private MMDeviceTransferCache() {
    }

    /**
     * 获取单例实例
     */
    public static MMDeviceTransferCache getInstance() {
        if (sInstance == null) {
            synchronized (MMDeviceTransferCache.class) {
                if (sInstance == null) {
                    sInstance = new MMDeviceTransferCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 缓存 Host 列表
     *
     * @param hostList 要缓存的 Host 列表
     */
    public void cacheHosts(List<Host> hostList) {
        if (hostList == null || hostList.isEmpty()) {
            return;
        }
        for (Host host : hostList) {
            // Null hosts and hosts with an empty strId are skipped, so they can never be looked
            // up.
            if (host == null) continue;

            String realKey = host.getStrId();
            if (TextUtils.isEmpty(realKey)) continue;

            // 缓存原始 key
            mCacheMap.put(realKey, host);

            // If encryption throws, the error is logged and only the raw key stays cached for that
            // host.
            try {
                String encryptedKey = TDDataSDK.getInstance().getAesEncrypt(realKey);
                if (!TextUtils.isEmpty(encryptedKey) && !encryptedKey.equals(realKey)) {
                    mCacheMap.put(encryptedKey, host);
                }
            } catch (Exception e) {
                BCLLog.e(TAG, "cacheHosts getAesEncrypt error");
            }
        }
    }

    /**
     * 通过 deviceId 获取 Host（先查原始key，再查加密key）
     *
     * @param deviceId 设备 ID（可能是原始ID或加密ID）
     * @return 对应的 Host，未找到返回 null
     */
    public Host getHost(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // 先按原始 key 查
        Host host = mCacheMap.get(deviceId);
        if (host != null) {
            return host;
        }
        // 再按加密 key 查
        try {
            String encryptedKey = TDDataSDK.getInstance().getAesEncrypt(deviceId);
            if (!TextUtils.isEmpty(encryptedKey) && !encryptedKey.equals(deviceId)) {
                return mCacheMap.get(encryptedKey);
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "getHost getAesEncrypt error");
        }
        // Null is returned when nothing matches or when encryption throws.
        return null;
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        mCacheMap.clear();
    }
}
