/*
 * A new instance starts with state false. The void method RefreshChannelMessage sets it, and
 * getState reads it.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 新版APP,STUN模式刷新正在播放图标的显示
 */
public class RefreshNewRealPlayStateMessage {
    private boolean state;

    public void RefreshChannelMessage(boolean state){
        this.state=state;

    }

    public boolean getState() {
        return state;
    }
}
