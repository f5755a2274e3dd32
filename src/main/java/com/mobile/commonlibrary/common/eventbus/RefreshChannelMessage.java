/*
 * Only the default constructor exists. The void method named like the class sets position, which
 * stays 0 until it is called.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe:获取通道信息列表成功
 */

public class RefreshChannelMessage {
    private int position;

    public void RefreshChannelMessage(int position){
        this.position=position;


    }

    public int getPosition() {
        return position;
    }
}
