/*
 * Builds the directory-server settings for active mode: getActiveModeParam fills a new config with
 * a fixed host, port, user and password, hands it to the TDDataSDK singleton's
 * getDirectoryServerInfo, and returns that same object.
 */
package com.zalrevio.add.util;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.sdk.TDDataSDK;

/**
 * Description: 主动模式参数工具类
 */
public class ActivityModeUtils {
    private ActivityModeUtils() {
        // Throwing rather than leaving an empty body also blocks creation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    private static Gson gson = new Gson();

    /**
     * 获取地址和账号密码
     * @param context
     * @return
     */
    public static DirectoryServerCfg getActiveModeParam(Context context) {
        DirectoryServerCfg directoryServerCfg = new DirectoryServerCfg();
        directoryServerCfg.setDirectoryServerIp("p2p-directory.example");
        directoryServerCfg.setDirectoryServerPort(6004);
        directoryServerCfg.setDirectoryServerUsername("YOUR_DIRECTORY_USERNAME");
        directoryServerCfg.setDirectoryServerPassword("YOUR_DIRECTORY_PASSWORD");
        TDDataSDK.getInstance().getDirectoryServerInfo(directoryServerCfg);

        return directoryServerCfg;
    }


}
