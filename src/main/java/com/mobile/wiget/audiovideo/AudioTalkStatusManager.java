/*
 * Process-wide flag for whether an audio talk is active. AudioPlayer checks it when it builds a
 * track to decide whether to route output over Bluetooth SCO.
 */
package com.mobile.wiget.audiovideo;

import com.mobile.basesdk.utils.AliPKUtil;

/**
 * 描述:音频通话状态管理
 **/
public class AudioTalkStatusManager {
    private boolean isTalk = false;
    private static volatile AudioTalkStatusManager uniqueInstance;
    private AudioTalkStatusManager() {
    }

    /**
     * Double-checked locking on the volatile field. The lock is the AliPKUtil class object.
     */
    public static AudioTalkStatusManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (AliPKUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AudioTalkStatusManager();
                }
            }
        }
        return uniqueInstance;
    }

    public boolean isTalk() {
        return isTalk;
    }

    public void setTalkStatus(boolean isTalk) {
        this.isTalk = isTalk;
    }
}
