package com.dradatro.utils;

import android.content.Context;

import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

/**
 * Local settings of the playback pages. The decoder type is the one live view keeps
 * (RPMLocalConfigUtil); the time-line show type (0 time line, other values the grid of cards) is
 * the one the playback time line reports through setTimeLineShowType.
 */
public class PMLocalConfigUtil {

    private static final String SP_KEY_TIME_LINE_SHOW_TYPE = "PlaybackTimeLineShowType";

    /**
     * 获取用户设置的解码类型，0-硬解码，1-软解码，默认为软解码
     */
    public static int getCurrentDecoderType(Context ctx) {
        return RPMLocalConfigUtil.getCurrentDecoderType(ctx);
    }

    /**
     * 获取时间轴显示模式，0-时间轴，默认为时间轴
     */
    public static int getTimeLineShowType(Context ctx) {
        return TDLocalSandboxManage.getInstance(SP_KEY_TIME_LINE_SHOW_TYPE).getInt(SP_KEY_TIME_LINE_SHOW_TYPE, 0);
    }

    /**
     * 保存时间轴显示模式
     */
    public static void setTimeLineShowType(Context ctx, int type) {
        TDLocalSandboxManage.getInstance(SP_KEY_TIME_LINE_SHOW_TYPE).put(SP_KEY_TIME_LINE_SHOW_TYPE, type);
    }
}
