/*
 * Gates every save and load of a channel's small-window snapshot size. Temporary device playback
 * and empty channel IDs never touch stored values, and everything else is delegated to
 * SavePlayStatusUtils.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 小窗截屏持久化的统一入口：统一判断“临时播放”状态。
 */
public final class SmallWindowSnapPersistHelper {
    private SmallWindowSnapPersistHelper() {
    }

    /**
     * @return true 表示本次确实写入了 SP；false 表示被判定为“临时播放”或参数不合法
     */
    public static boolean save(Context context, String channelId, boolean isTempDevicePlay, int width, float height) {
        if (isTempDevicePlay || TextUtils.isEmpty(channelId)) {
            return false;
        }
        return SavePlayStatusUtils.saveSmallWindowSnap(context, channelId, width, height);
    }

    /**
     * 临时播放不读写 SP，统一返回默认值。
     */
    public static SavePlayStatusUtils.SmallWindowSnap load(Context context, String channelId, boolean isTempDevicePlay) {
        if (isTempDevicePlay || TextUtils.isEmpty(channelId)) {
            // Load falls back to the default snapshot in exactly the cases where save returns
            // false, so skipped saves read back as defaults.
            return SavePlayStatusUtils.SmallWindowSnap.defaultSnap();
        }
        return SavePlayStatusUtils.getSmallWindowSnap(context, channelId);
    }
}
