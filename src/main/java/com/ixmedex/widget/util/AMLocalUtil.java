package com.ixmedex.widget.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

/**
 * Reads the local play settings that the mine module's local config screen saves.
 */
public class AMLocalUtil {

    /**
     * 获取当前解码类型; 1 until a value is saved.
     */
    public static int getCurrentDecoderType(Context context) {
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    /**
     * 获取当前对讲设置 true:系统，false:应用内
     */
    public static boolean getIntercomType(Context context) {
        return TDLocalSandboxManage.getInstance("intercomType").getBoolean("intercomType", false);
    }
}
