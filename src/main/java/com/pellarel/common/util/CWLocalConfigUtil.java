/*
 * Reads and writes player and playback preferences as single values in local sandbox stores, each
 * store named after its own key except the timeline-channel state, which uses the key "expand".
 * Every getter falls back to a default when nothing was saved, so a setter only changes behaviour
 * once it has been called. The Context parameter is read only by the two timeline-channel methods,
 * which treat a null context as a no-op or as the default.
 */
package com.pellarel.common.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

public class CWLocalConfigUtil {
    /**
     * 获取当前解码器类型
     *
     * @return 默认：1
     */
    public static int getCurrentDecoderType(Context context) {
        // The getter and setter must use the same store name and key string, otherwise reads fall
        // back to the default.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    /**
     * 设置当前解码器类型
     */
    public static void setCurrentDecoderType(Context context, int type) {
        TDLocalSandboxManage.getInstance("decoderType").put("decoderType", type);
    }

    /**
     * 获取当前使用对讲类型
     *
     * @return 默认：false
     */
    public static boolean getIntercomType(Context context) {
        return TDLocalSandboxManage.getInstance("intercomType").getBoolean("intercomType", false);
    }

    /**
     * 设置对讲类型
     */
    public static void setIntercomType(Context context, boolean type) {
        TDLocalSandboxManage.getInstance("intercomType").put("intercomType", type);
    }

    /**
     * 获取当前双击类型
     *
     * @return 默认：false
     */
    public static boolean geDoubleClickType(Context context) {
        return TDLocalSandboxManage.getInstance("doubleClickType").getBoolean("doubleClickType", false);
    }

    /**
     * 设置双击类型
     */
    public static void setDoubleClickType(Context context, boolean type) {
        TDLocalSandboxManage.getInstance("doubleClickType").put("doubleClickType", type);
    }

    /**
     * 获取当前播放封面类型
     *
     * @return 未设置时：配置类型为1返回false，否则返回true
     */
    public static boolean getVideoCoverType(Context context) {
        // The app config value only picks the default; once setVideoCoverType has stored a value,
        // that value is returned whatever the config says. For example, config 1 with nothing
        // stored gives false, but after setVideoCoverType(true) it gives true. A config value
        // other than 0, 1 or 2 keeps this initial true.
        boolean isOpen = true;
        if (AppConfigUtil.getInstance().getVideoCoverType() == 0) {
            isOpen = true;
        } else if (AppConfigUtil.getInstance().getVideoCoverType() == 1) {
            isOpen = false;
        } else if (AppConfigUtil.getInstance().getVideoCoverType() == 2) {
            isOpen = true;
        }
        return TDLocalSandboxManage.getInstance("VideoCoverType").getBoolean("VideoCoverType", isOpen);

    }

    /**
     * 设置开关播放封面
     */
    public static void setVideoCoverType(Context context, boolean type) {
        TDLocalSandboxManage.getInstance("VideoCoverType").put("VideoCoverType", type);
    }



    /**
     * 设置是否显示播放封面
     */
    public static void setVideoThumbnailType(Context context, boolean type) {
        TDLocalSandboxManage.getInstance("VideoThumbnailType").put("VideoThumbnailType", type);
    }


    public static boolean getVideoThumbnailType(Context context) {
        // Returns true until setVideoThumbnailType stores a value.
        return TDLocalSandboxManage.getInstance("VideoThumbnailType").getBoolean("VideoThumbnailType", true);
    }

    /**
     * 获取轨迹回放播放模式
     *
     * @return 未设置时默认：true
     */
    public static boolean getPlayBackStyle(Context context) {

        // The contains check makes an absent key yield true, while a stored value is returned as
        // saved; the false default passed to getBoolean is not reached because the key exists at
        // that point.
        if (TDLocalSandboxManage.getInstance("PlayBackStyleMode").contains("PlayBackStyleMode")) {
            return TDLocalSandboxManage.getInstance("PlayBackStyleMode").getBoolean("PlayBackStyleMode", false);
        }
        return true;
    }

    public static void setPlayBackStyle(Context context, boolean playBackStyle) {
        TDLocalSandboxManage.getInstance("PlayBackStyleMode").put("PlayBackStyleMode", playBackStyle);
    }

    /**
     * 设置轨迹通道列表展开状态
     */
    public static void setTimeLineChannelExpand(Context context, boolean isExpand) {
        // A null context makes the call a no-op and keeps any earlier stored value, even though
        // the store itself does not use the context.
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("TimeLineChannel").put("expand", isExpand);
    }

    /**
     * 返回轨迹通道列表展开状态
     */
    public static boolean getTimeLineChannelExpand(Context context) {
        // A null context gives the same true as an unset value, without touching the store.
        if (context == null) {
            return true;
        }
        return TDLocalSandboxManage.getInstance("TimeLineChannel").getBoolean("expand", true);
    }
}
