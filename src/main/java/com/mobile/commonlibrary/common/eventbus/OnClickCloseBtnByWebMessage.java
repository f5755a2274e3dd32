/*
 * Wraps a JSONObject passed to the constructor. getUserInfo returns that same object, not a copy,
 * so changes made to it are seen by every holder.
 */
package com.mobile.commonlibrary.common.eventbus;

import org.json.JSONObject;

/**
 * @describe: 点击关闭按钮 关闭视频播放页面时的消息通知
 */
public class OnClickCloseBtnByWebMessage {

    private JSONObject userInfo;

    public OnClickCloseBtnByWebMessage(JSONObject userInfo){
        this.userInfo=userInfo;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }
}
